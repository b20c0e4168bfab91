/*
 * Holds the signed-in user as one object that several replies fill, adding the profile, linked
 * accounts, balances, unread counts and token to BaseResult's code and msg. It has getters only,
 * so changing the profile means replacing the object with a fresh reply rather than editing it.
 * Fields that a given reply does not carry stay null in that instance.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.BaseResult;
import com.ixvevik.sineo.library.city.bean.MessageCount;
import com.ixvevik.sineo.library.city.bean.ThirdPartyAccount;

import java.util.List;

/**
 * The user as user/login, user/get_detail and user/message/unread return it (stored whole under
 * USER_DETIAL_KEY): ids, profile, bound third-party accounts, account balances, unread counts and
 * the session token.
 */
public class LoginInfo extends BaseResult {
    private String id;
    private String uid;
    private String name;
    private String id_no;
    private String nickname;
    private String gender;
    private String birthday;
    private String headimg_url;
    /**
     * A City bean, not a String: check it for null, then read getCity().getName() for the name.
     */
    private City city;
    private String rolename;
    /**
     * Same element type as ThirdPartyDetailResult.thirdparty, so accounts from either reply can be
     * handled by one code path.
     */
    private List<ThirdPartyAccount> thirdparty;
    private AccountBean account;
    private List<MessageCount> unread_messages;
    /**
     * A reply that does not include the token leaves it null, so storing such a reply whole would
     * replace a saved token with null.
     */
    private String token;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getId_no() {
        return id_no;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getHeadimg_url() {
        return headimg_url;
    }

    public City getCity() {
        return city;
    }

    public String getRolename() {
        return rolename;
    }

    public List<ThirdPartyAccount> getThirdparty() {
        return thirdparty;
    }

    public AccountBean getAccount() {
        return account;
    }

    public List<MessageCount> getUnread_messages() {
        return unread_messages;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "LoginInfo{" +
                "code=" + getCode() +
                ", msg='" + getMsg() + '\'' +
                ", id='" + id + '\'' +
                ", uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", id_no='" + id_no + '\'' +
                ", nickname='" + nickname + '\'' +
                ", gender='" + gender + '\'' +
                ", birthday='" + birthday + '\'' +
                ", headimg_url='" + headimg_url + '\'' +
                ", city=" + city +
                ", rolename='" + rolename + '\'' +
                ", thirdparty=" + thirdparty +
                ", account=" + account +
                ", unread_messages=" + unread_messages +
                ", token='" + token + '\'' +
                '}';
    }
}
