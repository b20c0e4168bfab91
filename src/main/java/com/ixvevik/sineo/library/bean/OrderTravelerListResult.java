/*
 * Bundles a list of OrderTraveler entries with two separate counts, traveler_num and driver_num.
 * Each value is set and read on its own.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.BaseResult;

import java.util.List;

public class OrderTravelerListResult extends BaseResult {
    /**
     * Nothing here ties the two counts to the list. A result whose travelers list has 3 entries
     * still reports traveler_num 0 if the setter was never called.
     */
    private int traveler_num;
    private int driver_num;
    private List<OrderTraveler> travelers;

    @Override
    public String toString() {
        return "OrderTravelerGetListResult{" +
                "traveler_num=" + traveler_num +
                ", driver_num=" + driver_num +
                ", travelers=" + travelers +
                '}';
    }

    public int getTraveler_num() {
        return traveler_num;
    }

    public void setTraveler_num(int traveler_num) {
        this.traveler_num = traveler_num;
    }

    public int getDriver_num() {
        return driver_num;
    }

    public void setDriver_num(int driver_num) {
        this.driver_num = driver_num;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object. It is
     * null until setTravelers runs.
     */
    public List<OrderTraveler> getTravelers() {
        return travelers;
    }

    public void setTravelers(List<OrderTraveler> travelers) {
        this.travelers = travelers;
    }
}
