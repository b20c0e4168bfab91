/*
 * Carries FromPlace and ToPlace strings alongside IMessage state. Each interface method reads or
 * writes one plain field (type, id, isGood, isBad) with no validation.
 */
package com.lorvevia.sdk.bean;

public class HomeChatGuideContent implements IMessage  {

    public int type;

    public String id;

    public String FromPlace;
    public String ToPlace;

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
