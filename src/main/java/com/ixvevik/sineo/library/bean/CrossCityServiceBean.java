/*
 * Holds the cross-city line of a bill as display texts plus one flag; amount_desc is preformatted
 * text, not a number, so no sum can be computed from it.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * Cross-city (different return city) service of a bill: description, amount text, tips, and
 * is_reduction 1 when the amount is waived.
 */
public class CrossCityServiceBean extends BaseBean {
    private String description;
    private String amount_desc;
    private String tips;
    /**
     * Stays 0 when the reply omits it, which reads as not waived.
     */
    private int is_reduction;

    public String getDescription() {
        return description;
    }

    public String getAmount_desc() {
        return amount_desc;
    }

    public String getTips() {
        return tips;
    }

    public int getIs_reduction() {
        return is_reduction;
    }

    @Override
    public String toString() {
        return "CrossCityServiceBean{" +
                "description='" + description + '\'' +
                ", amount_desc='" + amount_desc + '\'' +
                ", tips='" + tips + '\'' +
                ", is_reduction=" + is_reduction +
                '}';
    }
}
