/*
 * Mutable record of one bound external account, readable and settable field by field, so it can be
 * parsed from a reply or filled in code.
 */
package com.ixvevik.sineo.library.city.bean;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * A third-party account bound to the user (LoginInfo.thirdparty): its platform type and the
 * WeChat openid / unionid.
 */
public class ThirdPartyAccount extends BaseBean {
    /**
     * Free text: nothing here limits it to one platform.
     */
    private String type;
    private String openid;
    /**
     * openid and unionid are independent of each other, and either is null when it isn't sent or
     * set.
     */
    private String unionid;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    @Override
    public String toString() {
        return "ThirdPartyAccount{" +
                "type='" + type + '\'' +
                ", openid='" + openid + '\'' +
                ", unionid='" + unionid + '\'' +
                '}';
    }
}
