/*
 * Spot map chat item with description, coordinates, location and address fields and a map URL. Its
 * message type lives in a private field reached only through setType and getMsgType.
 */
package com.lorvevia.sdk.bean;

/**
 * Des:文字内容-景点地图
 */
public class HomeChatSpotMapContent implements IMessage {

    public String Desc;
    public int Type;
    public double Lat;
    public double Lng;
    public String LocationId;
    public String Location;

    public String Address;

    /**
     * Private, so setType is the only way to change what getMsgType returns.
     */
    private int typeCode;

    public String id;

    public boolean isGood;

    public boolean isBad;

    public String mapUrl;

    /**
     * Writes only typeCode; for example, setType(3) makes getMsgType return 3 while the public
     * Type field keeps its old value.
     */
    public void setType(int type) {
        this.typeCode = type;
    }

    @Override
    public int getMsgType() {
        return typeCode;
    }

    @Override
    public String getMsgId() {
        return id;
    }

    @Override
    public boolean getMsgGood() {
        return isGood;
    }

    @Override
    public boolean getMsgBad() {
        return isBad;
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
