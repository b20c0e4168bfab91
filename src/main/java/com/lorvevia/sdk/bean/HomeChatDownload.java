/*
 * Chat item carrying message and button text plus good and bad flags that back the IMessage
 * accessors.
 */
package com.lorvevia.sdk.bean;

public class HomeChatDownload implements IMessage {
    public int type;
    public String message;

    public String buttonMessage;

    public boolean isGood;
    public boolean isBad;

    @Override
    public int getMsgType() {
        return type;
    }

    @Override
    public String getMsgId() {
        // Always returns null, so anything that looks items up by id cannot tell two downloads
        // apart.
        return null;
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
