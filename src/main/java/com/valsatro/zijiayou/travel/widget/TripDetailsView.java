/*
 * Renders one day of a trip itinerary in one of two layouts held in the same inflated view.
 * setData writes the day label and title, then shows either the simple block or the explicit
 * block. It fills only the visible block, through setSimpleData or setExplicitData. Each section
 * row is hidden when its data is missing and shown otherwise, so reusing the view for another day
 * resets every section of the chosen mode. In explicit mode the sight, food and hotel lists go to
 * TripView with the values 1, 2 and 3.
 */
package com.valsatro.zijiayou.travel.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.bean.HotelBean;
import com.ixvevik.sineo.library.bean.SightBean;
import com.ixvevik.sineo.library.bean.TripDay;
import com.ixvevik.sineo.library.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 行程单单日行程控件
 */
public class TripDetailsView extends LinearLayout {

    /**
     * Kept for inflation in initView.
     */
    private Context context;

    /**
     * Containers for the two modes; setData shows exactly one of them.
     */
    private View simpleView;
    private View explicitView;
    private TextView dayView;
    private TextView titleView;

    /**
     * Simple-mode rows: sight names, the meal description and the first hotel's name.
     */
    private LinearLayout simpleSightLayout;
    private LinearLayout simpleMealsLayout;
    private LinearLayout simpleHotelLayout;
    private TextView simpleSightView;
    private TextView simpleMealsView;
    private TextView simpleHotelView;

    /**
     * Explicit-mode rows, each a container plus the view that holds its content.
     */
    private LinearLayout takeCarLayout;
    private LinearLayout routeLayout;
    private LinearLayout trafficLayout;
    private LinearLayout sightLayout;
    private LinearLayout foodLayout;
    private LinearLayout hotelLayout;
    private LinearLayout mealLayout;
    private LinearLayout returnCarLayout;
    private TextView takeCarView;
    private TextView routeView;
    private TripView sightTripView;
    private TextView returnCarView;
    private TextView trafficView;
    private TripView foodTripView;
    private TripView hotelTripView;
    private TextView mealsView;

    public TripDetailsView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TripDetailsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // The layout is inflated into this view, so the returned view is this view and the lookups
        // below find its children.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_trip_sight, this);

        simpleView = contentView.findViewById(R.id.view_simple);
        explicitView = contentView.findViewById(R.id.view_explicit);
        dayView = (TextView) contentView.findViewById(R.id.tv_trip_day);
        titleView = (TextView) contentView.findViewById(R.id.tv_trip_title);

        // simple行程数据填充View
        simpleSightLayout = (LinearLayout) contentView.findViewById(R.id.linear_simple_sight);
        simpleMealsLayout = (LinearLayout) contentView.findViewById(R.id.linear_simple_meals);
        simpleHotelLayout = (LinearLayout) contentView.findViewById(R.id.linear_simple_hotel);
        simpleSightView = (TextView) contentView.findViewById(R.id.tv_trip_sight_simple);
        simpleMealsView = (TextView) contentView.findViewById(R.id.tv_trip_meals_simple);
        simpleHotelView = (TextView) contentView.findViewById(R.id.tv_trip_hotel_simple);

