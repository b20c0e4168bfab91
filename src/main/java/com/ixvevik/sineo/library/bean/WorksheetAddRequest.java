/*
 * Carries the feedback text with its category, work sheet type, type and the user's phone. It has
 * setters only, so it is filled and then sent.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

/**
 * User feedback sent as a work sheet (worksheet/worksheet/add).
 */
public class WorksheetAddRequest extends VersionedBean {
    private String feedback;
    private String category;
    /**
     * work_sheet_type and type are two separate strings, and nothing here links their values.
     */
    private String work_sheet_type;
    private String type;
    /**
     * userphone is stored as given, with no format check, and stays null if not set.
     */
    private String userphone;

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setWork_sheet_type(String work_sheet_type) {
        this.work_sheet_type = work_sheet_type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserphone(String userphone) {
        this.userphone = userphone;
    }

    @Override
    public String toString() {
        return "WorksheetAddRequest{" +
                "feedback='" + feedback + '\'' +
                ", category='" + category + '\'' +
                ", work_sheet_type='" + work_sheet_type + '\'' +
                ", type='" + type + '\'' +
                ", userphone='" + userphone + '\'' +
                '}';
    }
}
