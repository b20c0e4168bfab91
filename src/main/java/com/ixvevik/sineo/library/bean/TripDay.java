/*
 * Describes one day of a trip. It holds the trip and step it belongs to, its day number and start
 * date, a title and description, driving mileage and hours, and text guides for traffic, dinner
 * and car pickup and return. It also holds lists of foods, sights and hotels. All members are
 * plain fields with getters and setters, with no checks and no derived values. toString prints
 * every field for logging.
 */
package com.ixvevik.sineo.library.bean;

import java.util.List;

import com.ixvevik.sineo.library.base.BaseBean;

public class TripDay extends BaseBean {
    /**
     * trip_id, step and day_num are separate ints. Nothing here ties step to day_num or checks
     * either against the trip, and unset values read as 0.
     */
    private int trip_id;
    private int step;
    private int day_num;
    /**
     * start_date is a plain string, so no date format is enforced and no ordering against other
     * days is checked.
     */
    private String start_date;
    private String title;
    private String description;
    /**
     * mileage is an int but drive_hour is a string, so driving time is not parsed or summed here.
     */
    private int mileage;
    private String drive_hour;
    private String traffic_guide;
    private String dinner_desc;
    private String take_car_desc;
    private String return_car_desc;
    /**
     * Foods, sights and hotels are held by reference and stay null if never set, in which case
     * toString prints null.
     */
    private List<Food> foods;

    private List<SightBean> sights;
    private List<HotelBean> hotels;

    public int getTrip_id() {
        return trip_id;
    }

    public void setTrip_id(int trip_id) {
        this.trip_id = trip_id;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getDay_num() {
        return day_num;
    }

    public void setDay_num(int day_num) {
        this.day_num = day_num;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public String getDrive_hour() {
        return drive_hour;
    }

    public void setDrive_hour(String drive_hour) {
        this.drive_hour = drive_hour;
    }

    public String getTraffic_guide() {
        return traffic_guide;
    }

    public void setTraffic_guide(String traffic_guide) {
        this.traffic_guide = traffic_guide;
    }

    public String getDinner_desc() {
        return dinner_desc;
    }

    public void setDinner_desc(String dinner_desc) {
        this.dinner_desc = dinner_desc;
    }

    public String getTake_car_desc() {
        return take_car_desc;
    }

    public void setTake_car_desc(String take_car_desc) {
        this.take_car_desc = take_car_desc;
    }

    public String getReturn_car_desc() {
        return return_car_desc;
    }

    public void setReturn_car_desc(String return_car_desc) {
        this.return_car_desc = return_car_desc;
    }

    public List<Food> getFoods() {
        return foods;
    }

    public void setFoods(List<Food> foods) {
        this.foods = foods;
    }

    public List<SightBean> getSights() {
        return sights;
    }

    /**
     * Stores the given list itself rather than a copy.
     */
    public void setSights(List<SightBean> sights) {
        this.sights = sights;
    }

    public List<HotelBean> getHotels() {
        return hotels;
    }

    public void setHotels(List<HotelBean> hotels) {
        this.hotels = hotels;
    }

    @Override
    public String toString() {
        // The printed label is a fixed string that differs from the class name, so logs show this
        // object under that label.
        return "TripsBean{" +
                "trip_id=" + trip_id +
                ", step=" + step +
                ", day_num=" + day_num +
                ", start_date='" + start_date + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", mileage=" + mileage +
                ", drive_hour='" + drive_hour + '\'' +
                ", traffic_guide='" + traffic_guide + '\'' +
                ", dinner_desc='" + dinner_desc + '\'' +
                ", take_car_desc='" + take_car_desc + '\'' +
                ", return_car_desc='" + return_car_desc + '\'' +
                ", foods=" + foods +
                ", sights=" + sights +
                ", hotels=" + hotels +
                '}';
    }
}
