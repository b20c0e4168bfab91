/*
 * Picture chat item with Message and ImageUrl strings. Its IMessage methods read and write the
 * type, id, isGood and isBad fields directly.
 */
package com.lorvevia.sdk.bean;

public class HomeChatPicContent implements IMessage {

    public int type;

    public String Message;

    public String ImageUrl;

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