        // Explicit行程数据填充View
        takeCarLayout = (LinearLayout) contentView.findViewById(R.id.linear_explicit_take_car);
        routeLayout = (LinearLayout) contentView.findViewById(R.id.linear_explicit_route);
        trafficLayout = (LinearLayout) contentView.findViewById(R.id.linear_explicit_traffic);
        returnCarLayout = (LinearLayout) contentView.findViewById(R.id.linear_explicit_return_car);
        mealLayout = (LinearLayout) contentView.findViewById(R.id.linear_explicit_meal);
        sightLayout = (LinearLayout) contentView.findViewById(R.id.linear_explicit_sight);
        foodLayout = (LinearLayout) contentView.findViewById(R.id.linear_explicit_food);
        hotelLayout = (LinearLayout) contentView.findViewById(R.id.linear_explicit_hotel);
        takeCarView = (TextView) contentView.findViewById(R.id.tv_trip_take_car);
        routeView = (TextView) contentView.findViewById(R.id.tv_trip_route);
        trafficView = (TextView) contentView.findViewById(R.id.tv_trip_traffic);
        sightTripView = (TripView) contentView.findViewById(R.id.view_trip_sight);
        foodTripView = (TripView) contentView.findViewById(R.id.view_trip_food);
        returnCarView = (TextView) contentView.findViewById(R.id.tv_trip_return_car);
        mealsView = (TextView) contentView.findViewById(R.id.tv_trip_meals);
        hotelTripView = (TripView) contentView.findViewById(R.id.view_trip_hotel);
    }

    /**
     * 填充数据
     *
     */
    public void setData(TripDay trip, int guideModel) {

        dayView.setText(trip.getStep()+"  ");
        titleView.setText(trip.getTitle());

        /**
         * 模式 0 简约模式，其他为详细模式
         */
        if (guideModel == 0) {
            // 简约模式行程单
            simpleView.setVisibility(View.VISIBLE);
            explicitView.setVisibility(View.GONE);
            // Only the visible block is filled; the hidden block keeps whatever it showed before.
            setSimpleData(trip);
        } else {
            // 详细模式行程单
            simpleView.setVisibility(View.GONE);
            explicitView.setVisibility(View.VISIBLE);
            // Any nonzero guideModel, negative values included, selects this mode.
            setExplicitData(trip);
        }
    }

    /**
     * 填充数据
     *
     */
    private void setSimpleData(TripDay trip) {

        // 景点
        if (trip.getSights() != null && trip.getSights().size() > 0) {
            simpleSightLayout.setVisibility(VISIBLE);

            // Names are joined with "/" and nothing follows the last one, so sights A, B and C
            // give "A/B/C".
            StringBuffer sight = new StringBuffer();
            for (int i = 0; i < trip.getSights().size(); i++) {
                if (i == trip.getSights().size()-1) {
                    // Elements are cast to SightBean, so the list has to hold only SightBean
                    // items.
                    sight.append(((SightBean) trip.getSights().get(i)).getSight_name());
                } else {
                    sight.append(((SightBean) trip.getSights().get(i)).getSight_name());
                    sight.append("/");
                }
            }
            simpleSightView.setText(sight.toString());
        } else {
            simpleSightLayout.setVisibility(GONE);
        }

        // 餐饮
        if (!TextUtils.isEmpty(trip.getDinner_desc())) {
            simpleMealsLayout.setVisibility(VISIBLE);
            // This is the same dinner description that explicit mode puts in its meal row.
            simpleMealsView.setText(trip.getDinner_desc());
        } else {
            simpleMealsLayout.setVisibility(GONE);
        }

        // 住宿
        if (trip.getHotels() != null && trip.getHotels().size() > 0) {
            simpleHotelLayout.setVisibility(VISIBLE);
            // Only the first hotel's name is shown, even when several hotels are listed.
            simpleHotelView.setText(((HotelBean) trip.getHotels().get(0)).getHotel_name());
        } else {
            simpleHotelLayout.setVisibility(GONE);
        }
    }

    /**
     * 填充数据
     *
     */
    private void setExplicitData(TripDay trip) {

        // 取车
        if (TextUtils.isEmpty(trip.getTake_car_desc())) {
            // Each explicit section follows the same rule: blank text hides its row, and otherwise
            // the row is shown and filled.
            takeCarLayout.setVisibility(GONE);
        } else {
            takeCarLayout.setVisibility(VISIBLE);
            takeCarView.setText(trip.getTake_car_desc());
        }

        // 线路描述
        if (TextUtils.isEmpty(trip.getDescription())) {
            routeLayout.setVisibility(GONE);
        } else {
            routeLayout.setVisibility(VISIBLE);
            // The distance and hours lines are added only when there is a description. For
            // example, description "X", mileage 120 and drive hour "2" give
            // "X\n行程里程：120公里\n时间：2小时".
            StringBuffer desc = new StringBuffer();
            desc.append(trip.getDescription());
            // Mileage of zero or less is left out.
            if (trip.getMileage() > 0) {
                desc.append("\n行程里程：" + trip.getMileage() +"公里");
            }
            if (!TextUtils.isEmpty(trip.getDrive_hour())) {
                desc.append("\n时间：" + trip.getDrive_hour() +"小时");
            }
            String toDesc = desc.toString();
            routeView.setText(toDesc);
        }

        // 交通指南
        if (TextUtils.isEmpty(trip.getTraffic_guide())) {
            trafficLayout.setVisibility(GONE);
        } else {
            trafficLayout.setVisibility(VISIBLE);
            trafficView.setText(trip.getTraffic_guide());
        }

        // 景点列表
        if (trip.getSights() != null && trip.getSights().size() > 0) {
            sightLayout.setVisibility(VISIBLE);
            LogUtil.log("tripsBean.getSights() =" + trip.getSights().toString());
            // TripView gets the whole list together with the value 1; food uses 2 and hotels use
            // 3.
            sightTripView.setTrips(trip.getSights(), 1);
        } else {
            // Logs the literal "null" whether the list is missing or only empty.
            LogUtil.log("tripsBean.getSights() =" +  null);
            sightLayout.setVisibility(GONE);
        }

        // 餐饮列表
        if (trip.getFoods() != null && trip.getFoods().size() > 0) {
            foodLayout.setVisibility(VISIBLE);
            LogUtil.log("tripsBean.getFoods() =" + trip.getFoods().toString());
            foodTripView.setTrips(trip.getFoods(), 2);
        } else {
            LogUtil.log("tripsBean.getFoods() =" +  null);
            foodLayout.setVisibility(GONE);
        }

        // 还车
        if (TextUtils.isEmpty(trip.getReturn_car_desc())) {
            returnCarLayout.setVisibility(GONE);
        } else {
            returnCarLayout.setVisibility(VISIBLE);
            returnCarView.setText(trip.getReturn_car_desc());
        }

        // 用餐指南
        if (TextUtils.isEmpty(trip.getDinner_desc())) {
            mealLayout.setVisibility(GONE);
        } else {
            mealLayout.setVisibility(VISIBLE);
            mealsView.setText(trip.getDinner_desc());
        }
        // 住宿列表，只显示第一个
        if (trip.getHotels() != null && trip.getHotels().size() > 0) {
            hotelLayout.setVisibility(VISIBLE);
            LogUtil.log("tripsBean.getHotels() =" + trip.getHotels().toString());
            // A raw list holding only the first hotel, so TripView shows a single hotel.
            List hotelList = new ArrayList<>();
            // The loop runs once, for index 0, which the size check above guarantees exists.
            for (int i = 0; i < 1; i++) {
                hotelList.add(trip.getHotels().get(i));
                hotelTripView.setTrips(hotelList, 3);
            }
        } else {
            LogUtil.log("tripsBean.getHotels() =" +  null);
            hotelLayout.setVisibility(GONE);
        }
    }

}
