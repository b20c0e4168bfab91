/*
 * A read-only pair of name and province; the same class serves the filter, the intention request
 * and the profile, so changing its fields affects all three uses.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * A destination city with its province, as offered by the product filter and the custom-trip area
 * list (and sent back in AddIntentionRequest.destinations). Also the city of a user profile.
 */
public class City extends BaseBean {
    private String name;
    private String province;

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    @Override
    public String toString() {
        return "City{" +
                "name='" + name + '\'' +
                ", province='" + province + '\'' +
                '}';
    }
}
