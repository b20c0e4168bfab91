/*
 * Holds a list of nested Content entries with an IsMore flag and an int Type, plus the fields
 * behind IMessage. getMsgType reads the lowercase type, not Type.
 */
package com.lorvevia.sdk.bean;

import java.util.ArrayList;

public class HomeChatLineContent implements IMessage {

    public int Type;

    public boolean IsMore;

    public ArrayList<Content> List;

    /**
     * Separate from Type above; only this field feeds getMsgType.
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
     * A non-static inner class, so creating one needs an enclosing HomeChatLineContent instance;
     * it shares its simple name with HomeChatSpotLineListContent.Content, which has different
     * fields.
     */
    public class Content {

        public String Id;
        public String CityId;
        public String Name;

        public String Desc;
        public String Image;
    }
}
