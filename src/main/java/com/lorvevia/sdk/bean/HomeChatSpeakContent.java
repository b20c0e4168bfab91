/*
 * Speech content item with many Content-prefixed strings, location name and URL, and state and
 * expansion markers. Unlike most chat items here, its IMessage id and type come from itemId and
 * itemType.
 */
package com.lorvevia.sdk.bean;

public class HomeChatSpeakContent implements IMessage {

    public String ContentId;
    public String ContentName;
    public String ContentType;
    public String ContentText;
    public String ContentAbstract;
    public String ContentUri;
    public String ContentRelationLevel;
    public String ContentMeanId;
    public String ContentCurrentTime;
    public String ContentTimeSpan;
    public String ContentUserFavor;

    public String locationName;
    public String locationUrl;

    public String itemId;
    /**
     * These two fields, not ContentType or ContentId, back getMsgType and getMsgId.
     */
    public int itemType;

    public boolean isGood;

    public boolean isBad;

    public int state;

    public boolean isExpand;


    /**
     * The only accessor pair in the class; the field is also public, so both paths reach the same
     * value.
     */
    public String getContentRelationLevel() {
        return ContentRelationLevel;
    }

    public void setContentRelationLevel(String contentRelationLevel) {
        ContentRelationLevel = contentRelationLevel;
    }

    @Override
    public int getMsgType() {
        return  itemType;
    }

    @Override
    public String getMsgId() {
        return itemId;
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
