/*
 * Builds a per-day list of hotels, their room products and a room-count stepper for each product,
 * from a list of OrderHotelBean days starting at a begin date. bindHotels inflates one date block
 * per day, buildHotelViews adds the hotel rows and buildRoomViews the room rows, and each stepper
 * is recorded in roomViews. RoomClickListener instances carry the day and hotel indices, write a
 * product's selected count straight onto its bean when a stepper is tapped, and call refreshRoom
 * to recompute the minus buttons for that hotel. Taps on a hotel's image, name or change section
 * go to the HotelClickListener. getHotelList hands back the same beans with their updated counts.
 */
package com.valsatro.zijiayou.travel.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.bean.order.OrderHotelBean;
import com.ixvevik.sineo.library.util.CalendarDateUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderHotelView extends LinearLayout {
    private Context context;
    private HotelClickListener hotelClickListener;
    /**
     * Indexed [day][hotel][room] in the same order as the beans. Days and hotels without rooms
     * still get an empty list, so the indices captured by the listeners stay aligned.
     */
    private List<List<List<ChangeNumView>>> roomViews;
    private List<OrderHotelBean> hotelList;
    /**
     * Holds the date blocks and is emptied and rebuilt on each bindHotels call.
     */
    private final LinearLayout itemContainer;

    public interface HotelClickListener {

        void onHotelClick(View view, String date, int step, OrderHotelBean.Hotel hotel, int dayIndex, int hotelIndex);

        void onHotelSectionClick(String date, int step, OrderHotelBean.Hotel hotel, int dayIndex, int hotelIndex);
    }

    public OrderHotelView(Context context) {
        this(context, null);
    }

    public OrderHotelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderHotelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Stays hidden until bindHotels receives a non-empty list.
        setVisibility(GONE);
        setOrientation(VERTICAL);

        View rootView = LayoutInflater.from(this.context).inflate(R.layout.order_hotel_view, null);

        itemContainer = (LinearLayout) rootView.findViewById(R.id.item_ll);

        roomViews = new ArrayList<>();

        addView(rootView);
    }

    public void bindHotels(List<OrderHotelBean> hotels, String beginDate, int adult_num, int child_num) {

        // A null or empty list returns early, leaving the previously bound views and hotelList
        // unchanged.
        if (hotels == null || hotels.size() == 0) {
            return;
        }

        hotelList = hotels;

        setVisibility(VISIBLE);

        roomViews.clear();
        itemContainer.removeAllViews();

        for (int i = 0; i < hotels.size(); i++) {
            // add date layout
            View view_date = LayoutInflater.from(context).inflate(R.layout.order_hotel_view_date, null);
            final LinearLayout hotelLayout = (LinearLayout) view_date.findViewById(R.id.hotel_ll);
            TextView date_tv = (TextView) view_date.findViewById(R.id.date_tv);
            // Day i is labelled with the begin date shifted by i days; for example, i = 2 is two
            // days after beginDate. The same offset is formatted into the date passed to the hotel
            // click callbacks.
            date_tv.setText(CalendarDateUtil.getMonthDayAfter(beginDate, i));

            // add hotel layout
            OrderHotelBean hotelData = hotels.get(i);
            if (hotelData != null) {

                final int currentDate = i;
                final String date = CalendarDateUtil.formatDateOffset(beginDate, i);
                final int step = hotelData.getStep();

                List<List<ChangeNumView>> hotelRoomViews = buildHotelViews(adult_num, child_num, currentDate, hotelLayout, step, date, hotelData.getHotels());
                roomViews.add(hotelRoomViews);
            } else {
                // Keeps roomViews index i matched to hotels index i when a day has no bean.
                roomViews.add(new ArrayList<List<ChangeNumView>>());
            }

            itemContainer.addView(view_date);
        }

        // refresh reduce buttons
        refreshAllReduceButtons();
    }

    /**
     * Returns one list of steppers per hotel, with an empty list for a null hotel or a hotel
     * without products, so within the loop entry j belongs to hotel j.
     */
    @NonNull
    private List<List<ChangeNumView>> buildHotelViews(int adult_num, int child_num, int currentDate, LinearLayout hotelLayout, int step, String date, List<OrderHotelBean.Hotel> hotels) {
        List<List<ChangeNumView>> hotelRoomViews = new ArrayList<>();
        if (hotels != null && hotels.size() > 0) {
            for (int j = 0; j < hotels.size(); j++) {
                // add hotel layout
                final View view_hotel = LayoutInflater.from(context).inflate(R.layout.order_hotel_view_date_hotel, null);
                LinearLayout room_ll = (LinearLayout) view_hotel.findViewById(R.id.room_ll); // class of room
                final ImageView space_line_iv = (ImageView) view_hotel.findViewById(R.id.space_line_iv);
                // The divider line is hidden only under the day's last hotel.
                if (j == hotels.size() - 1) {
                    space_line_iv.setVisibility(View.GONE);
                } else {
                    space_line_iv.setVisibility(View.VISIBLE);
                }

                TextView hotel_name = (TextView) view_hotel.findViewById(R.id.hotel_name);
                SimpleDraweeView hotel_iv = (SimpleDraweeView) view_hotel.findViewById(R.id.item_image_iv);
                LinearLayout item_change_ll = (LinearLayout) view_hotel.findViewById(R.id.item_change_ll);

                OrderHotelBean.Hotel hotelInfo = hotels.get(j);
                if (hotelInfo != null) {
                    hotelInfo.getHotel_id();
                    if (!TextUtils.isEmpty(hotelInfo.getHotel_name())) {
                        hotel_name.setText(hotelInfo.getHotel_name());
                    }
                    hotel_iv.setImageURI(hotelInfo.getImage_url());
                    item_change_ll.setVisibility(hotelInfo.getHas_other() == 1 ? View.VISIBLE : View.GONE);
                    // set hotel onclick listener
                    final int hotelIndex = j;
                    final OrderHotelBean.Hotel hotelData = hotelInfo;

                    List<OrderHotelBean.Hotel.Product> hotel_products = hotelData.getHotel_products();


                    // Three separate listeners carry the same hotel-level data; onClick chooses
                    // the callback from the tapped view's id.
                    hotel_iv.setOnClickListener(new RoomClickListener(date, step, hotelData, currentDate, hotelIndex));
                    hotel_name.setOnClickListener(new RoomClickListener(date, step, hotelData, currentDate, hotelIndex));
                    item_change_ll.setOnClickListener(new RoomClickListener(date, step, hotelData, currentDate, hotelIndex));

                    //*************************************** room layout ***************************************
                    if (hotel_products != null) {
                        // A selected hotel shows every product, while an unselected one shows only
                        // the first product, or none when the list is empty. For example, three
                        // products on an unselected hotel give one room row.
                        int roomCount = hotelInfo.getIsSelected() == 1 ? hotel_products.size() : Math.min(1, hotel_products.size());
                        List<ChangeNumView> rooms = buildRoomViews(adult_num, child_num, currentDate, hotelIndex, room_ll, hotelInfo, roomCount);
                        hotelRoomViews.add(rooms);
                        // A hotel without a product list gets no row and an empty entry in
                        // hotelRoomViews.
                        hotelLayout.addView(view_hotel);
                    }
                }
                // Adds an empty entry for this index when no stepper list was added above.
                if (hotelRoomViews.size() <= j) {
                    hotelRoomViews.add(new ArrayList<ChangeNumView>());
                }
            }
        }
        return hotelRoomViews;
    }

    /**
     * Reads products by index k, so roomCount must not exceed the product list size, which the
     * caller's roomCount calculation ensures.
     */
    @NonNull
    private List<ChangeNumView> buildRoomViews(int adult_num, int child_num, int currentDate, int hotelIndex, LinearLayout room_ll, OrderHotelBean.Hotel hotelInfo, int roomCount) {
        List<ChangeNumView> rooms = new ArrayList<>();
        for (int k = 0; k < roomCount; k++) {

            // add room layout
            View view_room = LayoutInflater.from(context).inflate(R.layout.order_hotel_view_date_hotel_room, null);
            TextView room_name = (TextView) view_room.findViewById(R.id.room_name);
            ChangeNumView change_num = (ChangeNumView) view_room.findViewById(R.id.change_num_view);

            OrderHotelBean.Hotel.Product roomInfo = hotelInfo.getHotel_products().get(k);
            // With a null product the row keeps its layout defaults and the stepper's count stays
            // 0. Its listener then gets a null room, so its taps return early.
            if (roomInfo != null) {
                if (!TextUtils.isEmpty(roomInfo.getProduct_name())) {
                    room_name.setText(roomInfo.getProduct_name());
                }

                if (!TextUtils.isEmpty(roomInfo.getBreakfast_name())) {
                    room_name.append("（" + roomInfo.getBreakfast_name() + "）");
                }
                // default room count: half the guests, limited by the inventory
                int currNum;
                // Only an unselected hotel whose product has no count yet gets a default. For
                // example, 2 adults and 1 child give ceil(3 / 2) = 2 rooms, cut to 1 if the
                // inventory is 1. The default is written back to the bean so getHotelList reports
                // it; otherwise the stored count is shown unchanged.
                if (hotelInfo.getIsSelected() == 0 && roomInfo.getSelect_num() == 0) {
                    currNum = (int) Math.ceil((adult_num + child_num) * 1.0 / 2);
                    currNum = Math.min(currNum, roomInfo.getInventory());
                    roomInfo.setSelect_num(currNum);
                } else {
                    currNum = roomInfo.getSelect_num();
                }

                change_num.setNumWithUnit(currNum, "间");

                // Disables plus once the count reaches the inventory.
                updateAddButton(currNum, roomInfo.getInventory(), change_num);
            }

            // set change number listener
            change_num.setOnChangeNumClickListener(new RoomClickListener(roomInfo, currentDate, hotelIndex));

            room_ll.addView(view_room);

            rooms.add(change_num);
        }
        return rooms;
    }

    /**
     * Only the plus button depends on inventory; the minus buttons are set per hotel by
     * updateReduceButtons.
     */
    private void updateAddButton(int currNum, int inventory, ChangeNumView change_num) {
        if (currNum >= inventory) {
            change_num.setAddBtnEnable(false);
        } else {
            change_num.setAddBtnEnable(true);
        }
    }

    /**
     * Relies on roomViews having entries at both indices, which bindHotels creates for every day
     * and hotel it builds.
     */
    private void refreshRoom(int currentDate, int hotelIndex) {
        List<ChangeNumView> rooms = roomViews.get(currentDate).get(hotelIndex);
        updateReduceButtons(rooms);
    }

    /**
     * Runs once after a full bind so the initial counts decide each minus button.
     */
    private void refreshAllReduceButtons() {
        for (int i = 0; i < roomViews.size(); i++) {
            List<List<ChangeNumView>> dateRooms = roomViews.get(i);
            for (int j = 0; j < dateRooms.size(); j++) {
                List<ChangeNumView> allRooms = dateRooms.get(j);
                updateReduceButtons(allRooms);
            }
        }
    }

    /**
     * Keeps at least one room selected per hotel. If at most one row has a non-zero count, every
     * row with a count of 1 or less gets minus disabled, so [1, 0] disables both while [3, 0]
     * leaves the first enabled. Otherwise every non-zero row can be reduced: [1, 2] enables both,
     * and after the first drops to give [0, 2], the lone row of 2 can still go down to 1.
     */
    private void updateReduceButtons(List<ChangeNumView> allRooms) {

        if (allRooms != null) {
            int num_not_zero = 0;
            for (int j = 0; j < allRooms.size(); j++) {
                ChangeNumView changeNumView = allRooms.get(j);
                changeNumView.getNum();
                if (changeNumView.getNum() >= 1) {
                    num_not_zero++;
                }
            }

            if (num_not_zero <= 1) {// one room at least

                for (int j = 0; j < allRooms.size(); j++) {
                    ChangeNumView changeNumView = allRooms.get(j);
                    if (changeNumView.getNum() <= 1) {// room num must be one at least
                        changeNumView.setReduceBtnEnable(false);
                    } else {
                        changeNumView.setReduceBtnEnable(true);
                    }
                }
            } else {
                for (int j = 0; j < allRooms.size(); j++) {
                    ChangeNumView changeNumView = allRooms.get(j);
                    if (changeNumView.getNum() >= 1) {
                        changeNumView.setReduceBtnEnable(true);
                    } else {
                        changeNumView.setReduceBtnEnable(false);
                    }
                }
            }
        }
    }

    /**
     * The five-argument constructor serves hotel-level clicks and the three-argument one serves a
     * room's stepper. The fields only the other constructor sets stay null or 0.
     */
    class RoomClickListener implements OnClickListener, ChangeNumView.ChangeNumListener {

        String date;
        int step;
        OrderHotelBean.Hotel hotel;
        OrderHotelBean.Hotel.Product room;
        int currentDate;
        int hotelIndex;

        public RoomClickListener(OrderHotelBean.Hotel.Product room, int currentDate, int hotelIndex) {
            this.room = room;
            this.currentDate = currentDate;
            this.hotelIndex = hotelIndex;
        }

        public RoomClickListener(String date, int step, OrderHotelBean.Hotel hotel, int currentDate, int hotelIndex) {
            this.date = date;
            this.step = step;
            this.hotel = hotel;
            this.currentDate = currentDate;
            this.hotelIndex = hotelIndex;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.item_image_iv:
                case R.id.hotel_name:
                    if (hotelClickListener != null) {
                        hotelClickListener.onHotelClick(view, date, step, hotel, currentDate, hotelIndex);
                    }
                    break;
                case R.id.item_change_ll:
                    if (hotelClickListener != null) {
                        hotelClickListener.onHotelSectionClick(date, step, hotel, currentDate, hotelIndex);
                    }
                    break;
            }
        }

        @Override
        public void onAddClick(View addView) {
            // This is the ChangeNumView's own id, because ChangeNumView passes itself to the
            // listener.
            switch (addView.getId()) {
                case R.id.change_num_view:
                    ChangeNumView change_num = (ChangeNumView) addView;
                    if (room == null) {
                        return;
                    }
                    int inventory = room.getInventory();

                    // One more room, capped at the inventory; for example, a count of 2 with an
                    // inventory of 2 stays 2.
                    int new_addnum = room.getSelect_num() + 1;
                    new_addnum = Math.min(new_addnum, inventory);

                    room.setSelect_num(new_addnum);
                    change_num.setNumWithUnit(room.getSelect_num(), "间");
                    updateAddButton(new_addnum, inventory, change_num);
                    refreshRoom(currentDate, hotelIndex);
                    break;
            }
        }

        @Override
        public void onReduceClick(View reduceView) {
            switch (reduceView.getId()) {
                case R.id.change_num_view:
                    ChangeNumView change_num = (ChangeNumView) reduceView;
                    if (room == null) {
                        return;
                    }
                    int inventory = room.getInventory();

                    int currNum = room.getSelect_num();
                    // A count already at 0 returns before any view is touched.
                    if (currNum > 0) {
                        room.setSelect_num(currNum - 1);
                    } else {
                        return;
                    }
                    change_num.setNumWithUnit(room.getSelect_num(), "间");
                    // Plus is recomputed from the new count, so it becomes enabled again once the
                    // count drops below the inventory. refreshRoom then updates the minus buttons
                    // across this hotel's rows.
                    updateAddButton(currNum - 1, inventory, change_num);
                    refreshRoom(currentDate, hotelIndex);
                    break;
            }
        }
    }

    public void setOnMyClickListener(HotelClickListener listener) {
        this.hotelClickListener = listener;
    }

    /**
     * Returns the list passed to bindHotels, whose products carry the counts set by the defaults
     * and by stepper taps.
     */
    public List<OrderHotelBean> getHotelList() {
        return hotelList;
    }
}
