/*
 * Serves several user calls with one class. uid and id_type identify the user, category and types
 * select messages, and the profile fields carry a change. Only the fields a call needs are set and
 * the rest stay null; because each profile field has its own setter, a single update can set just
 * one of them.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

import java.util.List;

/**
 * User request for user/get_detail, user/update (one profile field at a time), user/message/unread
 * and user/aliyun/token.
 */
public class UserRequest extends VersionedBean {
    private String uid;
    private String id_type;
    private String category;
    /**
     * types is a list of strings kept by reference and stays null unless setTypes is called.
     */
    private List<String> types;
    /**
     * All profile fields are strings, birthday and gender included, so no date or value parsing
     * happens here.
     */
    private String headimg_url;
    private String nickname;
    private String gender;
    private String birthday;
    private String city;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public void setHeadimg_url(String headimg_url) {
        this.headimg_url = headimg_url;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String toString() {
        return "UserRequest{" +
                "uid='" + uid + '\'' +
                ", id_type='" + id_type + '\'' +
                ", category='" + category + '\'' +
                ", types=" + types +
                ", headimg_url='" + headimg_url + '\'' +
                ", nickname='" + nickname + '\'' +
                ", gender='" + gender + '\'' +
                ", birthday='" + birthday + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}
