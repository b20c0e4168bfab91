/*
 * Carries an intention_id and a user_id on VersionedBean, with no validation of either.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;


public class CustomDetailRequest extends VersionedBean {
    /**
     * Defaults to 0 when never set, and nothing here rejects 0 or negative ids.
     */
    private int intention_id;

    private String user_id;

    public int getIntention_id() {
        return intention_id;
    }

    public void setIntention_id(int intention_id) {
        this.intention_id = intention_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        return "CustomDetailRequest{" +
                "intention_id=" + intention_id +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}
