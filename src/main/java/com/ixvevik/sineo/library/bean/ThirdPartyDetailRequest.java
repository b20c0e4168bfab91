/*
 * Wraps a single uid together with the version data of VersionedBean.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

/**
 * Third-party accounts bound to a phone number (user/thirdparty/get_detail).
 */
public class ThirdPartyDetailRequest extends VersionedBean {
    /**
     * uid is stored as given and stays null if setUid is not called.
     */
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "ThirdPartyDetailRequest{" +
                "uid='" + uid + '\'' +
                '}';
    }
}
