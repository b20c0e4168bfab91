/*
 * Binds one row per trip day into a recycler list. Each row shows the day number and start date,
 * then the day's first hotel with tap-to-call and tap-to-navigate actions, then a nested list of
 * the day's sights. Two lists feed it: setTrips gives the adapter list that sets the row count,
 * and setTripBeans gives the TripDay data each row reads. Both must be set, and positions past
 * tripBeans are skipped. Each bind builds a fresh TripDailySightInfoAdapter for the nested
 * recycler.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.ui.activity.SiteMapActivity;
import com.ixvevik.sineo.library.city.SiteMapParam;
import com.ixvevik.sineo.library.bean.HotelBean;
import com.ixvevik.sineo.library.bean.ProductCategory;
import com.ixvevik.sineo.library.bean.TripDay;
import com.ixvevik.sineo.library.itemdecoration.RecycleViewDivider;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.MapNavigator;
import com.ixvevik.sineo.library.util.PhoneDialogUtil;
import com.ixvevik.sineo.library.widget.TitleLeftTextView;

import java.util.List;

public class TripDailyInfoAdapter extends EasyRecyclerViewAdapter {
    private Context context;
    private List<TripDay> tripBeans;
    /**
     * The hotel view fields are reassigned on every bind to the current holder's views, so they
     * only point at the most recently bound row.
     */
    private TitleLeftTextView hotelNameView;
    private TitleLeftTextView roomTypeView;
    private TitleLeftTextView hotelContactView;
    private TitleLeftTextView hotelAddressView;
    /**
     * These are also overwritten per bind, so they hold the nested recycler and adapter of the
     * last bound row that had sights.
     */
    private EasyRecyclerView sightRecycler;
    private TripDailySightInfoAdapter sightAdapter;

    public void setTripBeans(List<TripDay> tripBeans) {
        this.tripBeans = tripBeans;
    }

    public TripDailyInfoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{
                R.layout.item_trip_daily_info
        };
    }

    @SuppressWarnings("ResourceType")
    @Override
    public void onBindItem(EasyRecyclerViewHolder easyRecyclerViewHolder, int i) {
        LogUtil.log("position=" + i);
        // Rows beyond tripBeans stay as inflated; for example, a row count of 4 from setTrips with
        // 3 trip days leaves position 3 unbound.
        if (i >= tripBeans.size()) {
            return;
        }
        final TripDay tripBean = tripBeans.get(i);
        LogUtil.log("tripBean = " + tripBean.toString());
        TitleLeftTextView dayInfoView = (TitleLeftTextView) easyRecyclerViewHolder.getView(R.id.item_day_info);
        TextView dayImageTextView = (TextView) easyRecyclerViewHolder.getView(R.id.day_image_textview);
        // Concatenating with an empty string turns the step value into text before it is shown in
        // the day badge.
        dayImageTextView.setText("" + tripBean.getStep());
        dayInfoView.setTitle(tripBean.getStart_date() + "出发");
        // Visibility is set in both branches because holders are recycled, and a row that earlier
        // showed a hotel would otherwise keep the section visible. A null list and an empty list
        // both hide it.
        if (tripBean.getHotels() == null || tripBean.getHotels().size() == 0) {
            LinearLayout hotelLinearLayout = (LinearLayout) easyRecyclerViewHolder.getView(R.id.hotel_linearlayout);
            hotelLinearLayout.setVisibility(View.GONE);
        } else {
            ((LinearLayout) easyRecyclerViewHolder.getView(R.id.hotel_linearlayout)).setVisibility(View.VISIBLE);
            // Only the first hotel of the day is shown, even when the list holds more.
            final HotelBean hotelBean = tripBean.getHotels().get(0);

            hotelNameView = (TitleLeftTextView) easyRecyclerViewHolder.getView(R.id.hotel_name_titlelefttextview);
            roomTypeView = (TitleLeftTextView) easyRecyclerViewHolder.getView(R.id.room_type_titlelefttextview);
            hotelContactView = (TitleLeftTextView) easyRecyclerViewHolder.getView(R.id.hotel_contact_titlelefttextview);
            hotelAddressView = (TitleLeftTextView) easyRecyclerViewHolder.getView(R.id.hotel_address_titlelefttextview);
            hotelNameView.setTitle(hotelBean.getHotel_name());
            hotelNameView.setContent("（" + hotelBean.getLevel_desc() + "）");
            StringBuilder stringBuilder = new StringBuilder();
            List<ProductCategory> productList = hotelBean.getHotel_products();
            // Joins the room product descriptions with a full-width comma and no trailing
            // separator, so [A, B, C] gives A，B，C. An empty product list leaves the room type
            // blank.
            for (int j = 0; j < productList.size(); j++) {
                stringBuilder.append(productList.get(j).getDescription());
                if (j != (productList.size() - 1)) {
                    stringBuilder.append("，");
                }
            }


            roomTypeView.setContent(stringBuilder.toString());

            hotelContactView.setContent(hotelBean.getPhone());

            hotelAddressView.setContent(hotelBean.getAddress());

            RelativeLayout contactLayout = (RelativeLayout) easyRecyclerViewHolder.getView(R.id.hotel_contact_relativelayout);
            // The listener captures this row's final hotelBean, so a tap dials that hotel's phone
            // even after the view fields move on to another row.
            contactLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhoneDialogUtil.callPhone(context, hotelBean.getPhone());
                }
            });

            RelativeLayout addressLayout = (RelativeLayout) easyRecyclerViewHolder.getView(R.id.hotel_address_relativelayout);
            // Opens SiteMapActivity from the stored context, passing the hotel's map parameter as
            // a serializable extra and the with-navigation flag.
            addressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    SiteMapParam siteMapParam = MapNavigator.createFromHotelItem(hotelBean, "酒店导航", 1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SITEMAP_PARAM", siteMapParam);
                    intent.putExtras(bundle);
                    intent.setClass(context, SiteMapActivity.class);
                    intent.putExtra("FROM_FLAG", "TYPE_WITH_NAVI");
                    context.startActivity(intent);
                }
            });

        }
        LinearLayout sightLinearLayout = (LinearLayout) easyRecyclerViewHolder.getView(R.id.sight_linearlayout);
        if (tripBean.getSights() == null || tripBean.getSights().size() == 0) {
            sightLinearLayout.setVisibility(View.GONE);
        } else {
            sightLinearLayout.setVisibility(View.VISIBLE);
            sightRecycler = (EasyRecyclerView) easyRecyclerViewHolder.getView(R.id.schedule_schedule_daily_sight_info_recycler);
            // A new adapter is built on every bind. Its setList gives the row count and
            // setSightBeans gives the data the rows read, so both receive the same sight list.
            sightAdapter = new TripDailySightInfoAdapter(context);
            sightAdapter.setList(tripBean.getSights());
            sightAdapter.setSightBeans(tripBean.getSights());
            sightRecycler.setAdapter(sightAdapter);
            // The recycler view is reused across binds, so the divider is added only once; without
            // this check, each rebind would stack another divider.
            if (sightRecycler.getItemDecorationCount() == 0) {
                sightRecycler.addItemDecoration(RecycleViewDivider.createHorizontalDivider(context));
            }
        }
    }

    @Override
    public int getItemType(int i) {
        // There is a single layout, so every row uses type 0.
        return 0;
    }

    /**
     * Sets the adapter list, which gives the row count; rows bind from tripBeans (setTripBeans).
     */
    public void setTrips(List trips) {
        setList(trips);
    }
}
