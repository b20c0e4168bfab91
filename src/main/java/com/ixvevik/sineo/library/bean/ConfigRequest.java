/*
 * Set-only request body of two Strings with no getters; a guest request simply skips setUser_id,
 * which leaves user_id null.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

/**
 * Request of the home configuration (sys/get_cfgs): the located city and, when logged in, the user.
 */
public class ConfigRequest extends VersionedBean {
    /**
     * Held as plain name text, not as the City or City2 bean.
     */
    private String city;
    private String user_id;

    public void setCity(String city) {
        this.city = city;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        return "ConfigRequest{" +
                "city='" + city + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}
