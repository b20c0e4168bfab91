/*
 * Holds one entry made of two strings, created_stamp and description, each null until its setter
 * runs.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

public class Schedule extends BaseBean {
    /**
     * Kept as text, so no parsing or time conversion happens in this class.
     */
    private String created_stamp;
    private String description;

    public String getCreated_stamp() {
        return created_stamp;
    }

    public void setCreated_stamp(String created_stamp) {
        this.created_stamp = created_stamp;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // The label printed is SchedulesBean, and that is the name that appears in any printed
        // output of this object.
        return "SchedulesBean{" +
                "created_stamp='" + created_stamp + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
