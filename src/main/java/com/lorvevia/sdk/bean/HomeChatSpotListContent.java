/*
 * Holds a city id, an IsMore flag and a list of nested SpotContent entries, plus the IMessage
 * fields. getMsgType reads the lowercase type, not Type.
 */
package com.lorvevia.sdk.bean;

import java.util.ArrayList;

public class HomeChatSpotListContent implements IMessage {


    public int Type;

    public String CityId;

    public boolean IsMore;

    public ArrayList<SpotContent> Spots;

    /**
     * Separate from Type; only this field feeds getMsgType.
     */
    public int type;

    public String id;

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


    /**
     * Inside this file the name refers to this inner class, which hides the package-level
     * SpotContent that NearbySpotData uses; its ListenNumber is kept as a String.
     */
    public class SpotContent {


        public String Id;
        public String Name;
        public String Desc;
        public String Image;
        public String Type;
        public double Lat;
        public double Lng;
        public String ListenNumber;
    }
}
