/*
 * Collects what is needed to bind a WeChat account. uid and vcode describe the local side, openid,
 * unionid and type describe the WeChat side, and the profile fields copy what WeChat reports.
 * Every field has a getter and a setter, so a caller can fill the object in steps and read values
 * back before sending. For example, it can first take openid and unionid, the same two fields that
 * WechatTokenResponse carries, and add the profile later.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

/**
 * Binds a WeChat account to a phone or user (user/thirdparty/binding) with the WeChat profile.
 */
public class ThirdPartyBindRequest extends VersionedBean {
    /**
     * uid and vcode are plain strings, and no format check happens in this class.
     */
    private String uid;
    private String vcode;
    /**
     * id_type is kept as a plain string, and this class defines no values for it.
     * ThirdPartyUnbindRequest and UserRequest carry the same field next to uid.
     */
    private String id_type;
    /**
     * openid and unionid are both kept, matching the two ids in WechatTokenResponse, and neither
     * is checked for null here.
     */
    private String openid;
    private String unionid;
    /**
     * type and channel are free strings with no defaults, so both stay null unless set.
     */
    private String type;
    private String channel;
    private String nickname;
    /**
     * gender is a string rather than a number, so whatever form the caller has it in is passed on
     * unchanged.
     */
    private String gender;
    private String province;
    private String city;
    private String country;
    private String headimgurl;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getId_type() {
        return id_type;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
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

    /**
     * Prints every field, profile fields included, each in quotes, so an unset field shows as
     * 'null'.
     */
    @Override
    public String toString() {
        return "ThirdPartyBindRequest{" +
                "uid='" + uid + '\'' +
                ", vcode='" + vcode + '\'' +
                ", id_type='" + id_type + '\'' +
                ", openid='" + openid + '\'' +
                ", unionid='" + unionid + '\'' +
                ", type='" + type + '\'' +
                ", channel='" + channel + '\'' +
                ", nickname='" + nickname + '\'' +
                ", gender='" + gender + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                '}';
    }
}
