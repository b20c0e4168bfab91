/*
 * Binds one row per sight of a trip day, showing the numbered sight name, ticket product lines,
 * opening time and address. A tap on the address opens SiteMapActivity in navigation mode. As with
 * the day adapter, the row count comes from setList while rows read from sightBeans, so the caller
 * passes the same list to both. Positions beyond sightBeans are left unbound.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.ui.activity.SiteMapActivity;
import com.ixvevik.sineo.library.city.SiteMapParam;
import com.ixvevik.sineo.library.bean.ProductCategory;
import com.ixvevik.sineo.library.bean.SightBean;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.MapNavigator;
import com.ixvevik.sineo.library.widget.TitleLeftTextView;

import java.util.List;

public class TripDailySightInfoAdapter extends EasyRecyclerViewAdapter {
    private Context context;
    private List<SightBean> sightBeans;
    /**
     * These view fields are overwritten on every bind, so they hold the views of the last bound
     * row.
     */
    TitleLeftTextView sightNameView;
    TitleLeftTextView openHourView;
    TitleLeftTextView sightAddressView;
    private RelativeLayout addressLayout;

    public void setSightBeans(List<SightBean> sightBeans) {
        this.sightBeans = sightBeans;
    }

    public TripDailySightInfoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{
                R.layout.item_trip_daily_sight_info
        };
    }


    @Override
    public void onBindItem(EasyRecyclerViewHolder easyRecyclerViewHolder, int i) {
        LogUtil.log("position=" + i);
        if (i >= sightBeans.size()) {
            return;
        }
        sightNameView = (TitleLeftTextView) easyRecyclerViewHolder.getView(R.id.sight_name_titlelefttextview);
        openHourView  = (TitleLeftTextView) easyRecyclerViewHolder.getView(R.id.sight_open_hour_titlelefttextview);
        sightAddressView = (TitleLeftTextView) easyRecyclerViewHolder.getView(R.id.sight_address_titlelefttextview);
        final SightBean sightBean = sightBeans.get(i);
        // Numbers sights from one, so position 0 shows sight 1 ahead of the name.
        sightNameView.setTitle("景区" + (i + 1) + "：" + sightBean.getSight_name());
        StringBuilder stringBuilder = new StringBuilder();
        List<ProductCategory> productList = sightBean.getSight_products();
        // Puts each ticket product description on its own line with no trailing newline, so two
        // products give two lines. An empty list gives empty ticket text.
        for (int j = 0; j < productList.size(); j++) {
            stringBuilder.append(productList.get(j).getDescription());
            if (j != (productList.size() - 1)) {
                stringBuilder.append("\n");
            }
        }
        LogUtil.log("productList.size() =" + productList.size() + ";string.toString()=" + stringBuilder.toString());
        TextView ticketTextView = (TextView) easyRecyclerViewHolder.getView(R.id.sight_ticket_textview);
        ticketTextView.setText(stringBuilder.toString());
        openHourView.setContent(sightBean.getOpen_time());
        sightAddressView.setContent(sightBean.getAddress());
        addressLayout = (RelativeLayout) easyRecyclerViewHolder.getView(R.id.sight_address_relativelayout);
        // The listener captures this row's final sightBean, so the map opens for the tapped sight
        // rather than the last bound one.
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                SiteMapParam siteMapParam = MapNavigator.createFromSightItem(sightBean, "景区导航", 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("SITEMAP_PARAM", siteMapParam);
                intent.putExtras(bundle);
                intent.setClass(context, SiteMapActivity.class);
                intent.putExtra("FROM_FLAG", "TYPE_WITH_NAVI");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemType(int i) {
        return 0;
    }
}
