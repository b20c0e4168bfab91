/*
 * Carries only the WeChat identity: openid, unionid and type. ThirdPartyBindRequest and
 * ThirdPartyUnbindRequest hold the same three fields, so values can be copied across unchanged.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

/**
 * Asks whether a WeChat account is bound already (user/thirdparty/check).
 */
public class ThirdPartyCheckRequest extends VersionedBean {
    private String openid;
    private String unionid;
    /**
     * type is a free string with no default and stays null until set.
     */
    private String type;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ThirdPartyCheckRequest{" +
                "openid='" + openid + '\'' +
                ", unionid='" + unionid + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
