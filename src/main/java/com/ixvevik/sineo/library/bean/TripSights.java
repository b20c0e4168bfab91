/*
 * Groups a list of SightBean entries under a step number and a day_num, and declares two
 * ticket-type string constants.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

import java.util.List;

public class TripSights extends BaseBean {
    /**
     * Each constant's value is the same text as its name. As static finals, they are read through
     * the class without needing an instance.
     */
    public final static String TICKET_ADULT = "TICKET_ADULT";//门票成人票
    public final static String TICKET_CHILDREN = "TICKET_CHILDREN";//门票小孩票

    private int step;//步骤
    private int day_num;//天数
    /**
     * Null until set. The getter returns this same list reference, not a copy.
     */
    private List<SightBean> sights;

    @Override
    public String toString() {
        return "TripSightsBean{" +
                "step=" + step +
                ", day_num=" + day_num +
                ", sights=" + sights +
                '}';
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

    public List<SightBean> getSights() {
        return sights;
    }

    public void setSights(List<SightBean> sights) {
        this.sights = sights;
    }
}
