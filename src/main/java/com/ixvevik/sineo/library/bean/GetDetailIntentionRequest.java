/*
 * Carries one intention_id on VersionedBean; the int defaults to 0 and is printed as
 * intention_id=0 until set.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;


public class GetDetailIntentionRequest extends VersionedBean {

    private int intention_id;

    public int getIntention_id() {
        return intention_id;
    }

    public void setIntention_id(int intention_id) {
        this.intention_id = intention_id;
    }

    @Override
    public String toString() {
        return "GetDetailIntentionRequest{" +
                "intention_id=" + intention_id +
                '}';
    }
}
