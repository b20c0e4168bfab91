/*
 * Binds a list of sights, foods or hotels, with the kind chosen once by the type given to the
 * constructor: 1 for sights, 2 for food, 3 for hotels. Each bind looks up the row's views into
 * fields, casts the list item to the matching bean and passes it to the matching refresh method.
 * That method fills the name, a stack of screen-wide images and a collapsible summary, and for
 * hotels also a star row. Tapping the location area opens SiteMapActivity without navigation for
 * sights and hotels, while food taps do nothing. Image sizes come from the screen width read once
 * in the constructor.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.ui.activity.SiteMapActivity;
import com.ixvevik.sineo.library.city.SiteMapParam;
import com.ixvevik.sineo.library.bean.Food;
import com.ixvevik.sineo.library.bean.HotelBean;
import com.ixvevik.sineo.library.bean.SightBean;
import com.ixvevik.sineo.library.util.DensityUtil;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.MapNavigator;
import com.ixvevik.sineo.library.util.TextValidator;

import java.util.List;

public class TripsAdapter extends EasyRecyclerViewAdapter {
    private Context context;
    private LinearLayout imagesLayout;
    private LinearLayout hotelStarLayout;
    private int windowWidth;
    /**
     * Selects the item kind for the whole list; values other than 1, 2 or 3 bind no data and give
     * location taps no action.
     */
    private int type = 0;
    /**
     * These start as empty beans and then hold the last bound sight or hotel; onBindItem copies
     * them into finals before wiring the click listener.
     */
    private HotelBean hotelBean = new HotelBean();
    private SightBean sightBean = new SightBean();
    private TextView hotelStarTextView;
    private RelativeLayout locationLayout;
    private ImageView locationIconView;
    private LinearLayout locationIconLayout;
    private LinearLayout showStarLayout;
    private RelativeLayout loadMoreLayout;
    private CheckBox loadMoreCheckBox;
    private TextView introduceView;
    private TextView nameView;

    /**
     * The context must be an Activity, because the constructor casts it to read the window
     * manager.
     */
    public TripsAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        LogUtil.log("mType = type = " + this.type);
        WindowManager manager = ((Activity) context).getWindowManager();
        Display display = manager.getDefaultDisplay();
        // Pixel width of the default display, taken once; later changes to the display are not
        // picked up.
        windowWidth = display.getWidth();
        LogUtil.log("mWindowWidth --- " + windowWidth);
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{
                R.layout.item_trip
        };
    }


    @Override
    public void onBindItem(EasyRecyclerViewHolder easyRecyclerViewHolder, int i) {
        // The row's views go into fields first because the refresh methods below read those fields
        // rather than the holder.
        locationLayout = (RelativeLayout) easyRecyclerViewHolder.getView(R.id.linear_location);
        nameView = (TextView) easyRecyclerViewHolder.getView(R.id.tv_name);
        imagesLayout = (LinearLayout) easyRecyclerViewHolder.getView(R.id.linear_images);
        hotelStarLayout = (LinearLayout) easyRecyclerViewHolder.getView(R.id.linear_trip_hotel_star);
        hotelStarTextView = (TextView) easyRecyclerViewHolder.getView(R.id.tv_trip_hotel_star);
        introduceView = (TextView) easyRecyclerViewHolder.getView(R.id.tv_introduce);
        loadMoreLayout = (RelativeLayout) easyRecyclerViewHolder.getView(R.id.layout_load_more);
        loadMoreCheckBox = (CheckBox) easyRecyclerViewHolder.getView(R.id.cb_load_more);
        locationIconLayout = (LinearLayout) easyRecyclerViewHolder.getView(R.id.linear_icon_location);
        locationIconView = (ImageView) easyRecyclerViewHolder.getView(R.id.img_location);
        showStarLayout = (LinearLayout) easyRecyclerViewHolder.getView(R.id.linear_show_star);

        LogUtil.log("mType = " + type + "position = " + i);
        LogUtil.log("getList().get(position) = " + getList().get(i).toString());
        // The cast must match the type; for example, a list of hotels bound with type 1 fails with
        // a ClassCastException.
        switch (type) {
            case 1:
                sightBean = (SightBean) getList().get(i);
                refreshSight(sightBean);
                break;
            case 2:
                refreshFood((Food) getList().get(i));
                break;
            case 3:
                hotelBean = (HotelBean) getList().get(i);
                refreshHotel(hotelBean);
                break;
        }

        // Final copies let the listener keep this row's item after later binds overwrite the
        // fields. startSiteMap uses only the copy that matches the type.
        final SightBean sight = sightBean;
        final HotelBean hotel = hotelBean;
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 2) {
                    //美食暂无导航功能
                } else {
                    startSiteMap(hotel, sight);
                }
            }
        });
    }

    /**
     * Builds the map parameter for the current type, then starts SiteMapActivity with it as a
     * serializable extra plus the without-navigation flag. Food and unknown types return before
     * any intent is built.
     */
    private void startSiteMap(HotelBean hotel, SightBean sight) {
        SiteMapParam siteMapParam = null;
        switch (type) {
            case 1:
                siteMapParam = MapNavigator.createFromSightItem(sight, "景点导航", 1);
                break;
            case 2:
                return;
            case 3:
                siteMapParam = MapNavigator.createFromHotelItem(hotel, "酒店导航", 1);
                break;
            default:
                return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("SITEMAP_PARAM", siteMapParam);
        intent.putExtras(bundle);
        intent.setClass(context, SiteMapActivity.class);
        intent.putExtra("FROM_FLAG", "TYPE_WITHOUT_NAVI");
        context.startActivity(intent);
    }

    private void bindSummary(final TextView introduceView, final CheckBox loadMoreCheckBox, final RelativeLayout loadMoreLayout, String summary) {
        introduceView.setText(summary);
        // The line count is only known after layout, so the check runs in a posted runnable. More
        // than 5 lines (e.g. 8) shows the load-more row and clamps the text to 5; 5 or fewer hides
        // the row and lifts the limit.
        introduceView.post(new Runnable() {
            @Override
            public void run() {
                final int counts = introduceView.getLineCount();
                LogUtil.log("行数 --- " + counts);
                if (counts > 5) {
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    introduceView.setMaxLines(5);

                } else {
                    loadMoreLayout.setVisibility(View.GONE);
                    introduceView.setMaxLines(Integer.MAX_VALUE);
                }

            }
        });
        // The checkbox tracks the expanded state. When it is checked, a tap collapses the text
        // back to 5 lines; when unchecked, the tap expands it fully. The check is flipped
        // afterwards.
        this.loadMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreCheckBox.isChecked()) {
                    introduceView.setMaxLines(5);
                } else {
                    introduceView.setMaxLines(Integer.MAX_VALUE);
                }
                loadMoreCheckBox.setChecked(!loadMoreCheckBox.isChecked());
            }
        });
    }


    /**
     * Sights show the location icon but no star row; a null bean leaves the row's views as they
     * were.
     */
    private void refreshSight(SightBean sightsBean) {
        LogUtil.log("refreshSight");
        if (sightsBean != null) {
            LogUtil.log("sightsBean = " + sightsBean);
            locationIconLayout.setVisibility(View.VISIBLE);
            showStarLayout.setVisibility(View.GONE);
            nameView.setText(sightsBean.getSight_name());

            List<String> images = sightsBean.getImage_urls();
            showImages(images);
            bindSummary(introduceView, loadMoreCheckBox, loadMoreLayout, sightsBean.getSummary());
        }
    }

    private void showImages(List<String> images) {
        if (null == images) {
            return;
        }
        LogUtil.log("images = " + images.toString());
        // Old images are removed first so that a recycled row does not append to the previous
        // item's images.
        imagesLayout.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            SimpleDraweeView image = createImageView(images.get(i));
            imagesLayout.addView(image);
        }
    }

    private void refreshFood(Food foodsBean) {
        LogUtil.log("refreshFood = ");
        if (foodsBean != null) {
            LogUtil.log("foodsBean = " + foodsBean);
            // Food hides both the location icon and the star row, in line with type 2 having no
            // navigation.
            locationIconLayout.setVisibility(View.GONE);
            showStarLayout.setVisibility(View.GONE);
            nameView.setText(foodsBean.getFood_name());

            List<String> images = foodsBean.getImage_urls();
            showImages(images);
            bindSummary(introduceView, loadMoreCheckBox, loadMoreLayout, foodsBean.getSummary());
        }
    }

    private void refreshHotel(HotelBean hotelBean) {
        if (hotelBean != null) {
            locationIconLayout.setVisibility(View.VISIBLE);
            showStarLayout.setVisibility(View.VISIBLE);
            // Draws one 15dp star per level with a 4dp left gap plus the level text, so level 4
            // gives four stars. Level 1 or below hides the star row.
            if (hotelBean.getLevel_num() >= 2) {
                showStarLayout.setVisibility(View.VISIBLE);
                hotelStarLayout.removeAllViews();
                for (int i = 0; i < hotelBean.getLevel_num(); i++) {
                    SimpleDraweeView starView = new SimpleDraweeView(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.width = DensityUtil.dpToPx(context, 15.0F);
                    layoutParams.height = DensityUtil.dpToPx(context, 15.0F);
                    layoutParams.setMargins(DensityUtil.dpToPx(context, 4.0F), 0, 0, 0);
                    starView.setLayoutParams(layoutParams);
                    starView.setBackgroundResource(R.mipmap.bg_rating_full);
                    hotelStarLayout.addView(starView);
                }
                hotelStarTextView.setText(hotelBean.getLevel_desc());
            } else {
                showStarLayout.setVisibility(View.GONE);
            }
            StringBuffer nameBuffer = new StringBuffer();
            nameBuffer.append(hotelBean.getHotel_name());
            // With a breakfast name, the text becomes the hotel name plus the bracketed breakfast.
            // The colour range runs from the name's length to the full length; for example, a
            // 4-character name and a 2-character breakfast give 4 to 8, which covers the bracketed
            // part.
            if (!TextUtils.isEmpty(hotelBean.getBreakfast_name())) {
                nameBuffer.append("（" + hotelBean.getBreakfast_name() + "）");
                nameView.setText(TextValidator.createColorSpan(nameBuffer.toString(),
                        android.support.v4.content.ContextCompat.getColor(context, R.color.color_grey_a1), hotelBean.getHotel_name().length(), nameBuffer.toString().length()));
            } else {
                nameView.setText(nameBuffer.toString());
            }
            List<String> images = hotelBean.getImage_urls();
            showImages(images);
            bindSummary(introduceView, loadMoreCheckBox, loadMoreLayout, hotelBean.getSummary());
        }
    }

    @NonNull
    private SimpleDraweeView createImageView(String url) {
        SimpleDraweeView image = new SimpleDraweeView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sizes are raw pixels: the width is the screen width less 120 and the height is 0.6 of
        // that, so 1080 gives 960 by 576.
        layoutParams.width = windowWidth - 60 * 2;
        layoutParams.height = (int) ((windowWidth - 60 * 2) * 0.6);
        layoutParams.setMargins(0, 0, 0, DensityUtil.dpToPx(context, 15.0F));
        image.setLayoutParams(layoutParams);
        // 1.6666 is about 1 / 0.6, which matches the width-to-height ratio set above.
        image.setAspectRatio(1.6666666F);
        image.setImageURI(url);
        return image;
    }

    @Override
    public int getItemType(int i) {
        return 0;
    }
}
