/*
 * Holds one day of the price strip in two forms: the display strings date, week and money, and the
 * Date time for the day itself. All four have setters and are filled separately, so nothing keeps
 * the text in step with time, and a caller that changes the day must update both.
 */
package com.ixvevik.sineo.library.bean.data;

import com.ixvevik.sineo.library.base.BaseBean;

import java.util.Date;

/**
 * One bookable day in the product detail price strip: date and weekday texts, the price, and the
 * day itself.
 */
public class PriceDate extends BaseBean {
    private String date;
    private String week;
    /**
     * money is a display string, so no arithmetic is done on it here.
     */
    private String money;
    /**
     * time is a java.util.Date stored by reference. Date is mutable, so changing the object passed
     * to setTime afterwards also changes this entry.
     */
    private Date time;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "PriceDate{" +
                "date='" + date + '\'' +
                ", week='" + week + '\'' +
                ", money='" + money + '\'' +
                ", time=" + time +
                '}';
    }
}
