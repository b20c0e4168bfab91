/*
 * Holds WeChat's reply to the OAuth access token call. The fields have getters only, so the object
 * is read after it has been filled and is never changed through this class.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * WeChat OAuth access token reply (sns/oauth2/access_token).
 */
public class WechatTokenResponse extends BaseBean {
    private String access_token;
    private String openid;
    /**
     * unionid sits next to openid and stays null when it was not filled, so a caller that needs it
     * must check for null.
     */
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    @Override
    public String toString() {
        return "WechatTokenResponse{" +
                "access_token='" + access_token + '\'' +
                ", openid='" + openid + '\'' +
                ", unionid='" + unionid + '\'' +
                '}';
    }
}
