/*
 * Holds the state of one step of a sight list: the step number, a description, the hotel and sight
 * lists, and three int flags whose expected values are the public constants. It is Serializable,
 * so it can travel in an Intent or a Bundle, and that works only if everything it holds is also
 * serializable.
 */
package com.ixvevik.sineo.library.city;

import com.ixvevik.sineo.library.bean.HotelBean;
import com.ixvevik.sineo.library.bean.SightBean;

import java.io.Serializable;
import java.util.List;

public class SightListState implements Serializable {
    //显示数量类型
    public static final int FLAG_SHOW_SIGHT_SIZE_DEFAULT = 0;
    /**
     * The flag families share values; for example, 1 is both FLAG_SHOW_SIGHT_SIZE_MORE and
     * FLAG_INIT_SIGHT_SIZE_ONE. A value therefore means something only together with the field it
     * is stored in.
     */
    public static final int FLAG_SHOW_SIGHT_SIZE_MORE = 1;
    //初始景点数量类型
    public static final int FLAG_INIT_SIGHT_SIZE_ONE = 1;
    public static final int FLAG_INIT_SIGHT_SIZE_MORE_THAN_ONE = 2;
    //刷新方式：0-初始化数据 1-加载更多 2-点击详情 3-删除其中一个item
    public static final int FLAG_SIGHT_REFRESH_INIT = 0;
    public static final int FLAG_SIGHT_REFRESH_MORE = 1;
    public static final int FLAG_SIGHT_REFRESH_DETAIL = 2;
    public static final int FLAG_SIGHT_REFRESH_DELETE = 3;

    private int step;
    private String description;
    private List<HotelBean> hotels;
    private List<SightBean> sights;
    /**
     * The default 0 matches FLAG_SHOW_SIGHT_SIZE_DEFAULT.
     */
    private int showSightSizeFlag = 0;
    /**
     * The default 0 matches neither FLAG_INIT constant and stays that way until
     * setInitSightSizeFlag runs.
     */
    private int initSightSizeFlag = 0;
    /**
     * The default 0 matches FLAG_SIGHT_REFRESH_INIT.
     */
    private int sightRefreshFlag = 0;

    public SightListState() {
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<HotelBean> getHotels() {
        return hotels;
    }

    public void setHotels(List<HotelBean> hotels) {
        this.hotels = hotels;
    }

    public List<SightBean> getSights() {
        return sights;
    }

    public void setSights(List<SightBean> sights) {
        this.sights = sights;
    }

    /*
        显示数量flag
    */
    public void setShowSightSizeFlag(int showSightSizeFlag) {
        // The value is not checked against the constants; any int is stored.
        this.showSightSizeFlag = showSightSizeFlag;
    }

    public int getShowSightSizeFlag() {
        return showSightSizeFlag;
    }

    /*
        初始景点数量flag
    */
    public int getInitSightSizeFlag() {
        return initSightSizeFlag;
    }

    public void setInitSightSizeFlag(int initSightSizeFlag) {
        this.initSightSizeFlag = initSightSizeFlag;
    }

    /*
        刷新类型
      */
    public int getSightRefreshFlag() {
        return sightRefreshFlag;
    }

    /**
     * The value is not checked against the four FLAG_SIGHT_REFRESH constants, so any int is stored
     * as given.
     */
    public void setSightRefreshFlag(int sightRefreshFlag) {
        this.sightRefreshFlag = sightRefreshFlag;
    }


}
