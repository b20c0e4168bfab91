/*
 * Holds a gathering point's settings: last_day_num, min_person_num, two car capacities, an address
 * and a latitude and longitude pair. Fields are declared among their accessors rather than at the
 * top, which changes nothing at runtime, and there is no toString override here.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;


public class GatherPointBean extends BaseBean {
    private int last_day_num;

    public int getLast_day_num() {
        return last_day_num;
    }

    public void setLast_day_num(int last_day_num) {
        this.last_day_num = last_day_num;
    }

    public int getMin_person_num() {
        return min_person_num;
    }

    public void setMin_person_num(int min_person_num) {
        this.min_person_num = min_person_num;
    }

    private int min_person_num;


    public int getCar_a_capacity() {
        return car_a_capacity;
    }

    public void setCar_a_capacity(int car_a_capacity) {
        this.car_a_capacity = car_a_capacity;
    }

    public int getCar_b_capacity() {
        return car_b_capacity;
    }

    public void setCar_b_capacity(int car_b_capacity) {
        this.car_b_capacity = car_b_capacity;
    }

    private int car_a_capacity;
    private int car_b_capacity;

    private String gather_address;

    public String getGather_address() {
        return gather_address;
    }

    public void setGather_address(String gather_address) {
        this.gather_address = gather_address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * latitude and longitude default to 0.0 and take any double, so an unset point reads as 0.0,
     * 0.0, which is itself a valid coordinate; no range check such as -90 to 90 is made.
     */
    private double latitude;
    private double longitude;
}
