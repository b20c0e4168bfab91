/*
 * Read-only row parsed from the trips list, holding an id, a product name, a ready-made status
 * text and a viewing flag.
 */
package com.ixvevik.sineo.library.city;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * One custom-trip intention in the "my trips" list. trip_show is 1 when a designed trip can be
 * viewed.
 */
public class Intention extends BaseBean {
    private int intention_id;
    private String product_name;
    /**
     * The status arrives as display text, so there is no status code here to branch on.
     */
    private String status_name;
    /**
     * 0 when the key is absent, which is not the value 1.
     */
    private int trip_show;

    public int getIntention_id() {
        return intention_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public int getTrip_show() {
        return trip_show;
    }

    @Override
    public String toString() {
        return "Intention{" +
                "intention_id=" + intention_id +
                ", product_name='" + product_name + '\'' +
                ", status_name='" + status_name + '\'' +
                ", trip_show=" + trip_show +
                '}';
    }
}
