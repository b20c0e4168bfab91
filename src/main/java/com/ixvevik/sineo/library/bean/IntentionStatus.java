/*
 * Pairs an int intention_id with a status_id string. The id is numeric while the status is text,
 * and an unset id reads as 0.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

public class IntentionStatus extends VersionedBean {

    private int intention_id;

    private String status_id;

    public int getIntention_id() {
        return intention_id;
    }

    public void setIntention_id(int intention_id) {
        this.intention_id = intention_id;
    }

    public String getStatus_id() {
        return status_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }
}
