/*
 * Shows the detail page of one travel product: initData reads the product id from the launching
 * intent and sends a detail query. Its onSuccess fills the header, the banner, a price strip of up
 * to seven days, one recommended product and four tabbed WebViews. A ViewPager with two synced
 * TabLayouts picks which WebView sits in the shared web container, and the scroll listener swaps
 * in a pinned copy of the tab bar once the page scrolls past the tabs and the toolbar has fully
 * faded in. The favourite checkbox adds or cancels a favourite, the booking button and price cells
 * open SelectDateActivity, and sharing hands a screenshot to ShareActivity and waits for its
 * result broadcast. All four WebViews share one timeout timer and two failure flags.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.PackageInfoPagerAdapter;
import com.valsatro.zijiayou.travel.adapter.PackageInfoRecommendAdpater;
import com.valsatro.zijiayou.travel.adapter.TravelPackageInfoMoneyListAdapter;
import com.valsatro.zijiayou.travel.ui.fragment.TravelWebViewFragment;
import com.valsatro.zijiayou.travel.widget.MyPackageScrollView;
import com.valsatro.zijiayou.travel.widget.PackageInfoMoneyRecyclerView;
import com.valsatro.zijiayou.travel.widget.banner.BannerItem;
import com.valsatro.zijiayou.travel.widget.banner.BannerView;
import com.ixvevik.sineo.library.model.travel.DatePriceBean;
import com.ixvevik.sineo.library.model.travel.ProductDetailRequest;
import com.ixvevik.sineo.library.model.travel.ProductDetailResult;
import com.ixvevik.sineo.library.model.travel.AddFavouriteResult;
import com.ixvevik.sineo.library.model.travel.AddFavouriteRequest;
import com.ixvevik.sineo.library.model.travel.CancelFavouriteRequest;
import com.ixvevik.sineo.library.model.BaseResult;
import com.ixvevik.sineo.library.model.ShareParam;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.callback.RequestCallback;
import com.ixvevik.sineo.library.http.RequestTask;
import com.ixvevik.sineo.library.http.QueryTask;
import com.ixvevik.sineo.library.util.AccountUtils;
import com.ixvevik.sineo.library.util.ToastUtils;
import com.ixvevik.sineo.library.util.DateUtils;
import com.ixvevik.sineo.library.util.PhoneUtils;
import com.ixvevik.sineo.library.util.LogUtils;
import com.ixvevik.sineo.library.util.PreferencesHelper;
import com.ixvevik.sineo.library.util.ScreenUtils;
import com.ixvevik.sineo.library.widget.NoDataView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PackageInfoActivity extends BaseActivity implements View.OnClickListener, BannerView.OnBannerListener, RequestCallback {

    private LinearLayout            linearLayout;
    private Toolbar                 toolbar;
    private CheckBox                collectionCheck;
    private TextView                commitView;
    private BannerView              bannerView;
    private ImageView               callButton;
    private RelativeLayout          backLayout, shareLayout;
    private AppBarLayout            appBar;
    private LinearLayout            commendCarLayout;
    private PackageInfoMoneyRecyclerView moneyRecycler;
    private EasyRecyclerView        recommendRecycler;
    private TabLayout               tabBar, tabTopBar;
    private ViewPager               viewPager;
    private PackageInfoPagerAdapter pagerAdapter;
    /**
     * These fragments only supply ViewPager pages and tab titles; the tab URLs are loaded into the
     * four WebViews below, not into these fragments.
     */
    private TravelWebViewFragment   tripFragment, costFragment, noticeFragment, policyFragment;
    private SimpleDraweeView        bannerOnlyImage;
    private TextView                productNameView, markTypeView, markAddressView, moneyView, specialView, loadingView;
    private LinearLayout            specialLayout, moneyLayout, tabLayout, tabTopLayout;
    private RelativeLayout          webLayout;
    private ImageView               toolbarBackground, toolbarBackIcon, shareButton;
    private TextView                titleView;
    /**
     * Built in code rather than inflated, and only one of them is attached to webLayout at a time,
     * chosen by the selected pager page.
     */
    private WebView                 tripWebView, costWebView, noticeWebView, policyWebView;
    private LinearLayout            noDataLayout;
    private NoDataView              noDataView;
    private MyPackageScrollView     scrollView;

    /**
     * Price ranges from the detail result; bindProduct expands them into one DatePriceBean per day
     * in dates.
     */
    private List<ProductDetailResult.Price> prices;
    private List<ProductDetailResult.SiteProduct> recommendProducts;
    private List<DatePriceBean> dates;
    /**
     * Reused holder for the ids sent in a cancel request; it is cleared before each use, so it
     * always carries exactly one id.
     */
    private List<Integer> favouriteIds;
    private TravelPackageInfoMoneyListAdapter moneyAdapter;
    private PackageInfoRecommendAdpater recommendAdapter;
    private RequestTask favouriteTask;
    /**
     * One request object reused for every cancel; only its id list changes between sends.
     */
    private CancelFavouriteRequest favouriteRequest;
    private PreferencesHelper userStore;
    private ProductDetailRequest productRequest;
    private ProductDetailResult productDetail;
    private String productId;
    /**
     * Y position of the in-page tab bar, refreshed on every scroll event and used to jump back to
     * the tabs when the page changes.
     */
    private int scrollOffset;

    /**
     * Replaced on every page start, so it refers only to the most recent WebView load's timer.
     */
    private Timer timeoutTimer;
    private ShareReceiver shareReceiver;

    /**
     * Result handler for adding a favourite. On code 0 with a non-zero id it stores that id on
     * productDetail so a later cancel can send it. On code 0 with id 0 nothing happens; on any
     * other code the server message is shown; a null result is ignored.
     */
    private final RequestCallback favouriteCallback = new RequestCallback() {
        @Override
        public void onFailure(int any) {
            showError(any);
        }

        @Override
        public void onSuccess(Object obj) {
            AddFavouriteResult result = (AddFavouriteResult) obj;
            if (result != null) {
                if (result.getCode() == 0) {
                    if (result.getFavourites_id() != 0) {
                        productDetail.setFavourites_id(result.getFavourites_id());
                        showToast("已收藏");
                    }
                } else {
                    showToast(result.getMsg());
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_package_info;
    }

    @Override
    protected void initView() {
        // On API 19 and above the status bar is made translucent so the layout can draw beneath
        // it; onFailure pads the no-data layout by the status bar height for the same reason.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        StatService.onEvent(this, "product_list_product", "TO DO");
        // Hands this window's decor view to ShareActivity through a static field.
        ShareActivity.rootView = getWindow().getDecorView();
        shareButton = (ImageView) findViewById(R.id.package_info_share);
        tabBar = (TabLayout) findViewById(R.id.package_info_tab);
        tabTopBar = (TabLayout) findViewById(R.id.package_info_tab_top);
        viewPager = (ViewPager) findViewById(R.id.package_info_pager);
        recommendRecycler = (EasyRecyclerView) findViewById(R.id.package_info_recommend_recycler);
        backLayout = (RelativeLayout) findViewById(R.id.toolbar_back_layout);
        shareLayout = (RelativeLayout) findViewById(R.id.toolbar_share_layout);
        callButton = (ImageView) findViewById(R.id.package_info_call);
        collectionCheck = (CheckBox) findViewById(R.id.package_info_collection);
        commitView = (TextView) findViewById(R.id.package_info_commit);
        bannerOnlyImage = (SimpleDraweeView) findViewById(R.id.package_info_banner_only);
        commendCarLayout = (LinearLayout) findViewById(R.id.package_info_commend_car_layout);
        specialLayout = (LinearLayout) findViewById(R.id.package_info_special_layout);
        webLayout = (RelativeLayout) findViewById(R.id.package_info_web_layout);

        linearLayout = (LinearLayout) findViewById(R.id.linear);
        noDataLayout = (LinearLayout) findViewById(R.id.package_info_no_data_layout);

        // Each WebView is configured before bindProduct calls loadUrl on it. Only the trip view is
        // attached here, matching pager page 0, which is selected first.
        tripWebView = new WebView(this);
        costWebView = new WebView(this);
        noticeWebView = new WebView(this);
        policyWebView = new WebView(this);
        configureWebView(tripWebView);
        configureWebView(costWebView);
        configureWebView(noticeWebView);
        configureWebView(policyWebView);
        webLayout.addView(tripWebView);

        scrollView = (MyPackageScrollView) findViewById(R.id.package_info_scroll);

        tabBar.setTabGravity(TabLayout.GRAVITY_FILL);
        tabTopBar.setTabGravity(TabLayout.GRAVITY_FILL);
        pagerAdapter = new PackageInfoPagerAdapter(getSupportFragmentManager());
        tripFragment = TravelWebViewFragment.newInstance();
        costFragment = TravelWebViewFragment.newInstance();
        noticeFragment = TravelWebViewFragment.newInstance();
        policyFragment = TravelWebViewFragment.newInstance();

        moneyRecycler = (PackageInfoMoneyRecyclerView) findViewById(R.id.package_info_money_recycler);
        // Turns off nested scrolling so the horizontal price strip does not feed its scrolls into
        // the outer scroll view.
        moneyRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.HORIZONTAL);
        moneyRecycler.setLayoutManager(manager);

        appBar = (AppBarLayout) findViewById(R.id.package_info_appbar);
        bannerView = (BannerView) findViewById(R.id.package_info_banner);
        productNameView = (TextView) findViewById(R.id.package_info_product_name);
        markTypeView = (TextView) findViewById(R.id.package_info_mark_type);
        markAddressView = (TextView) findViewById(R.id.package_info_mark_address);
        moneyView = (TextView) findViewById(R.id.package_info_money);
        specialView = (TextView) findViewById(R.id.package_info_special);
        loadingView = (TextView) findViewById(R.id.package_info_loading_view);
        moneyLayout = (LinearLayout) findViewById(R.id.package_info_money_layout);
        tabTopLayout = (LinearLayout) findViewById(R.id.package_info_tab_top_layout);
        tabLayout = (LinearLayout) findViewById(R.id.package_info_tab_layout);

        // setMinimumHeight takes pixels, so the web container keeps at least 1000 px of height
        // even while no page is attached or loaded.
        webLayout.setMinimumHeight(1000);

        noDataView = (NoDataView) findViewById(R.id.package_info_no_data_view);

        StatService.onEvent(this, "product_detail_trip", "TO DO");
    }

    @Override
    protected void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarBackground = (ImageView) findViewById(R.id.toolbar_bcg);
        toolbarBackIcon = (ImageView) toolbar.findViewById(R.id.img_toolbar_back_black);
        titleView = (TextView) toolbar.findViewById(R.id.package_info_title);
        setSupportActionBar(toolbar);

        getToolbarTitle().setText("产品详情");
    }

    @Override
    protected void initListener() {
        // Repeats the detail query from initData. The same productRequest object is reused, so a
        // user id set by an earlier send stays in it; the id is only written again while logged
        // in.
        noDataView.setButton("重新加载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productId != null && productId.length() > 0) {
                    QueryTask loader = new QueryTask(PackageInfoActivity.this, ProductDetailResult.class, PackageInfoActivity.this);
                    if (AccountUtils.isLoggedIn(userStore)) {
                        productRequest.setUser_id(userStore.getString("ID_KEY"));
                    }
                    productRequest.setProduct_id(productId);
                    loader.send(productRequest);
                }
            }
        });

        shareLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        callButton.setOnClickListener(this);
        commitView.setOnClickListener(this);
        bannerView.addListener(this);

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The app bar can scroll by its height minus the toolbar's. Example: a 600 px bar
                // and a 150 px toolbar give 450; an offset of -225 gives ratio 0.5, so the
                // background and title are half shown and the back icon and share button are half
                // faded. At -450 the ratio is 1 and the bar is fully collapsed.
                float totalScroll = appBarLayout.getHeight() - toolbar.getHeight(); // 滑动的距离
                float ratio = Math.abs(verticalOffset) / totalScroll; // 滑动的比例

                toolbarBackground.setAlpha(ratio);
                toolbarBackIcon.setAlpha(1 - ratio);
                shareButton.setAlpha(1 - ratio);
                titleView.setAlpha(ratio);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each case leaves exactly the selected page's WebView inside webLayout, resets
                // that view to its top and logs a statistics event. Page indexes 0 to 3 match the
                // tab order that bindProduct uses when it fills the pager and loads the URLs.
                switch (position) {
                    case 0:
                        webLayout.addView(tripWebView);
                        webLayout.removeView(costWebView);
                        webLayout.removeView(noticeWebView);
                        webLayout.removeView(policyWebView);
                        tripWebView.scrollTo(0, 0);
                        StatService.onEvent(PackageInfoActivity.this, "product_detail_trip", "TO DO");
                        break;
                    case 1:
                        webLayout.removeView(tripWebView);
                        webLayout.removeView(noticeWebView);
                        webLayout.removeView(policyWebView);
                        webLayout.addView(costWebView);
                        costWebView.scrollTo(0, 0);
                        StatService.onEvent(PackageInfoActivity.this, "product_detail_cost_explain", "TO DO");
                        break;
                    case 2:
                        webLayout.addView(noticeWebView);
                        webLayout.removeView(costWebView);
                        webLayout.removeView(tripWebView);
                        webLayout.removeView(policyWebView);
                        noticeWebView.scrollTo(0, 0);
                        StatService.onEvent(PackageInfoActivity.this, "product_detail_book_notice", "TO DO");
                        break;
                    case 3:
                        webLayout.addView(policyWebView);
                        webLayout.removeView(costWebView);
                        webLayout.removeView(noticeWebView);
                        webLayout.removeView(tripWebView);
                        policyWebView.scrollTo(0, 0);
                        StatService.onEvent(PackageInfoActivity.this, "product_detail_cancel_policy", "TO DO");
                        break;
                }
                // While the pinned tab bar shows, the outer scroll jumps back to the in-page tab
                // position, so the newly attached page starts at its top under the pinned tabs.
                if (tabTopLayout.getVisibility() == View.VISIBLE) {
                    scrollView.scrollTo(0, scrollOffset);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
                // i1 is the new vertical scroll position. The pinned bar shows only while that
                // position lies between the tab bar's y and the web bottom plus that y, and the
                // back icon's alpha is exactly 0, which happens when the app bar is fully
                // collapsed. Example: tabs at y 800 and a web container spanning 900 to 2900 pin
                // the bar for scroll positions from 800 to 3700.
                scrollOffset = (int) tabLayout.getY();
                int webBottom = (int) (webLayout.getY() + webLayout.getHeight());
                if (i1 >= scrollOffset && i1 <= webBottom + scrollOffset && toolbarBackIcon.getAlpha() == 0.0f) {
                    tabTopLayout.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the in-page tab bar's space in the layout,
                    // so content does not jump and its getY stays usable for scrollOffset.
                    tabLayout.setVisibility(View.INVISIBLE);
                } else {
                    tabTopLayout.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        collectionCheck.setOnClickListener(this);

        // Needs moneyAdapter, which initData creates, to exist before this runs. The position
        // indexes dates, which holds at most seven days, and that day's Date is passed on as
        // START_DATE. Clicks do nothing until the detail has loaded.
        moneyAdapter.setOnItemClickListener(new EasyRecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (productDetail != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PRODUCT_DETAIL", productDetail);
                    bundle.putSerializable("START_DATE", dates.get(position).getTime());
                    openActivity(bundle, SelectDateActivity.class);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // With a missing or empty id no query is sent, so the page stays on its loading text.
        productId = getIntent().getStringExtra("PACKAGE_INFO_PRODUCT_ID");

        userStore = new PreferencesHelper(this);
        recommendProducts = new ArrayList<>();
        favouriteIds = new ArrayList<>();
        favouriteRequest = new CancelFavouriteRequest();
        productRequest = new ProductDetailRequest();
        // Handles cancel results. The toast shows only on code 0, and the favourites id stored on
        // productDetail is left unchanged.
        favouriteTask = new RequestTask(this, BaseResult.class, new RequestCallback() {
            @Override
            public void onFailure(int any) {
                showError(any);
            }

            @Override
            public void onSuccess(Object obj) {
                BaseResult result = (BaseResult) obj;
                if (result.getCode() == 0) {
                    showToast("取消收藏");
                }
            }
        });

        if (productId != null && productId.length() > 0) {
            QueryTask loader = new QueryTask(this, ProductDetailResult.class, this);
            if (AccountUtils.isLoggedIn(userStore)) {
                productRequest.setUser_id(userStore.getString("ID_KEY"));
            }
            productRequest.setProduct_id(productId);
            loader.send(productRequest);
        }

        // Both adapters are handed their lists later, in bindProduct.
        moneyAdapter = new TravelPackageInfoMoneyListAdapter(this);
        recommendAdapter = new PackageInfoRecommendAdpater(this);

        // This receiver is unregistered in onDestroy.
        registerShareReceiver();
    }

    /**
     * 构建分享参数
     *
     * @param productDetail 产品详情
     */

    private ShareParam buildShareParam(ProductDetailResult productDetail) {
        // Expects getShare() to return a share block. Both content and description take the share
        // description; the type is a fixed value.
        ShareParam param = new ShareParam();
        param.setType(4);
        param.setTitle(productDetail.getShare().getTitle());
        param.setContent(productDetail.getShare().getDescription());
        param.setDescription(productDetail.getShare().getDescription());
        param.setImageUrl(productDetail.getShare().getPic());
        param.setShareUrl(productDetail.getShare().getUrl());
        return param;
    }

    /**
     * 分享
     *
     * @param shareParam 分享参数
     */

    private void share(ShareParam shareParam) {
        Bundle bundle = new Bundle();
        // The screenshot is taken before ShareActivity opens, so it shows this page, and it is
        // passed through a static field rather than the bundle.
        ShareActivity.screenShot = ScreenUtils.captureScreen(this);
        bundle.putSerializable("SHARE_PARAM", shareParam);
        openActivity(bundle, ShareActivity.class);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.package_info_call:
                PhoneUtils.callCustomerService(this);
                StatService.onEvent(this, "product_detail_consultation", "TO DO");
                break;
            // A CheckBox flips its checked state before the click listener runs. Unchecked now
            // means the user is removing the favourite, so the stored favourites id is sent for
            // cancelling; checked means the favourite is being added. A user who is not logged in
            // has the check reverted and is sent to log in.
            case R.id.package_info_collection: {
                // 收藏
                if (productDetail != null) {
                    if (AccountUtils.isLoggedIn(userStore)) {
                        if (!collectionCheck.isChecked()) {
                            favouriteIds.clear();
                            favouriteIds.add(productDetail.getFavourites_id());
                            favouriteRequest.setFavourites_ids(favouriteIds);
                            favouriteTask.send(favouriteRequest);
                        } else {
                            addFavourite();
                        }
                    } else {
                        collectionCheck.setChecked(false);
                        openActivity(LoginActivity.class);
                    }
                }
                StatService.onEvent(this, "product_detail_favourite", "TO DO");
                break;
            }
            case R.id.package_info_commit: {
                // 提交
                if (productDetail != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PRODUCT_DETAIL", productDetail);
                    openActivity(bundle, SelectDateActivity.class);
                    StatService.onEvent(this, "product_detail_book", "TO DO");
                }
                break;
            }
            case R.id.toolbar_back_layout: {
                finish();
                break;
            }
            case R.id.toolbar_share_layout: {
                // 分享点击事件统计
                if (productDetail != null) {
                    StatService.onEvent(this, "product_detail_share", "TO DO");
                    share(buildShareParam(productDetail));
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(int code) {
        loadingView.setText("加载失败...");
        showError(code);
        noDataLayout.setVisibility(View.VISIBLE);
        noDataLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    public void onSuccess(Object obj) {
        // The no-data layout is hidden even when the result code is not 0, and in that case
        // nothing else is bound.
        noDataLayout.setVisibility(View.GONE);
        ProductDetailResult result = (ProductDetailResult) obj;
        if (result.getCode() == 0) {
            productDetail = result;
            bindProduct(productDetail);

            List<BannerItem> bannerResources = new ArrayList<>();
            // With more than one image the scrolling banner is filled and setScroll(false) is
            // applied. With exactly one image the banner is hidden and that image is shown on its
            // own. With no images the banner is left untouched.
            if (result.getImages() != null && result.getImages().size() > 0) {
                bannerResources.clear();
                if (result.getImages().size() > 1) {
                    for (int i = 0; i < result.getImages().size(); i++) {
                        BannerItem bannerItem = new BannerItem();
                        bannerItem.setImg(result.getImages().get(i));
                        bannerResources.add(bannerItem);
                    }
                    bannerView.setBannerList(bannerResources);
                    bannerView.setScroll(false);
                } else {
                    bannerView.setVisibility(View.GONE);
                    bannerOnlyImage.setVisibility(View.VISIBLE);
                    bannerOnlyImage.setImageURI(result.getImages().get(0));
                }
            }
        }
    }

    /**
     * 绑定产品初始信息
     *
     * @param productDetail 产品详情信息
     */

    private void bindProduct(ProductDetailResult productDetail) {
        // Fills the header fields from the detail. An empty or missing advantage text hides its
        // whole section.
        productNameView.setText(productDetail.getProduct_name());
        markAddressView.setText(productDetail.getCity_name() + "出发");
        if (productDetail.getAdvantage() != null && productDetail.getAdvantage().length() > 0) {
            specialView.setText(productDetail.getAdvantage());
        } else {
            specialLayout.setVisibility(View.GONE);
        }
        moneyView.setText("￥" + productDetail.getMin_price());
        markTypeView.setText(productDetail.getType_name());

        // is_fav 0 shows the product as not collected; any other value shows it as collected,
        // which sets the starting state that the click handler in onClick toggles.
        if (productDetail.getIs_fav() == 0) {
            collectionCheck.setChecked(false);
        } else {
            collectionCheck.setChecked(true);
        }

        // 推荐产品
        if (productDetail.getSite_products() != null && productDetail.getSite_products().getProduct_id() != 0) {
            commendCarLayout.setVisibility(View.VISIBLE);
            recommendProducts.add(productDetail.getSite_products());
            recommendAdapter.setList(recommendProducts);
            recommendRecycler.setAdapter(recommendAdapter);
        }

        // 价格列表
        prices = productDetail.getPrices();
        dates = new ArrayList<>();
        if (prices != null && prices.size() > 0) {
            moneyLayout.setVisibility(View.VISIBLE);
        }
        // Expands each price range into one entry per calendar day, ends included, labelled "M/d".
        // Example: a range from the 30th of a 31-day month to the 2nd of the next gives four
        // entries at that range's day price. A date that fails to parse leaves its Calendar at the
        // current time; when both fail, cBeg is created first and so is not after cEnd, giving one
        // entry for today.
        SimpleDateFormat formatter = new SimpleDateFormat("M/d");
        for (int i = 0; prices != null && i < prices.size(); i++) {
            Calendar cBeg = Calendar.getInstance();
            Date dBeg = DateUtils.parse(prices.get(i).getStart_time(), "yyyy-MM-dd");
            if (dBeg != null) {
                cBeg.setTime(dBeg);
            }
            Calendar cEnd = Calendar.getInstance();
            Date dEnd = DateUtils.parse(prices.get(i).getEnd_time(), "yyyy-MM-dd");
            if (dEnd != null) {
                cEnd.setTime(dEnd);
            }
            while (!cBeg.after(cEnd)) {
                DatePriceBean agItem = new DatePriceBean();
                agItem.setDate(formatter.format(cBeg.getTime()));
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an
                // index from 0 to 6.
                agItem.setWeek(DateUtils.getWeekName(cBeg.get(Calendar.DAY_OF_WEEK) - 1));
                agItem.setMoney(prices.get(i).getDay());
                agItem.setTime(cBeg.getTime());
                dates.add(agItem);
                cBeg.add(Calendar.DATE, 1); // 日期加1(包含结束)
            }
        }
        // Keeps the first seven days in the order of the price list; the ranges are not sorted
        // here. subList returns a view backed by the longer list.
        if (dates.size() > 7) {
            dates = dates.subList(0, 7);
        }
        moneyAdapter.setList(dates);
        moneyRecycler.setAdapter(moneyAdapter);

        // Expects at least four tabs. Tab i supplies both the title of pager page i and the URL of
        // WebView i, which keeps them aligned with the cases in onPageSelected. Both tab bars are
        // attached to the same pager, so selecting a tab in either one moves both.
        if (productDetail.getTabs() != null) {
            pagerAdapter.addFragment(tripFragment, productDetail.getTabs().get(0).getTitle());
            pagerAdapter.addFragment(costFragment, productDetail.getTabs().get(1).getTitle());
            pagerAdapter.addFragment(noticeFragment, productDetail.getTabs().get(2).getTitle());
            pagerAdapter.addFragment(policyFragment, productDetail.getTabs().get(3).getTitle());

            viewPager.setAdapter(pagerAdapter);
            tabBar.setupWithViewPager(viewPager);
            tabTopBar.setupWithViewPager(viewPager);

            tripWebView.loadUrl(productDetail.getTabs().get(0).getUrl());
            costWebView.loadUrl(productDetail.getTabs().get(1).getUrl());
            noticeWebView.loadUrl(productDetail.getTabs().get(2).getUrl());
            policyWebView.loadUrl(productDetail.getTabs().get(3).getUrl());
        }
    }


    /**
     * Banner clicks are ignored.
     */
    @Override
    public void onBannerClick(int position) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareReceiver != null) {
            unregisterReceiver(shareReceiver);
        }
    }

    /**
     * 添加收藏
     */

    private void addFavourite() {
        // A new task is made for each add, with the user id from the stored ID_KEY and the product
        // id from the intent; the result goes to favouriteCallback.
        RequestTask task = new RequestTask(this, AddFavouriteResult.class, favouriteCallback);
        AddFavouriteRequest request = new AddFavouriteRequest();
        request.setUser_id(userStore.getString("ID_KEY"));
        request.setId_type("ID");
        request.setProduct_id(productId);
        task.send(request);
    }

    /**
     * Both flags are shared by all four WebViews and are never reset. The first page to finish
     * sets pageLoaded for every later timeout, and any error on any view (other than an HTTP
     * error for a subresource) marks all of them as failed.
     */
    private boolean timedOut = false;
    private boolean pageLoaded = false;

    /**
     * Each WebView gets its own client, but every client writes to the same timeoutTimer, timedOut
     * and pageLoaded fields, so a failure or finish on one view affects how the others are
     * handled.
     */
    private void configureWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setBlockNetworkLoads(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start schedules a 10 s check on a timer thread. The earlier timer
                // keeps running after this field is replaced, so every started load still gets its
                // own check.
                timeoutTimer = new Timer();
                TimerTask timeoutTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The flag is read when the 10 s are up, not when the check is scheduled.
                        // The timer thread only posts a message, and timeoutHandler does the
                        // WebView work on the main thread, since WebView methods must be called
                        // there.
                        if (!pageLoaded) {
                            timedOut = true;
                            timeoutHandler.sendEmptyMessage(0);
                        }
                    }
                };
                timeoutTimer.schedule(timeoutTask, 10000);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                pageLoaded = true;

                // If a timeout or error has already set timedOut, the loading text changes to the
                // failure message and the whole web container is hidden; otherwise the loading
                // text is removed.
                if (timedOut) {
                    loadingView.setText("加载失败...");
                    webLayout.setVisibility(View.GONE);
                } else {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // This older signature is the one WebView calls before API 23; either path marks
                // the load as failed.
                LogUtils.d("oldonReceivedError");
                timedOut = true;
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtils.d("onReceivedError");
                timedOut = true;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                LogUtils.d("onReceivedHttpError");
                // HTTP errors count as a failure only for the main page, so a missing image or
                // script on a page does not fail it.
                if (request.isForMainFrame()) {
                    timedOut = true;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default WebViewClient cancels the load on an SSL error, and the flag then
                // marks the page as failed.
                super.onReceivedSslError(view, handler, error);
                LogUtils.d("onReceivedSslError");
                timedOut = true;
            }
        });
    }

    /**
     * Created without a Looper during field initialisation, so it runs on the thread that builds
     * the activity, the main thread. Message 0 stops all four WebViews at once, whichever load
     * timed out.
     */
    private Handler timeoutHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 0:
                    tripWebView.stopLoading();
                    costWebView.stopLoading();
                    noticeWebView.stopLoading();
                    policyWebView.stopLoading();
                    LogUtils.d("10秒过后停止加载");
                    break;
            }
        }
    };

    /**
     * 注册分享回调状态接受
     */

    private void registerShareReceiver(){
        // Listens for share results; onDestroy unregisters this receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_SHARE_RETURN_STATUS");
        shareReceiver = new ShareReceiver();
        registerReceiver(shareReceiver, intentFilter);
    }

    private class ShareReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d("ShareBroadCastReceiver, onReceive");
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("BROADCAST_SHARE_RETURN_STATUS")) {
                    // A missing extra reads as 3 and falls to the default branch, as does any
                    // value other than 1 (success) or 2 (failure).
                    switch (intent.getIntExtra("BROADCAST_SHARE_RETURN_STATUS", 3)) {
                        case 1:
                            //分享成功
                            ToastUtils.show(context, "分享成功");
                            break;
                        case 2:
                            //分享失败
                            ToastUtils.show(context, "分享失败");
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
