/*
 * Groups the hotels of one trip step: step is the int key, and hotels is the list for that step.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

import java.util.List;

/**
 * The hotels of one trip step of a product.
 */
public class TripHotel extends BaseBean {
    /**
     * step reads 0 when absent, and nothing here checks whether steps start at 0 or at 1.
     */
    private int step;
    /**
     * getHotels returns the stored list itself, so every caller shares the same list.
     */
    private List<HotelBean> hotels;

    public int getStep() {
        return step;
    }

    public List<HotelBean> getHotels() {
        return hotels;
    }

    @Override
    public String toString() {
        return "TripHotel{" +
                "step=" + step +
                ", hotels=" + hotels +
                '}';
    }
}
