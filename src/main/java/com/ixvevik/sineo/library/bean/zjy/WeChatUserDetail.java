/*
 * Carries a third-party user profile reply as read-only values. Every value is kept as the string
 * the JSON delivers, sex included, so callers compare text rather than numbers.
 */
package com.ixvevik.sineo.library.bean.zjy;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * WeChat user profile (sns/userinfo): ids, nickname, sex ("1" male, "2" female), place and avatar.
 */
public class WeChatUserDetail extends BaseBean {
    private String openid;
    /**
     * unionid is null when the reply omits it, so code that links accounts should not assume both
     * ids are present.
     */
    private String unionid;
    private String nickname;
    /**
     * A text code, not an int: compare it with "1" or "2" as strings, and treat any other value or
     * null as unmapped.
     */
    private String sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    @Override
    public String toString() {
        return "WeChatUserDetail{" +
                "openid='" + openid + '\'' +
                ", unionid='" + unionid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sex='" + sex + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                '}';
    }
}
