/*
 * Serves several sign-in flows through one set of optional String fields, each with a getter and
 * setter, so most fields stay null for any one flow. nickname, gender, province, city, country and
 * headimgurl carry the WeChat profile next to unionid and openid, while a logout fills only uid
 * and id_type. Nothing here checks which combination is set; the caller chooses the flow by what
 * it fills.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

/**
 * Login by phone and code or by WeChat profile (user/login); uid and id_type alone log out
 * (user/logout).
 */
public class LoginRequest extends VersionedBean {
    private String uid;
    private String id_type;
    private String category;
    private String channel;
    /**
     * Code text for the phone flow, kept as a String so leading zeros survive, e.g. "0123" would
     * become 123 as an int.
     */
    private String vcode;
    /**
     * unionid and openid both identify the WeChat account: openid is per app, while unionid spans
     * the apps of one developer account.
     */
    private String unionid;
    private String openid;
    private String nickname;
    private String gender;
    private String province;
    /**
     * Plain city name from the profile, unlike LoginInfo.city, which is a City bean.
     */
    private String city;
    private String country;
    /**
     * Spelled headimgurl, unlike headimg_url in LoginInfo and Comment, so keep the spellings apart
     * when copying between them.
     */
    private String headimgurl;
    /**
     * type and category are separate Strings with no fixed set of values here; both are stored as
     * given.
     */
    private String type;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getId_type() {
        return id_type;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "LoginRequest{" +
                "uid='" + uid + '\'' +
                ", id_type='" + id_type + '\'' +
                ", category='" + category + '\'' +
                ", channel='" + channel + '\'' +
                ", vcode='" + vcode + '\'' +
                ", unionid='" + unionid + '\'' +
                ", openid='" + openid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", gender='" + gender + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
