/*
 * Map chat item holding a map URL, a location name and two result lists, plus id and type for
 * IMessage. Its good and bad getters do not read the stored flags.
 */
package com.lorvevia.sdk.bean;

import java.util.ArrayList;

/**
 * Des:地图
 */
public class HomeChatMapContent implements IMessage {

    public int type;

    public String id;

    public String mapUrl;

    public String locationName;

    public ArrayList<GaodePoiNo> pois;

    public ArrayList<GoogleMapResultDetail> googleMapResultDetails;

    public boolean isGood;

    public boolean isBad;

    @Override
    public int getMsgType() {
        return type;
    }

    @Override
    public String getMsgId() {
        return id;
    }

    @Override
    public boolean getMsgGood() {
        // Returns false whatever setMsgGood stored; the stored value is readable only through the
        // isGood field.
        return false;
    }

    @Override
    public boolean getMsgBad() {
        // Likewise returns false regardless of isBad.
        return false;
    }

    @Override
    public void setMsgGood(boolean isGood) {
        this.isGood = isGood;
    }

    @Override
    public void setMsgBad(boolean isBad) {
        this.isBad = isBad;
    }
}
