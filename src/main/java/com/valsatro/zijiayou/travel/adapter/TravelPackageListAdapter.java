/*
 * Binds route product cards for a single-type list, and exposes the binding as a static method
 * that TravelMainAdapter also calls. onBindItem only looks up a card's views and hands them, with
 * the FavoriteProduct at that position, to bindPackageCard. That method sets the image, tag chips,
 * special tag badge, title, type, departure city and price. Because card views are recycled, it
 * resets each part it sets, clearing or hiding it when the product has no value for it.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.widget.LimitLinearLayout;
import com.ixvevik.sineo.library.bean.FavoriteProduct;
import com.ixvevik.sineo.library.util.BitmapTintUtil;
import com.ixvevik.sineo.library.util.DensityUtil;

import java.util.List;

public class TravelPackageListAdapter extends EasyRecyclerViewAdapter {
    private Context context;

    public TravelPackageListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int[] getItemLayouts() {

        return new int[]{R.layout.item_travel_packge};
    }


    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public void onBindItem(EasyRecyclerViewHolder holder, int position) {
        // Every list element must be a FavoriteProduct; anything else fails this cast.
        final FavoriteProduct product = (FavoriteProduct) getList().get(position);
        SimpleDraweeView item_travel_package_img = (SimpleDraweeView) holder.getView(R.id.item_travel_package_img);
        RelativeLayout item_content_rl = (RelativeLayout) holder.getView(R.id.item_content_rl);

        TextView item_travel_package_title = (TextView) holder.getView(R.id.item_travel_package_title);
        TextView item_travel_package_type = (TextView) holder.getView(R.id.item_travel_package_type);
        TextView item_travel_package_from_city = (TextView) holder.getView(R.id.item_travel_package_from_city);
        TextView item_travel_package_money = (TextView) holder.getView(R.id.item_travel_package_money);
        CardView cardView = (CardView) holder.getView(R.id.item_travel_package_card);
        LimitLinearLayout item_travel_package_mark_layout = (LimitLinearLayout) holder.getView(R.id.item_travel_package_mark_layout);
        TextView item_travel_package_title_mark_content = (TextView) holder.getView(R.id.item_travel_package_title_mark_content);

        bindPackageCard(context, position, product, item_travel_package_img, cardView, item_travel_package_title, item_travel_package_type, item_travel_package_from_city, item_travel_package_money, item_travel_package_mark_layout, item_travel_package_title_mark_content);
    }


    public static void bindPackageCard(Context context, int position, FavoriteProduct product, SimpleDraweeView item_travel_package_img, CardView cardView, TextView item_travel_package_title, TextView item_travel_package_type, TextView item_travel_package_from_city, TextView item_travel_package_money, LimitLinearLayout item_travel_package_mark_layout, TextView item_travel_package_title_mark_content) {
        // Fixes the image to a 5:3 width to height ratio, whatever the source image size.
        item_travel_package_img.setAspectRatio(5f / 3f);
        item_travel_package_img.setImageURI(product.getImage_url());
        //单个标签布局
        LinearLayout.LayoutParams markLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        markLayoutParams.setMargins(DensityUtil.dip2px(context, 6), 0, 0, 0);

        //标签布局
        item_travel_package_mark_layout.removeAllViews();
        //标签布局
        if (product.getTags() != null && product.getTags().size() > 0) {
            item_travel_package_mark_layout.setVisibility(View.VISIBLE);
            for (int i = 0, len = product.getTags().size(); i < len; i++) {
                TextView item_mark_tv = new TextView(context);
                item_mark_tv.setTextSize(11);
                item_mark_tv.setSingleLine();
                item_mark_tv.setEllipsize(TextUtils.TruncateAt.END);
                item_mark_tv.setBackgroundResource(R.drawable.shape_item_package_mark_bcg);
                // Tag elements are cast to CharSequence, so each must be a String or another
                // CharSequence.
                item_mark_tv.setText((CharSequence) product.getTags().get(i));
                // The first chip has no left margin; each later chip gets the 6 dp margin to
                // separate it from the one before.
                if (i > 0) {
                    item_mark_tv.setLayoutParams(markLayoutParams);
                }
                item_travel_package_mark_layout.addView(item_mark_tv);
            }
        } else {
            item_travel_package_mark_layout.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout.LayoutParams markTvParams = new RelativeLayout.LayoutParams(
                DensityUtil.dip2px(context, 75),
                DensityUtil.dip2px(context, 29));


        // Position 0 is the top card: it gets a 15 dp top margin and its badge sits 13 dp down.
        // All others get 2 dp and 0, so cards sit closer together below the first. Sides stay 10
        // dp and the bottom 13 dp in every case.
        if (position == 0) {
            layoutParams.setMargins(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 13));
            markTvParams.setMargins(DensityUtil.dip2px(context, 25), DensityUtil.dip2px(context, 13), 0, 0);
        } else {
            layoutParams.setMargins(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 2), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 13));
            markTvParams.setMargins(DensityUtil.dip2px(context, 25), 0, 0, 0);
        }
        cardView.setLayoutParams(layoutParams);
        item_travel_package_title_mark_content.setLayoutParams(markTvParams);


        if (product.getImage_url() != null) {
            item_travel_package_img.setImageURI(product.getImage_url());
        } else {
            item_travel_package_img.setImageURI("");
        }

        if (product.getSpecial_tags() != null) {
            // The color is stored without a leading hash, which is added here; for example FF6600
            // becomes #FF6600. Color.parseColor throws IllegalArgumentException for any value it
            // cannot parse.
            String color = "#" + product.getSpecial_tags().getColor();
            item_travel_package_title_mark_content.setText(product.getSpecial_tags().getTitle());
            // The white tag icon is decoded and tinted with that color to serve as the badge
            // background.
            item_travel_package_title_mark_content.setBackground(BitmapTintUtil.tintBitmap(
                    BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_tags_white),
                    Color.parseColor(color)));

        } else {
            // Without special tags, the badge gets a transparent background and empty text,
            // undoing any badge from a previous product.
            item_travel_package_title_mark_content.setBackgroundColor(Color.TRANSPARENT);
            item_travel_package_title_mark_content.setText("");
        }

        if (product.getProduct_name() != null && product.getProduct_name().length() > 0) {
            item_travel_package_title.setText(product.getProduct_name());
        } else {
            item_travel_package_title.setText("");
        }


        if (TextUtils.isEmpty(product.getType_name())) {
            item_travel_package_type.setText("");
        } else {
            item_travel_package_type.setText(product.getType_name());
        }


        if (product.getCity_name() != null && product.getCity_name().length() > 0) {
            item_travel_package_from_city.setVisibility(View.VISIBLE);
            // The city is followed by 出发 (departure); with no city the whole line is hidden rather
            // than left blank.
            item_travel_package_from_city.setText(product.getCity_name() + "出发");
        } else {
            item_travel_package_from_city.setVisibility(View.GONE);
        }

        // The minimum price is appended after a yuan sign as is, with no number formatting.
        item_travel_package_money.setText("¥" + product.getMin_price());
    }

    /**
     * Sets the products shown (the adapter list); redraws.
     */
    public void setProducts(List products) {
        setList(products);
    }
}
