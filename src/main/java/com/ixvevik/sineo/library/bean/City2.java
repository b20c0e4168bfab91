/*
 * A picker entry pairing the displayed city name with its code; both are Strings read through
 * getters, and there are no setters.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * A city of the city picker (city/get_cities): its name and code.
 */
public class City2 extends BaseBean {
    private String city;
    private String code;

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "City2{" +
                "city='" + city + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
