/*
 * Builds the home page list: a banner or single ad image at row 0, a row of shortcut buttons at
 * row 1, a section title at row 2, package cards in the middle, then a footer and an introduction
 * image as the last two rows. getItemType derives each row's kind from its position and the item
 * count, and onBindItem dispatches to one binder per kind. Ads come from setAds and are read only
 * when row 0 binds. Package cards read getList() at their own position, so the list must also hold
 * entries for the fixed rows. Clicks start other activities with Intent extras and log events
 * through StatService.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.ui.activity.CouponCenterActivity;
import com.valsatro.zijiayou.travel.ui.activity.CustomMadeActivity;
import com.valsatro.zijiayou.travel.ui.activity.GeneralWebViewActivity;
import com.valsatro.zijiayou.travel.ui.activity.PackageListActivity;
import com.valsatro.zijiayou.travel.ui.activity.ProductDetailActivity;
import com.valsatro.zijiayou.travel.widget.LimitLinearLayout;
import com.valsatro.zijiayou.travel.widget.banner.BannerItem;
import com.valsatro.zijiayou.travel.widget.banner.BannerView;
import com.ixvevik.sineo.library.bean.Banner;
import com.ixvevik.sineo.library.bean.FavoriteProduct;
import com.ixvevik.sineo.library.city.WebViewParams;
import com.ixvevik.sineo.library.util.ApiEnvironment;
import com.ixvevik.sineo.library.util.DensityUtil;
import com.ixvevik.sineo.library.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TravelMainAdapter extends EasyRecyclerViewAdapter implements BannerView.OnBannerClickListener {
    private Context context;
    /**
     * Ads from setAds; onBannerClick and the single-image click both index into this list.
     */
    private List<Banner> ads;
    /**
     * Rebuilt from ads on each carousel bind, one entry per ad in the same order, so a carousel
     * position maps directly onto an ads index.
     */
    private List<BannerItem> bannerItems = new ArrayList<>();

    public TravelMainAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int[] getItemLayouts() {

        // getItemType(position) returns 0 to 5, one per entry here, so this order must match those
        // type numbers. Types 2 and 5 share the same title layout.
        return new int[]{R.layout.item_travel_banner, R.layout.item_mall, R.layout.item_travel_packge_title, R.layout.item_travel_packge, R.layout.item_travel_introduce, R.layout.item_travel_packge_title};

    }

    @Override
    public int getItemType(int position) {
        // Rows 0 to 2 are tested before the tail rows, so they win on short lists. Example: with 5
        // items, row 3 is the footer (5) and row 4 the introduction (4), leaving no package card.
        // With 4 items, row 2 stays the title and row 3 is the introduction, so no footer shows.
        int typeCount = getItemCount();
        if (position == 0) {
            return 0;
        }
        if (position == 1) {
            return 1;
        }
        if (position == 2) {
            return 2;
        }
        if (position == typeCount - 2) {
            return 5;
        }
        if (position == typeCount - 1) {
            return 4;
        }
        return 3;
    }

    @Override
    public void onBindItem(EasyRecyclerViewHolder holder, int position) {
        // The binder is chosen from getItemType(position), so it always agrees with the layout
        // picked for that position.
        int type = getItemType(position);
        LogUtil.log("recycleViewItemType=" + type);
        switch (type) {
            case 0:
                bindBanner(holder);
                break;
            case 1:
                bindSelfDrivingButtons(holder);
                break;
            case 2:
                bindHeader(holder);
                break;
            case 3:
                bindPackage(holder, position);
                break;
            case 4:
                bindIntroduce(holder);
                break;
            case 5:
                bindMoreFooter(holder);
                break;
        }
    }

    /**
     * 绑定精品路线推荐标题
     */
    private void bindHeader(EasyRecyclerViewHolder holder) {
        TextView textView = (TextView) holder.getView(R.id.item_textview);
        textView.setText("精品路线推荐");
        textView.setPadding(DensityUtil.dip2px(context, 15), 0, 0, 0);
        textView.setTextSize(19);
        textView.setTextColor(context.getResources().getColor(R.color.color_black_46));
        textView.setGravity(Gravity.LEFT);
    }

    /**
     * 绑定查看更多路线底部
     */
    private void bindMoreFooter(EasyRecyclerViewHolder holder) {
        final TextView textView = (TextView) holder.getView(R.id.item_textview);
        textView.setText("查看更多路线 >");
        textView.setTextColor(context.getResources().getColor(R.color.color_blue_b6d3));
        textView.setGravity(Gravity.CENTER);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PackageListActivity.class);
                // Opens PackageListActivity with TYPE 0, unlike the first three shortcut buttons,
                // which pass 1 to 3.
                intent.putExtra("TYPE", 0);
                context.startActivity(intent);
                StatService.onEvent(context, "home_selfhelp", "TO DO");
            }
        });
    }

    /**
     * Only stores the list and returns this for chaining; it does not redraw, so new ads appear
     * only when row 0 is next bound, for example after setItems.
     */
    public TravelMainAdapter setAds(List<Banner> ads) {
        this.ads = ads;
        return this;
    }

    private void bindBanner(EasyRecyclerViewHolder holder) {
        final BannerView banner = (BannerView) holder.getView(R.id.item_banner);
        final SimpleDraweeView item_img = (SimpleDraweeView) holder.getView(R.id.item_img);

        // Two or more ads use the scrolling carousel and exactly one shows as a static image. With
        // none, the carousel is hidden and the image is left untouched.
        if (ads != null && ads.size() > 1) {
            // The adapter itself receives carousel clicks in onBannerClick.
            banner.addListener(this);
            // Cleared first so that binding row 0 again does not append the same ads a second
            // time.
            bannerItems.clear();
            for (int i = 0; i < ads.size(); i++) {
                BannerItem bannerItem = new BannerItem();
                bannerItem.setImg(ads.get(i).getPic());
                bannerItem.setLink(ads.get(i).getUrl());
                bannerItem.setTitle(ads.get(i).getTitle());
                bannerItems.add(bannerItem);
            }
            banner.setInterval(3).setData(bannerItems);
            banner.setScroll(true);
        } else {
            banner.setVisibility(View.GONE);

            if (ads == null || ads.isEmpty()) return;

            item_img.setImageURI(ads.get(0).getPic());
            item_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty category routes only ZIJIAYOU_PRODUCT to product detail, passing
                    // the params id as a string; any other non-empty category does nothing. A null
                    // or empty category opens a web page built from the ad's url, title, picture
                    // and description, with share button and progress bar.
                    if (ads.get(0).getCategory() != null && ads.get(0).getCategory().length() > 0) {

                        if (ads.get(0).getCategory().equals("ZIJIAYOU_PRODUCT")) {
                            Intent intent = new Intent(context, ProductDetailActivity.class);
                            intent.putExtra("PACKAGE_INFO_PRODUCT_ID", "" + ads.get(0).getParams().getId());
                            context.startActivity(intent);
                        }
                    } else {
                        WebViewParams webViewParams = new WebViewParams();
                        webViewParams.setTitle(ads.get(0).getTitle());
                        webViewParams.setUrl(ads.get(0).getUrl());
                        webViewParams.setImageUrl(ads.get(0).getPic());
                        webViewParams.setDescription(ads.get(0).getDescription());
                        webViewParams.setNeedShareButton(true);
                        webViewParams.setNeedProgressBar(true);
                        Intent intent = new Intent(context, GeneralWebViewActivity.class);
                        intent.putExtra("WEBVIEWCONFIG", webViewParams);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    private void bindSelfDrivingButtons(EasyRecyclerViewHolder holder) {
        LinearLayout main_self_driving = (LinearLayout) holder.getView(R.id.item_main_self_driving);
        LinearLayout main_zhoubian_driving = (LinearLayout) holder.getView(R.id.item_main_zhoubian_driving);
        LinearLayout main_group_driving = (LinearLayout) holder.getView(R.id.item_main_group_driving);
        LinearLayout main_custom_driving = (LinearLayout) holder.getView(R.id.item_main_custom_driving);
        LinearLayout main_luxury_driving = (LinearLayout) holder.getView(R.id.item_main_luxury_driving);
        LinearLayout main_rent_car = (LinearLayout) holder.getView(R.id.item_main_rent_car);
        main_self_driving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first three buttons open PackageListActivity with TYPE 1, 2 and 3
                // respectively; the other three open their own screens.
                Intent intent = new Intent(context, PackageListActivity.class);
                // 自助游
                intent.putExtra("TYPE", 1);
                context.startActivity(intent);
                StatService.onEvent(context, "home_selfhelp", "TO DO");
            }
        });
        main_zhoubian_driving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PackageListActivity.class);
                intent.putExtra("TYPE", 2);
                context.startActivity(intent);
                StatService.onEvent(context, "home_che_x", "TO DO");
            }
        });
        main_group_driving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PackageListActivity.class);
                intent.putExtra("TYPE", 3);
                context.startActivity(intent);
                StatService.onEvent(context, "home_motorcade", "TO DO");
            }
        });
        main_custom_driving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CustomMadeActivity.class);
                context.startActivity(intent);
                StatService.onEvent(context, "home_customized", "TO DO");
            }
        });
        main_luxury_driving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CouponCenterActivity.class);
                context.startActivity(intent);
                StatService.onEvent(context, "home_coupon_center", "TO DO");
            }
        });
        main_rent_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRentCar(R.mipmap.bg_main_rent_car);
                StatService.onEvent(context, "home_rentcar", "TO DO");
            }
        });
    }

    /**
     * 匠心打造介绍
     */
    private void bindIntroduce(EasyRecyclerViewHolder holder) {
        ImageView imageView = (ImageView) holder.getView(R.id.item_travel_introduce_layout);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewParams webViewParams = new WebViewParams();
                webViewParams.setTitle("飞鸟匠心打造");
                webViewParams.setNeedProgressBar(true);
                // The page address is the web base URL with feature-introduce appended directly,
                // so the base must already end with a path separator.
                webViewParams.setUrl(ApiEnvironment.getWebBaseUrl() + "feature-introduce");
                webViewParams.setNeedShareButton(false);
                Intent intent = new Intent(context, GeneralWebViewActivity.class);
                intent.putExtra("WEBVIEWCONFIG", webViewParams);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 路线item
     */
    private void bindPackage(EasyRecyclerViewHolder holder, int position) {
        LimitLinearLayout item_travel_package_mark_layout = (LimitLinearLayout) holder.getView(R.id.item_travel_package_mark_layout);

        // Items that are not FavoriteProduct are left unbound. Position is never 0 here because
        // getItemType(0) is the banner, so cards always get the smaller top margin from
        // bindPackageCard.
        if (getList().get(position) instanceof FavoriteProduct) {
            final FavoriteProduct favoriteProduct = (FavoriteProduct) getList().get(position);

            LinearLayout item_travel_package_layout = (LinearLayout) holder.getView(R.id.item_travel_package_layout);
            item_travel_package_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("PACKAGE_INFO_PRODUCT_ID", "" + favoriteProduct.getProduct_id());
                    context.startActivity(intent);
                }
            });


            SimpleDraweeView item_travel_package_img = (SimpleDraweeView) holder.getView(R.id.item_travel_package_img);
            TextView item_travel_package_title_mark_content = (TextView) holder.getView(R.id.item_travel_package_title_mark_content);
            TextView item_travel_package_title = (TextView) holder.getView(R.id.item_travel_package_title);
            TextView item_travel_package_type = (TextView) holder.getView(R.id.item_travel_package_type);
            TextView item_travel_package_from_city = (TextView) holder.getView(R.id.item_travel_package_from_city);
            TextView item_travel_package_money = (TextView) holder.getView(R.id.item_travel_package_money);

            RelativeLayout item_content_rl = (RelativeLayout) holder.getView(R.id.item_content_rl);
            CardView cardView = (CardView) holder.getView(R.id.item_travel_package_card);
            // Shares card binding with TravelPackageListAdapter. Passing the adapter position also
            // selects the card margins there.
            TravelPackageListAdapter.bindPackageCard(context, position, favoriteProduct, item_travel_package_img, cardView, item_travel_package_title, item_travel_package_type, item_travel_package_from_city, item_travel_package_money, item_travel_package_mark_layout, item_travel_package_title_mark_content);
        }
    }


    @Override
    public void onBannerClick(int position) {
        // Positions past the end wrap around: with 3 items, position 4 becomes 4 % 3 = 1. The
        // wrapped index is then used on ads, which matches bannerItems in length and order after a
        // carousel bind.
        if (bannerItems.size() <= position) {
            position = position % bannerItems.size();
        }
        LogUtil.log("ads--->" + ads.get(position).toString());
        // Same routing as the single-image click in bindBanner, applied to the clicked ad instead
        // of the first one.
        if (ads.get(position).getCategory() != null && ads.get(position).getCategory().length() > 0) {

            if (ads.get(position).getCategory().equals("ZIJIAYOU_PRODUCT")) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("PACKAGE_INFO_PRODUCT_ID", "" + ads.get(position).getParams().getId());
                context.startActivity(intent);
            }
        } else {
            WebViewParams webViewParams = new WebViewParams();
            webViewParams.setTitle(ads.get(position).getTitle());
            webViewParams.setUrl(ads.get(position).getUrl());
            webViewParams.setImageUrl(ads.get(position).getPic());
            webViewParams.setDescription(ads.get(position).getDescription());
            webViewParams.setNeedShareButton(true);
            webViewParams.setNeedProgressBar(true);
            Intent intent = new Intent(context, GeneralWebViewActivity.class);
            intent.putExtra("WEBVIEWCONFIG", webViewParams);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the rental page at the H5 base URL in the web view activity, with a progress bar and
     * no share button.
     */
    private void openRentCar(int imageId) {

        WebViewParams webViewParams = new WebViewParams();
        webViewParams.setTitle("飞鸟租车");
        webViewParams.setNeedProgressBar(true);
        webViewParams.setUrl(ApiEnvironment.getH5BaseUrl());
        webViewParams.setNeedShareButton(false);
        Intent intent = new Intent(context, GeneralWebViewActivity.class);
        intent.putExtra("WEBVIEWCONFIG", webViewParams);
        context.startActivity(intent);
    }

    /**
     * Sets the home page entries (the adapter list, which getItemType(int) counts from); redraws.
     */
    public void setItems(List items) {
        setList(items);
    }
}
