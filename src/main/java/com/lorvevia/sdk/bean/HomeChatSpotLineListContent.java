/*
 * Holds a spot's id and name, an IsMore flag and a list of nested Content route entries, plus the
 * IMessage fields. getMsgType reads the lowercase type, not Type.
 */
package com.lorvevia.sdk.bean;

import java.util.ArrayList;

public class HomeChatSpotLineListContent implements IMessage {


    public int Type;

    public String SpotId;

    public String SpotName;

    public boolean IsMore;

    public ArrayList<Content> List;

    /**
     * Distinct from Type above; only this one feeds getMsgType.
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
     * A non-static inner class whose Id is an int, unlike the String Id in
     * HomeChatLineContent.Content, so code importing both must qualify the name.
     */
    public class Content {

        public int Id;
        public String Name;
        public int PoiNum;
        public double TotalLen;
        public double SpengTime;
    }
}
