/*
 * Holds one content item together with details of its parent: ids, type, name, URI, text, time
 * span, abstract, user-favor and relation-level values, plus the parent's description,
 * coordinates, default flag, guide id and image. Every field is public and mutable. The getters
 * and setters below read and write those same fields, so callers may use either route.
 * SpeakContentAdapter reads Image, ContentName and Parent directly as fields.
 */
package com.lorvevia.sdk.bean;

public class SpeakContent {
    /**
     * These public fields are the storage behind the accessors below, so a write through either
     * path is seen by the other.
     */
    public String Parent;
    public String ParentId;
    public String ContentId;
    public String ContentType;
    public String ContentName;
    public String ContentUri;
    public String ContentText;
    /**
     * Kept as a String; nothing in this class parses it into a duration.
     */
    public String ContentTimeSpan;
    public String ContentMeanId;
    public String ContentAbstract;
    public String ContentUserFavor;
    /**
     * Primitive int, so an instance where it was never set reports 0 rather than null.
     */
    public int ContentRelationLevel;

    /**
     * ParentDescribe, ParentLat, ParentLng and Image have no accessors and are reached only as
     * fields, as SpeakContentAdapter does with Image; unset coordinates read as 0.0.
     */
    public String ParentDescribe;
    public boolean IsDefault;
    public double ParentLat;
    public double ParentLng;
    public String GuideId;
    public String Image;

    public String getParent() {
        return Parent;
    }

    public void setParent(String parent) {
        Parent = parent;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getContentId() {
        return ContentId;
    }

    public void setContentId(String contentId) {
        ContentId = contentId;
    }

    public String getContentType() {
        return ContentType;
    }

    public void setContentType(String contentType) {
        ContentType = contentType;
    }

    public String getContentName() {
        return ContentName;
    }

    public void setContentName(String contentName) {
        ContentName = contentName;
    }

    public String getContentUri() {
        return ContentUri;
    }

    public void setContentUri(String contentUri) {
        ContentUri = contentUri;
    }

    public String getContentText() {
        return ContentText;
    }

    public void setContentText(String contentText) {
        ContentText = contentText;
    }

    public String getContentTimeSpan() {
        return ContentTimeSpan;
    }

    public void setContentTimeSpan(String contentTimeSpan) {
        ContentTimeSpan = contentTimeSpan;
    }

    public String getContentMeanId() {
        return ContentMeanId;
    }

    public void setContentMeanId(String contentMeanId) {
        ContentMeanId = contentMeanId;
    }

    public String getContentAbstract() {
        return ContentAbstract;
    }

    public void setContentAbstract(String contentAbstract) {
        ContentAbstract = contentAbstract;
    }

    public String getContentUserFavor() {
        return ContentUserFavor;
    }

    public void setContentUserFavor(String contentUserFavor) {
        ContentUserFavor = contentUserFavor;
    }

    public int getContentRelationLevel() {
        return ContentRelationLevel;
    }

    public void setContentRelationLevel(int contentRelationLevel) {
        ContentRelationLevel = contentRelationLevel;
    }

    /**
     * Bean-style boolean pair for the property "default", backed by the IsDefault field.
     */
    public boolean isDefault() {
        return IsDefault;
    }

    public void setDefault(boolean aDefault) {
        IsDefault = aDefault;
    }

    public String getGuideId() {
        return GuideId;
    }

    public void setGuideId(String guideId) {
        GuideId = guideId;
    }
}
