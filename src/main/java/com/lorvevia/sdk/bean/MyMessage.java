/*
 * Chat item for a user-sent message. isSend and isSendFail sit outside IMessage, so callers read
 * them directly, while the interface methods map one-to-one onto type, id, isGood and isBad.
 */
package com.lorvevia.sdk.bean;

public class MyMessage implements IMessage {
    public int type;

    public String id;

    public String myMessage;

    public boolean isGood;
    public boolean isBad;

    /**
     * Neither this flag nor isSendFail is read by any method here.
     */
    public boolean isSend;

    public boolean isSendFail;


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
