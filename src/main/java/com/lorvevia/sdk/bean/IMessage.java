/*
 * Contract shared by chat items: an int type, a String id, and settable good and bad flags.
 */
package com.lorvevia.sdk.bean;

public interface IMessage {

    int getMsgType();

    String getMsgId();

    boolean getMsgGood();

    boolean getMsgBad();

    void setMsgGood(boolean isGood);

    void setMsgBad(boolean isBad);
}
