/*
 * Names the user (uid and id_type) and the third-party identity (openid, unionid and type) to
 * remove. It has setters only, so it is filled and sent and never read back through this class.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

/**
 * Unbinds a third-party account from the user (user/thirdparty/unbinding).
 */
public class ThirdPartyUnbindRequest extends VersionedBean {
    /**
     * These five fields have the same names as in ThirdPartyBindRequest, so values used for a bind
     * can be reused here unchanged.
     */
    private String uid;
    private String id_type;
    private String openid;
    private String unionid;
    private String type;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ThirdPartyUnbindRequest{" +
                "uid='" + uid + '\'' +
                ", id_type='" + id_type + '\'' +
                ", openid='" + openid + '\'' +
                ", unionid='" + unionid + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
