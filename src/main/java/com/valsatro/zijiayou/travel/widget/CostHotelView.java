/*
 * Builds a cost breakdown as a vertical list. Each hotel or sight gets a cost_hotel_view row whose
 * inner room_ll holds one child row per product, showing the product's name and description.
 * addHotels and addSights run the same nested loop and differ only in the getters they read. Each
 * call appends below any rows already present, and an empty list adds nothing.
 */
package com.valsatro.zijiayou.travel.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.bean.HotelBean;
import com.ixvevik.sineo.library.bean.ProductCategory;
import com.ixvevik.sineo.library.bean.SightBean;

import java.util.List;

/**
 * 费用中的住宿/景点列表，每项下列出其产品
 */
public class CostHotelView extends LinearLayout {

    /**
     * Kept from the constructor for the LayoutInflater calls in the add methods.
     */
    private Context context;
    public CostHotelView(Context context) {
        this(context,null);
    }

    public CostHotelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CostHotelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        this.setOrientation(VERTICAL);
    }


    public void addHotels(List<HotelBean> List){
        for (int i = 0; i < List.size(); i++) {
            HotelBean hotel = List.get(i);
            // Inflating with no parent means the row takes the default layout params of this
            // container when it is added.
            View view = LayoutInflater.from(context).inflate(R.layout.cost_hotel_view,null);
            ((TextView)view.findViewById(R.id.hotel_name_textview)).setText(hotel.getHotel_name());

            LinearLayout roomTypeLL = ((LinearLayout)view.findViewById(R.id.room_ll));
            // Each product becomes one child row under this hotel's room container, in list order.
            List<ProductCategory> hotelRooms = hotel.getHotel_products();
            for (int j = 0; j <hotelRooms.size(); j++) {
                View roomView = LayoutInflater.from(context).inflate(R.layout.cost_hotel_view_room_child,null);
                ((TextView)roomView.findViewById(R.id.room_type_textivew)).setText(hotelRooms.get(j).getProduct_name());
                ((TextView)roomView.findViewById(R.id.room_price_textview)).setText(hotelRooms.get(j).getDescription());
                // Product rows go into the hotel's own container, not into this view, so they stay
                // grouped under the hotel name.
                roomTypeLL.addView(roomView);
            }
            addView(view);
        }
    }

    public void addSights(List<SightBean> sightBeanList){
        for (int i = 0; i < sightBeanList.size(); i++) {
            SightBean hotel = sightBeanList.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.cost_hotel_view,null);
            ((TextView)view.findViewById(R.id.hotel_name_textview)).setText(hotel.getSight_name());

            LinearLayout roomTypeLL = ((LinearLayout)view.findViewById(R.id.room_ll));
            // Sights reuse the hotel row layouts, with the sight name in the name slot and its
            // products as the child rows.
            List<ProductCategory> hotelRooms = hotel.getSight_products();
            for (int j = 0; j <hotelRooms.size(); j++) {
                View roomView = LayoutInflater.from(context).inflate(R.layout.cost_hotel_view_room_child,null);
                ((TextView)roomView.findViewById(R.id.room_type_textivew)).setText(hotelRooms.get(j).getProduct_name());
                ((TextView)roomView.findViewById(R.id.room_price_textview)).setText(hotelRooms.get(j).getDescription());
                roomTypeLL.addView(roomView);
            }
            addView(view);
        }
    }

}
