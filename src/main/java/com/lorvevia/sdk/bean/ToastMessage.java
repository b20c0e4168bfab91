/*
 * Implements IMessage for a message with a numeric type and text. The good and bad flags are plain
 * fields that the interface methods read and set.
 */
package com.lorvevia.sdk.bean;

public class ToastMessage implements IMessage{
    public int type;
    public String message;
    public boolean isGood;
    public boolean isBad;

    @Override
    public String getMsgId() {
        return null;
    }

    @Override
    public int getMsgType() {
        return type;
    }

    @Override
    public boolean getMsgGood() {
        return this.isGood;
    }

    @Override
    public boolean getMsgBad() {
        return this.isBad;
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
