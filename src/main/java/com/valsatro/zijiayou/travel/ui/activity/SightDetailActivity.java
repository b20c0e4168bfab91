/*
 * Shows one sight's details and lets the user confirm ticket products for it. initPresenter reads
 * the "SIGHT", "DATE", "STEP" and "PRODUCT_ID" extras and asks SightDetailPresenter for the
 * details. SightCallback fills in the screen when the response code is 0. Prices from the response
 * are copied into the product list of the SightBean that was passed in, and that list goes to the
 * ticket view. onSure returns the ticket view's list as the "SIGHT_PRODUCT" result. Tapping the
 * address opens SiteMapActivity without navigation, and scrolling the app bar cross-fades the
 * toolbar background and the back button.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.widget.SightDetailTicketView;
import com.valsatro.zijiayou.travel.widget.banner.BannerItem;
import com.valsatro.zijiayou.travel.widget.banner.BannerView;
import com.ixvevik.sineo.library.bean.ProductCategory;
import com.ixvevik.sineo.library.bean.SightBean;
import com.ixvevik.sineo.library.city.SightDetailResponse;
import com.ixvevik.sineo.library.city.SiteMapParam;
import com.ixvevik.sineo.library.city.GeoPoint;
import com.ixvevik.sineo.library.city.SightDetailEntity;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.api.SightDetailPresenter;
import com.ixvevik.sineo.library.util.MapNavigator;
import com.ixvevik.sineo.library.callback2.ResultCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SightDetailActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        // Requests a translucent status bar on API 19 and above, before the layout id is returned.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return R.layout.activity_sight_detail;
    }

    private Toolbar toolbar4;
    private AppBarLayout appBarLayout;
    private RelativeLayout toolbarBackground;
    private ImageView backButton;

    private BannerView banner;

    private TextView sightPhone;
    private TextView sightName;
    private TextView sightLevelName;
    private TextView sightSummary;
    private TextView sightAddress;
    private LinearLayout addressLayout;
    private TextView sightSeasonNotice;
    private TextView sightOpenTime;
    private TextView sightBookNotice;

    private SightDetailTicketView ticketView;

    /**
     * Taken from the intent. Its product list gets the fetched prices and is passed to the ticket
     * view.
     */
    private SightBean sightEntity;

    /**
     * Stays null until a successful response arrives, and the address click listener ignores taps
     * until then.
     */
    private SightDetailResponse sightInfo;
    @Override
    protected void initViews() {
        toolbar4 = (Toolbar) findViewById(R.id.toolbar_4);
        toolbar4.setTitle("");
        setSupportActionBar(toolbar4);
        appBarLayout = (AppBarLayout) findViewById(R.id.toolbar_layout);
        toolbarBackground = (RelativeLayout) findViewById(R.id.toolbar_bg_rl);
        backButton = (ImageView) findViewById(R.id.back_iv);

        banner = (BannerView) findViewById(R.id.item_banner);

        sightPhone = (TextView) findViewById(R.id.sight_phone);

        sightName = (TextView) findViewById(R.id.sight_name);
        sightLevelName = (TextView) findViewById(R.id.sight_level_name);
        sightSummary = (TextView) findViewById(R.id.sight_summary);
        sightAddress = (TextView) findViewById(R.id.sight_address);
        addressLayout = (LinearLayout) findViewById(R.id.sight_address_ll);
        sightSeasonNotice = (TextView) findViewById(R.id.sight_season_notice);
        sightOpenTime = (TextView) findViewById(R.id.sight_open_time);
        sightBookNotice = (TextView) findViewById(R.id.sight_book_notice);

        ticketView = (SightDetailTicketView) findViewById(R.id.sight_detail_ticket_view);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // height is the distance the app bar can collapse, and i runs from 0 down to
                // -height. With an app bar of 600 and a toolbar of 200, height is 400. At i = -200
                // the background alpha is 0.5 and the back button alpha is 0.5. At -400 they are 1
                // and 0.
                float height = appBarLayout.getHeight() - toolbar4.getHeight();
                float offset = Math.abs(i) / height;
                toolbarBackground.setAlpha(offset);
                backButton.setAlpha(1 - offset);
            }
        });
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sightInfo == null) return;
                openSiteMap(SightDetailActivity.this);
            }
        });
    }

    private void openSiteMap(Context context) {
        Intent siteMapIntent = new Intent();
        // The GeoPoint gets the longitude first and the latitude second, together with the sight's
        // address and name.
        SiteMapParam siteMapParam = MapNavigator.createItem("景区导航",
                1,
                new GeoPoint(sightInfo.getLongitude(), sightInfo.getLatitude()),
                sightInfo.getAddress(),
                sightInfo.getSight_name());
        Bundle bundle = new Bundle();
        bundle.putSerializable("SITEMAP_PARAM", siteMapParam);
        siteMapIntent.putExtras(bundle);
        siteMapIntent.setClass(context, SiteMapActivity.class);
        // This flag is stored in the same extras bundle. SiteMapActivity enables navigation only
        // for "TYPE_WITH_NAVI", so this opens the map without it.
        siteMapIntent.putExtra("FROM_FLAG", "TYPE_WITHOUT_NAVI");
        context.startActivity(siteMapIntent);
    }

    @Override
    protected void initPresenter() {
        // The "SIGHT" extra must be present, because its id is read straight away. STEP and
        // PRODUCT_ID default to 0 if missing, and DATE may be null.
        sightEntity = (SightBean) getIntent().getSerializableExtra("SIGHT");
        int sightId = sightEntity.getSight_id();
        String date = getIntent().getStringExtra("DATE");
        int step = getIntent().getIntExtra("STEP", 0);
        int productId = getIntent().getIntExtra("PRODUCT_ID", 0);
        SightDetailPresenter presenter = new SightDetailPresenter(this, SightDetailResponse.class, new SightCallback());
        presenter.fetchSightDetail(buildRequestParams(sightId, step, productId, date));
    }

    private SightDetailEntity buildRequestParams(int sightId, int step, int product_id, String date) {
        SightDetailEntity entity = new SightDetailEntity();
        entity.setSight_id(sightId);
        entity.setProduct_id(product_id);
        entity.setStart_date(date);
        entity.setStep(step);
        return entity;
    }

    /**
     * onError gets only a status code and shows it as an error. The parsed response arrives in
     * onSuccess, where code 0 means the detail is shown.
     */
    private class SightCallback implements ResultCallback {

        @Override
        public void onError(int code) {
            showError(code);
        }

        @Override
        public void onSuccess(Object data) {
            SightDetailResponse sightDetailEntity = (SightDetailResponse) data;
            // A null response is ignored. A non-zero code shows the server's message as a toast
            // instead of the details.
            if (sightDetailEntity == null) return;
            if (sightDetailEntity.getCode() == 0) {
                showSightDetail(sightDetailEntity);
            } else {
                showToast(sightDetailEntity.getMsg());
            }
        }

        @Override
        public void onComplete() {
        }
    }

    private void showSightDetail(SightDetailResponse sightBean) {
        this.sightInfo = sightBean;
        sightName.setText(sightBean.getSight_name());
        // The check uses level_name but the text shows level_desc, wrapped in full-width
        // parentheses.
        if (!TextUtils.isEmpty(sightBean.getLevel_name())) {
            sightLevelName.setVisibility(View.VISIBLE);
            sightLevelName.setText("（" + sightBean.getLevel_desc() + "）");
        }
        sightSummary.setText(sightBean.getSummary());
        sightAddress.setText(sightBean.getAddress());
        sightOpenTime.setText("开放时间：" + sightBean.getOpen_time());
        sightBookNotice.setText(sightBean.getBook_notice());
        sightSeasonNotice.setText(sightBean.getHigh_season_date_desc());

        sightPhone.setText(sightBean.getPhone());

        // Has to run before setData so that the ticket view gets the updated prices.
        syncProductPrices(sightBean.getSight_products(), sightEntity);// 根据接口返回的数据同步产品价格
        ticketView.setData(sightEntity.getSight_products()); // 产品信息设置

        showBanner(sightBean.getImages());
    }

    private void showBanner(List<String> urls) {
        List<BannerItem> bannerList = new ArrayList<>();
        // Null or empty URLs give an empty banner, and scrolling is turned off in every case.
        if (urls != null && urls.size() > 0) {
            for (int i = 0; i < urls.size(); i++) {
                BannerItem item = new BannerItem();
                item.setImg(urls.get(i));
                bannerList.add(item);
            }
        }
        banner.setData(bannerList);
        banner.setScroll(false);
    }


    /**
     * 根据接口返回的数据同步产品价格
     *
     * @param first 接口返回的产品列表
     * @param second 缓存的景点对象
     */
    private void syncProductPrices(List<ProductCategory> first, SightBean second){
        // Copies prices by position only: response item i goes to cached item i. With a response
        // of [100, 80] and a cached list of [90, 70], the cached list becomes [100, 80]. A null
        // list or different sizes leave every price unchanged.
        if (first == null) return;
        if (second == null) return;
        List<ProductCategory> secondProducts = second.getSight_products();
        if (secondProducts == null) return;
        if (secondProducts.size() != first.size()) return;
        for (int i = 0; i < first.size(); i++) {
            secondProducts.get(i).setPrice(first.get(i).getPrice());
        }
    }

    /**
     * onBack and onCancel both just go back, so no result is set.
     */
    public void onBack(View view) {
        onBackPressed();
    }

    public void onCancel(View view) {
        onBackPressed();
    }

    public void onSure(View view) {
        // If the ticket view's list is null, the activity finishes without calling setResult.
        List<ProductCategory> data = ticketView.getData();
        if (data != null){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The list is cast to Serializable so it can go into the Bundle.
            bundle.putSerializable("SIGHT_PRODUCT", (Serializable) data);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        finish();
    }



}
