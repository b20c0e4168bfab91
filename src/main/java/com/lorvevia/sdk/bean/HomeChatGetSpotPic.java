/*
 * Holds spot picture data in Id, Name, Desc, Image and Type, plus the state behind IMessage. The
 * interface methods read the lowercase type and id fields, so the capitalized ones never affect
 * getMsgType or getMsgId.
 */
package com.lorvevia.sdk.bean;

public class HomeChatGetSpotPic implements IMessage {

    public String Id;
    public String Name;
    public String Desc;
    public String Image;
    /**
     * Type and type are separate fields that differ only in case; setting Type leaves getMsgType
     * unchanged.
     */
    public int Type;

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
}
