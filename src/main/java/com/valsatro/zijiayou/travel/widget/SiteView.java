/*
 * Displays one site's name, address, opening hours and phone number, with actions to call the site
 * or navigate to it on a map. The three-argument constructor stores showNavigation before initView
 * runs. initView inflates the layout, wires the click handlers and shows or hides the navigation
 * link, and then the SiteMapParam is bound. The handlers read the site field when tapped, not when
 * wired, so they see the site assigned after initView. The one-argument constructor leaves site
 * null and the navigation link hidden.
 */
package com.valsatro.zijiayou.travel.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.city.SiteMapParam;
import com.ixvevik.sineo.library.util.MapNavigator;
import com.ixvevik.sineo.library.util.PhoneDialogUtil;

public class SiteView extends LinearLayout {

    private Context context;
    private SiteMapParam site;
    private TextView nameView,addressView, timeView, phoneView;
    private LinearLayout timeLayout, phoneLayout;
    /**
     * This must be set before initView, because only initView reads it.
     */
    private boolean showNavigation;
    public SiteView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SiteView(Context context,SiteMapParam site, boolean showNavigation){
        super(context);
        this.context = context;
        this.showNavigation = showNavigation;
        initView();
        this.site = site;
        bindData(site);
    }

    private void initView() {
        // The layout is inflated with no parent and then added as a child, so its root layout_*
        // attributes are not applied.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_site, null);
        nameView = (TextView)contentView.findViewById(R.id.site_name);
        addressView = (TextView)contentView.findViewById(R.id.site_address);

        timeLayout = (LinearLayout)contentView.findViewById(R.id.site_time_linearlayout);
        timeView = (TextView)contentView.findViewById(R.id.site_time_textview);

        phoneLayout = (LinearLayout)contentView.findViewById(R.id.site_phone_linearlayout);
        phoneView = (TextView)contentView.findViewById(R.id.site_phone_textview);

        TextView navigation = (TextView)contentView.findViewById(R.id.navigation);

        if (showNavigation){
            navigation.setVisibility(View.VISIBLE);
        } else {
            navigation.setVisibility(View.GONE);
        }

        phoneView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the site's phone is blank, a tap dials the fixed number written below.
                if (!TextUtils.isEmpty(site.getPhone())){
                    PhoneDialogUtil.callPhone(context, site.getPhone());
                }else {
                    PhoneDialogUtil.callPhone(context, "400-0000-000");
                }
            }
        });

        navigation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the site's name, location and city to MapNavigator to start a route.
                MapNavigator.navigateTo(context, site.getName(), site.getLocation(), site.getCity());
            }
        });

        addView(contentView);
    }

    private void bindData(SiteMapParam site) {

        // A null site leaves the default texts of the inflated layout.
        if (site == null) {
            return ;
        }

        // A blank name or address keeps whatever the layout already shows.
        if (!TextUtils.isEmpty(site.getName())) {
            nameView.setText(site.getName());
        }

        if (!TextUtils.isEmpty(site.getAddress())) {
            addressView.setText(site.getAddress());
        }


            // Type 1 hides the hours and phone rows, type 2 fills them, and any other value leaves
            // both rows as inflated.
            switch (site.getType()) {
                case 1:
                    timeLayout.setVisibility(View.GONE);
                    phoneLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    // 显示营业时间和联系电话
                    if (!TextUtils.isEmpty(site.getFromTime()) && !TextUtils.isEmpty(site.getToTime())) {
                        timeView.setText("营业时间："+site.getFromTime() + " - " + site.getToTime());
                    }
                    if (site.getPhone() != null && !TextUtils.isEmpty(site.getPhone())) {
                        // The text is cleared and the number is then appended as a span, so the
                        // whole number shows in color_red_00.
                        phoneView.setText("");
                        phoneLayout.setVisibility(View.VISIBLE);
                        SpannableString ss = new SpannableString(site.getPhone());
                        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_red_00)),0,ss.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        phoneView.append(ss);
                    } else {//没有联系电话，隐藏电话
                        phoneLayout.setVisibility(View.GONE);
                    }

                    break;
                default:
                    break;
            }


    }
}
