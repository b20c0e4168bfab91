/*
 * Shows one travel product's detail page. It fetches the product by the id in the launching
 * intent, then fills the header, the price-date strip, the banner, the comments and the AI-guide
 * button. The server's used_h5 flag then picks how the itinerary is built. When the flag is 0, a
 * second request fetches three text tabs, which are laid out natively under two radio bars kept in
 * sync. Any other value loads four WebViews behind a ViewPager with two tab strips. One scroll
 * listener pins the matching bar and tracks the current section, and onClick routes sharing,
 * favourites, booking, section jumps and the trip-mode toggle.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.lorvevia.sdk.admin.AiSdkDirector;
import com.lorvevia.sdk.admin.AiSdkImplBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.CommentListAdapter;
import com.valsatro.zijiayou.travel.adapter.PackageInfoPagerAdapter;
import com.valsatro.zijiayou.travel.adapter.PackageInfoRecommendAdpater;
import com.valsatro.zijiayou.travel.adapter.TravelPackageInfoMoneyListAdapter;
import com.valsatro.zijiayou.travel.ui.fragment.TravelWebViewFragment;
import com.valsatro.zijiayou.travel.widget.ItemTitleTextView;
import com.valsatro.zijiayou.travel.widget.MyPackageScrollView;
import com.valsatro.zijiayou.travel.widget.PackageInfoMoneyRecyclerView;
import com.valsatro.zijiayou.travel.widget.RouteSummaryView;
import com.valsatro.zijiayou.travel.widget.TripDetailsView;
import com.valsatro.zijiayou.travel.widget.TripHtmlView;
import com.valsatro.zijiayou.travel.widget.TripRecommendCarView;
import com.valsatro.zijiayou.travel.widget.banner.BannerItem;
import com.valsatro.zijiayou.travel.widget.banner.BannerView;
import com.ixvevik.sineo.library.api.FavouritePresenter;
import com.ixvevik.sineo.library.api.ProductPresenter;
import com.ixvevik.sineo.library.city.BaseResult;
import com.ixvevik.sineo.library.city.ShareParams;
import com.ixvevik.sineo.library.bean.CarType;
import com.ixvevik.sineo.library.bean.Comment;
import com.ixvevik.sineo.library.bean.FavoritesAddResult;
import com.ixvevik.sineo.library.bean.FavoritesRemoveRequest;
import com.ixvevik.sineo.library.bean.FavouriteAddRequest;
import com.ixvevik.sineo.library.bean.GetTabDetailResult;
import com.ixvevik.sineo.library.bean.PackageInfoResult;
import com.ixvevik.sineo.library.bean.Price;
import com.ixvevik.sineo.library.bean.data.PriceDate;
import com.ixvevik.sineo.library.bean.ProductDetailRequest;
import com.ixvevik.sineo.library.bean.ProductTabRequest;
import com.ixvevik.sineo.library.bean.TripDay;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.util.CommonUtils;
import com.ixvevik.sineo.library.util.DensityUtil;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.NetworkUtil;
import com.ixvevik.sineo.library.util.ScreenUtil;
import com.ixvevik.sineo.library.util.SessionUtils;
import com.ixvevik.sineo.library.util.TimeFormatUtil;
import com.ixvevik.sineo.library.util.ToastUtils;
import com.ixvevik.sineo.library.util.UserInfoStore;
import com.ixvevik.sineo.library.widget.WKNoDataView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the single click listener for every clickable view it registers; onClick dispatches on
 * the view id.
 */
public class ProductDetailActivity extends BaseActivity implements
															BannerView.OnBannerClickListener, View.OnClickListener {
	private BannerView banner;
	private TextView productName;
	private TextView markAddress;
	private TextView markType;
	private TextView specialView;
	private TextView moneyView;
	private RelativeLayout collectionLayout;
	private CheckBox collectionCheckBox;
	private TextView commitView;
	private TextView titleView;
	private ImageView shareButton;
	private RelativeLayout shareLayout;
	private TextView priceMoreView;

	private SimpleDraweeView singleBannerImage;
	private LinearLayout specialLayout;
	private RelativeLayout webLayout;
	private TextView loadingView;
	private LinearLayout tabLayout;
	private LinearLayout tabTopLayout;
	/**
	 * Y position of the in-flow web tab strip, refreshed on each scroll in the web-tab layout; a
	 * page change scrolls back to it while the pinned copy is showing.
	 */
	private int tabScrollOffset;
	private TabLayout tabs;
	private TabLayout topTabs;
	private ViewPager pager;
	private LinearLayout commendCarLayout;
	private EasyRecyclerView recommendRecycler;
	private RelativeLayout backLayout;
	private PackageInfoMoneyRecyclerView moneyRecycler;
	private LinearLayout noDataLayout;
	private WKNoDataView noDataView;
	private TextView descriptionView;
	private AppBarLayout appBar;
	private ImageView toolbarBackground;
	private ImageView toolbarBack2;
	private Toolbar toolbar3;

	private String productId;
	private String channelId;
	/**
	 * Set together with channelId only when the detail carries an AI guide; otherwise the AI
	 * button is hidden and neither value is read.
	 */
	private int aiGuideId;

	private UserInfoStore userStore;

	/**
	 * Holds at most three car types taken in bindTabs and is the list backing recommendAdapter.
	 */
	private List<CarType> carTypes;
	/**
	 * Last product detail response, null until DetailCallback succeeds; the share, favourite and
	 * booking clicks check it for null before using it.
	 */
	private PackageInfoResult detailData;
	private PackageInfoPagerAdapter pagerAdapter;
	private TravelWebViewFragment tripFragment;
	private TravelWebViewFragment costFragment;
	private TravelWebViewFragment noticeFragment;
	private TravelWebViewFragment policyFragment;
	private TravelPackageInfoMoneyListAdapter moneyAdapter;
	/**
	 * Up to seven bookable days, one entry per calendar day of the price ranges; tapping position
	 * n in the strip books the date stored at index n.
	 */
	private List<PriceDate> dateItems;
	private PackageInfoRecommendAdpater recommendAdapter;

	private Button outlineButton;
	private Button detailsButton;
	private Button topButton;
	private Button aiButton;

	private DrawerLayout drawerLayout;
	private WebView tripWebView;
	private WebView costWebView;
	private WebView noticeWebView;
	private WebView policyWebView;

	private ShareStatusReceiver shareReceiver;
	private GetTabDetailResult tabContent;
	private String productType;

	/**
	 * Handles the product detail request started by loadProductDetail, either on launch or from
	 * the retry button.
	 */
	private class DetailCallback implements ResultCallback {

		@Override
		public void onComplete() {
			finish();
		}

		@Override
		public void onError(int code) {
			// Shows the failure text and the retry view. The top padding equals the status bar
			// height because initViews lets content draw under a translucent status bar on API 19
			// and later.
			hideLoading();
			loadingView.setText("加载失败...");
			showError(code);
			noDataLayout.setVisibility(View.VISIBLE);
			noDataLayout.setPadding(0, ScreenUtil.getStatusBarHeight(ProductDetailActivity.this), 0, 0);
		}

		@Override
		public void onSuccess(Object obj) {
			hideLoading();
			noDataLayout.setVisibility(View.GONE);

			detailData = (PackageInfoResult) obj;
			if (detailData == null) {
				return;
			}
			if (detailData.getCode() == 0) {
				// usedH5 is stored before binding because the scroll listener reads it to pick its
				// handling. A value of 0 fetches the three text tabs for the native layout; any
				// other value loads the four web pages.
				usedH5 = detailData.getUsed_h5();

				bindProductDetail(detailData);

				if (usedH5 == 0) {
					loadTabContent();
				} else {
					showNativeHtml();
				}
			} else {
				showToast(detailData.getMsg());
			}
		}
	}

	/**
	 * Handles the tab text request, which is only sent from DetailCallback, so detailData is
	 * already set when bindNativeTabs reads its tabs and trips.
	 */
	private class TabsCallback implements ResultCallback {

		@Override
		public void onComplete() {
			finish();
		}

		@Override
		public void onError(int code) {
			hideLoading();
			showError(code);
		}

		@Override
		public void onSuccess(Object obj) {
			hideLoading();
			tabContent = (GetTabDetailResult) obj;
			if (tabContent == null) {
				return;
			}
			// bindNativeTabs reads this tabContent for the three text blocks, so it must be
			// assigned first.
			if (tabContent.getCode() == 0) {
				bindNativeTabs();
			} else {
				showToast(tabContent.getMsg());
			}
		}
	}

	// Favourite
	private final FavouritePresenter favouriteLoader = new FavouritePresenter(this, BaseResult.class, new ResultCallback() {

		@Override
		public void onError(int code) {
			showError(code);
		}

		@Override
		public void onSuccess(Object obj) {
			BaseResult result = (BaseResult) obj;
			// The result is cast and read without a null check, unlike the add callback below.
			if (result.getCode() == 0) {
				collectionCheckBox.setChecked(false);

				showToast("取消收藏");
			}
		}

		@Override
		public void onComplete() {
		}
	});

	/**
	 * Reused list that holds the single favourites_id being removed; it is cleared before each
	 * removal.
	 */
	private List<Integer> favouriteIds;
	private FavoritesRemoveRequest favouriteParams;

	private final ResultCallback favouriteCallback = new ResultCallback() {

		@Override
		public void onError(int code) {
			showError(code);
		}

		@Override
		public void onSuccess(Object obj) {
			FavoritesAddResult result = (FavoritesAddResult) obj;
			if (result != null) {
				if (result.getCode() == 0) {
					// A zero favourites_id counts as not added, so the box is left unchanged.
					// Storing the new id in detailData lets a later removal send that id.
					if (result.getFavourites_id() != 0) {
						collectionCheckBox.setChecked(true);
						detailData.setFavourites_id(result.getFavourites_id());
						showToast("已收藏");
					}
				} else {
					showToast(result.getMsg());
				}
			}
		}

		@Override
		public void onComplete() {
		}
	};


	/**
	 * Shared by the clients of all four WebViews. It is set when a load fails or when ten seconds
	 * pass without a finished page, and onPageFinished reads it to show the failure text instead
	 * of the page.
	 */
	private boolean timedOut = false;
	/**
	 * Set by the first onPageFinished of any of the four views; once it is true, pending timeout
	 * tasks do nothing.
	 */
	private boolean pageLoaded = false;
	/**
	 * Replaced by a new Timer each time any of the four pages starts loading.
	 */
	private Timer timeoutTimer;
	/**
	 * Created as an activity field, so it runs on the main thread. The timer's background task
	 * posts message 0 here, and the four views are stopped from that thread.
	 */
	private final Handler timeoutHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					tripWebView.stopLoading();
					costWebView.stopLoading();
					noticeWebView.stopLoading();
					policyWebView.stopLoading();
					LogUtil.log("10秒过后停止加载");
					break;
			}
		}
	};
	private EasyRecyclerView commentList;
	private LinearLayout nativeHtmlLayout;
	private LinearLayout tripLayout;
	private ItemTitleTextView carsTitle;
	private LinearLayout carsLayout;
	private LinearLayout htmlLayout;
	private RouteSummaryView routeSummaryView;
	private AiSdkDirector aiDirector;
	private RadioGroup topRadioGroup;
	private RadioButton topRadio1;
	private RadioButton topRadio2;
	private RadioButton topRadio3;
	private RadioButton topRadio4;
	private RadioGroup radioGroup;
	private RadioButton radio1;
	private RadioButton radio2;
	private RadioButton radio3;
	private RadioButton radio4;
	/**
	 * Display height in pixels; the back-to-top button appears once the scroll passes a third of
	 * it.
	 */
	private int screenHeight;
	/**
	 * Copy of the response's used_h5 flag; 1 makes the scroll listener treat the page as the
	 * web-tab layout.
	 */
	private int usedH5;
	private MyPackageScrollView scrollView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_product_detail;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver is not registered; any exception is swallowed
		// so that teardown is not interrupted.
		try {
			unregisterReceiver(shareReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	protected void initViews() {
		// Lets content draw under the status bar on API 19 and later; the no-data view's top
		// padding in DetailCallback compensates for this.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		aiDirector = AiSdkDirector.getInstance(new AiSdkImplBuilder());
		StatService.onEvent(this, "product_list_product", "TO DO");
		// Stores this window's decor view in a static field of ShareActivity; the end of this
		// method does the same for PriceProtocolActivity.
		ShareActivity.shareView = getWindow().getDecorView();

		shareButton = (ImageView) findViewById(R.id.package_info_share);
		tabs = (TabLayout) findViewById(R.id.package_info_tab);
		topTabs = (TabLayout) findViewById(R.id.package_info_tab_top);
		pager = (ViewPager) findViewById(R.id.package_info_pager);
		recommendRecycler = (EasyRecyclerView) findViewById(R.id.package_info_recommend_recycler);
		backLayout = (RelativeLayout) findViewById(R.id.toolbar_back_layout);
		shareLayout = (RelativeLayout) findViewById(R.id.toolbar_share_layout);
		callButton = (ImageView) findViewById(R.id.package_info_call);
		collectionCheckBox = (CheckBox) findViewById(R.id.package_info_collection);
		collectionLayout = ((RelativeLayout) findViewById(R.id.package_info_collection_layout));

		commitView = (TextView) findViewById(R.id.package_info_commit);
		singleBannerImage = (SimpleDraweeView) findViewById(R.id.package_info_banner_only);
		commendCarLayout = (LinearLayout) findViewById(R.id.package_info_commend_car_layout);
		specialLayout = (LinearLayout) findViewById(R.id.package_info_special_layout);
		webLayout = (RelativeLayout) findViewById(R.id.package_info_web_layout);
		noDataLayout = (LinearLayout) findViewById(R.id.package_info_no_data_layout);
		descriptionView = (TextView) findViewById(R.id.package_info_description);

		// The four WebViews are built in code rather than inflated. Only the trip page is attached
		// at first, and page changes swap which view sits in webLayout.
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

		tabs.setTabGravity(TabLayout.GRAVITY_FILL);
		topTabs.setTabGravity(TabLayout.GRAVITY_FILL);
		// The pager's fragments supply the pages and titles for both tab strips, while the tab
		// URLs are loaded into the WebViews above.
		pagerAdapter = new PackageInfoPagerAdapter(getSupportFragmentManager());
		tripFragment = TravelWebViewFragment.newInstance();
		costFragment = TravelWebViewFragment.newInstance();
		noticeFragment = TravelWebViewFragment.newInstance();
		policyFragment = TravelWebViewFragment.newInstance();

		priceMoreView = (TextView) findViewById(R.id.tv_price_more);
		moneyRecycler = (PackageInfoMoneyRecyclerView) findViewById(R.id.package_info_money_recycler);
		// Nested scrolling is turned off so the horizontal date strip does not take part in the
		// enclosing scroll view's nested scrolling.
		moneyRecycler.setNestedScrollingEnabled(false);
		LinearLayoutManager lm = new LinearLayoutManager(this);
		lm.setOrientation(LinearLayoutManager.HORIZONTAL);
		moneyRecycler.setLayoutManager(lm);

		appBar = (AppBarLayout) findViewById(R.id.package_info_appbar);

		banner = (BannerView) findViewById(R.id.package_info_banner);
		productName = (TextView) findViewById(R.id.package_info_product_name);
		markType = (TextView) findViewById(R.id.package_info_mark_type);
		markAddress = (TextView) findViewById(R.id.package_info_mark_address);
		moneyView = (TextView) findViewById(R.id.package_info_money);
		specialView = (TextView) findViewById(R.id.package_info_special);
		loadingView = (TextView) findViewById(R.id.package_info_loading_view);
		moneyLayout = (LinearLayout) findViewById(R.id.package_info_money_layout);
		tabTopLayout = (LinearLayout) findViewById(R.id.package_info_tab_top_layout);
		tabLayout = (LinearLayout) findViewById(R.id.package_info_tab_layout);
		// Minimum height in pixels, so the web area keeps its space before a page has loaded.
		webLayout.setMinimumHeight(1000);

		noDataView = (WKNoDataView) findViewById(R.id.package_info_no_data_view);
		StatService.onEvent(this, "product_detail_trip", "TO DO");
		bindBackButton();
		commentList = (EasyRecyclerView) findViewById(R.id.comment_list_recycler);
		PriceProtocolActivity.drawingView = getWindow().getDecorView();
	}

	/**
	 * Looks up the section radios and their pinned copies, the floating buttons, the drawer and
	 * the native itinerary containers used by the native layout.
	 */
	private void bindBackButton() {
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		radio1 = (RadioButton) findViewById(R.id.radio_button_1);
		radio2 = (RadioButton) findViewById(R.id.radio_button_2);
		radio3 = (RadioButton) findViewById(R.id.radio_button_3);
		radio4 = (RadioButton) findViewById(R.id.radio_button_4);
		topRadioGroup = (RadioGroup) findViewById(R.id.radio_group_top);
		topRadio1 = (RadioButton) findViewById(R.id.radio_button_1_top);
		topRadio2 = (RadioButton) findViewById(R.id.radio_button_2_top);
		topRadio3 = (RadioButton) findViewById(R.id.radio_button_3_top);
		topRadio4 = (RadioButton) findViewById(R.id.radio_button_4_top);
		outlineButton = (Button) findViewById(R.id.btn_outline);
		detailsButton = (Button) findViewById(R.id.btn_details);
		topButton = (Button) findViewById(R.id.btn_top);
		aiButton = (Button) findViewById(R.id.btn_ai);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Locked closed, so a swipe cannot open the route drawer; only the outline button opens
		// it, and the route summary closes it.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		routeSummaryView = (RouteSummaryView) findViewById(R.id.route_summary_view);
		tripLayout = (LinearLayout) findViewById(R.id.linear_trip_details);
		carsTitle = (ItemTitleTextView) findViewById(R.id.tv_recommend_car_title);
		carsLayout = (LinearLayout) findViewById(R.id.linear_trip_recommend_cars);
		htmlLayout = (LinearLayout) findViewById(R.id.linear_trip_html);
		nativeHtmlLayout = (LinearLayout) findViewById(R.id.relative_native_html);
	}

	@Override
	protected void initData() {
		toolbar3 = (Toolbar) findViewById(R.id.toolbar_detail);
		toolbarBackground = (ImageView) findViewById(R.id.toolbar_bcg);
		toolbarBack2 = (ImageView) toolbar3.findViewById(R.id.img_toolbar_back_black);
		titleView = (TextView) toolbar3.findViewById(R.id.package_info_title);

		setSupportActionBar(toolbar3);
		getTitleName().setText("产品详情");
	}

	@Override
	protected void initListeners() {
		noDataView.setButton("重新加载", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry repeats the full detail request, including the loading indicator.
				loadProductDetail();
			}
		});
		shareLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		callButton.setOnClickListener(this);
		commitView.setOnClickListener(this);
		descriptionView.setOnClickListener(this);
		aiButton.setOnClickListener(this);
		banner.addListener(this);
		// Fades in the toolbar background and title, and fades out the back and share icons, as
		// the bar collapses. With a 600px bar and a 150px toolbar, an offset of -225 gives 225/450
		// = 0.5. toolbarBack2 reaches alpha 0 only when the offset equals that whole height, and
		// the scroll code treats alpha 0 as the collapsed state.
		appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				int height = appBarLayout.getHeight() - toolbar3.getHeight();
				float persent = (Math.abs(verticalOffset) / (float) height);
				toolbarBackground.setAlpha(persent);
				toolbarBack2.setAlpha(1 - persent);
				shareButton.setAlpha(1 - persent);
				titleView.setAlpha(persent);
			}
		});

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Each tab leaves one WebView attached to webLayout and detaches the others. It
				// then scrolls that view to its top and logs the tab's analytics event.
				switch (position) {
					case 0:
						webLayout.addView(tripWebView);
						webLayout.removeView(costWebView);
						webLayout.removeView(noticeWebView);
						webLayout.removeView(policyWebView);
						tripWebView.scrollTo(0, 0);
						StatService.onEvent(ProductDetailActivity.this, "product_detail_trip", "TO DO");
						break;
					case 1:
						webLayout.removeView(tripWebView);
						webLayout.removeView(noticeWebView);
						webLayout.removeView(policyWebView);
						webLayout.addView(costWebView);
						costWebView.scrollTo(0, 0);
						StatService.onEvent(ProductDetailActivity.this, "product_detail_cost_explain", "TO DO");
						break;
					case 2:
						webLayout.addView(noticeWebView);
						webLayout.removeView(costWebView);
						webLayout.removeView(tripWebView);
						webLayout.removeView(policyWebView);
						noticeWebView.scrollTo(0, 0);
						StatService.onEvent(ProductDetailActivity.this, "product_detail_book_notice", "TO DO");
						break;
					case 3:
						webLayout.addView(policyWebView);
						webLayout.removeView(costWebView);
						webLayout.removeView(noticeWebView);
						webLayout.removeView(tripWebView);
						policyWebView.scrollTo(0, 0);
						StatService.onEvent(ProductDetailActivity.this, "product_detail_cancel_policy", "TO DO");
						break;
				}

				// While the pinned strip is showing, the scroll view jumps back to the in-flow
				// strip's position, so the new page starts right under the tabs.
				if (tabTopLayout.getVisibility() == View.VISIBLE) {
					scrollView.scrollTo(0, tabScrollOffset);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				int scrollY = scrollView.getScrollY();
				// 1 selects the web-tab handling; any other value selects the native section
				// handling, which has its own guards.
				if (usedH5 == 1) {
					updateTabVisibility(scrollY);
				} else {
					updateScrollState(scrollY);
				}
			}

			// The pinned strip shows, and the in-flow strip becomes INVISIBLE so it keeps its
			// space, while scrollY lies between the strip's Y and that Y plus webLayout's bottom
			// edge, and only with the app bar fully collapsed. Example: a strip at 800 and a web
			// bottom at 3000 give a pinned range from 800 to 3800.
			private void updateTabVisibility(int scrollY) {
				tabScrollOffset = (int) tabLayout.getY();
				int webLayoutHeight = (int) (webLayout.getY() + webLayout.getHeight());
				if (scrollY >= tabScrollOffset && scrollY <= tabScrollOffset + webLayoutHeight && toolbarBack2.getAlpha() == 0) {
					tabTopLayout.setVisibility(View.VISIBLE);
					tabLayout.setVisibility(View.INVISIBLE);
				} else {
					tabTopLayout.setVisibility(View.GONE);
					tabLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		collectionLayout.setOnClickListener(this);

		// moneyAdapter must already exist at this point; it is created in initPresenter. A tap
		// passes the whole detail and the chosen day's date to date selection.
		moneyAdapter.setOnItemClickListener(new EasyRecyclerViewHolder.OnItemClickListener() {

			@Override
			public void onItemClick(View item, int position) {
				if (detailData != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("PRODUCT_DETAIL", detailData);
					bundle.putSerializable("START_DATE", dateItems.get(position).getTime());
					startActivityWithExtras(bundle, SelectDateActivity.class);
				}
			}
		});
		priceMoreView.setOnClickListener(this);
		setRadioListeners();
	}

	/**
	 * Smoothly scrolls to the absolute Y that getSectionOffset computes from the current layout.
	 */
	private void scrollToSection(LinearLayout container, int idx) {
		int offset = getSectionOffset(container, idx);
		LogUtil.log("offset =" + offset);
		scrollView.smoothScrollTo(0, offset);
	}

	private void updateScrollState(int scrollY) {
		// Skipped until renderTrips has run and all three text blocks are in place, because the
		// offsets read htmlLayout's first two children.
		if (!detailsRendered || htmlLayout.getChildCount() < 3) {
			return;
		}
		int nativeHtmlY = (int) nativeHtmlLayout.getY();
		LogUtil.log("scrollY=" + scrollY);
		int htmlHeight = (int) htmlLayout.getY() + htmlLayout.getHeight();
		// The pinned radio bar is shown from the native container's Y through that Y plus
		// htmlLayout's bottom edge; outside that range only the in-flow bar shows.
		if (scrollY >= nativeHtmlY && scrollY <= nativeHtmlY + htmlHeight) {
			topRadioGroup.setVisibility(View.VISIBLE);
			radioGroup.setVisibility(View.INVISIBLE);
		} else {
			topRadioGroup.setVisibility(View.GONE);
			radioGroup.setVisibility(View.VISIBLE);
		}
		// Example: on a 1920px screen the back-to-top button appears from a scroll of 640 and
		// hides again below it.
		if (scrollY >= (screenHeight / 3)) {
			if (topButton.getVisibility() == View.GONE) {
				topButton.setVisibility(View.VISIBLE);
			}
		} else {
			if (topButton.getVisibility() == View.VISIBLE) {
				topButton.setVisibility(View.GONE);
			}
		}
		Rect rect = new Rect();
		tripLayout.getHitRect(rect);
		// getLocalVisibleRect is false when no part of the trip list is on screen. The details
		// toggle shows only while the list is visible and the app bar is collapsed, and the
		// outline button joins it only while detailMode is true.
		if (tripLayout.getLocalVisibleRect(rect) && toolbarBack2.getAlpha() == 0) {
			if (detailsButton.getVisibility() == View.GONE) {
				detailsButton.setVisibility(View.VISIBLE);
				if (detailMode) {
					outlineButton.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (detailsButton.getVisibility() == View.VISIBLE) {
				detailsButton.setVisibility(View.GONE);
				outlineButton.setVisibility(View.GONE);
			}
		}

		// Highlights the section containing scrollY in both bars. With top 1230, carsEnd 4040,
		// explainEnd 4540 and noticeEnd 4940, a scroll of 4300 checks the second pair. Positions
		// above top or at or past nativeEnd keep the previous highlight.
		ScrollOffsets scrollOffsets = new ScrollOffsets().computeOffsets();

		int top = scrollOffsets.getTop();
		int tripEnd = scrollOffsets.getTripEnd();
		int carsEnd = scrollOffsets.getCarsEnd();
		int explainEnd = scrollOffsets.getExplainEnd();
		int noticeEnd = scrollOffsets.getNoticeEnd();
		int nativeEnd = scrollOffsets.getNativeEnd();

		if (scrollY >= top && scrollY < carsEnd) {
			radio1.setChecked(true);
			topRadio1.setChecked(true);
		} else if (scrollY >= carsEnd && scrollY < explainEnd) {
			radio2.setChecked(true);
			topRadio2.setChecked(true);
		} else if (scrollY >= explainEnd && scrollY < noticeEnd) {
			radio3.setChecked(true);
			topRadio3.setChecked(true);
		} else if (scrollY >= noticeEnd && scrollY < nativeEnd) {
			radio4.setChecked(true);
			topRadio4.setChecked(true);
		}
	}

	private void setRadioListeners() {
		radio1.setOnClickListener(this);
		radio2.setOnClickListener(this);
		radio3.setOnClickListener(this);
		radio4.setOnClickListener(this);
		topRadio1.setOnClickListener(this);
		topRadio2.setOnClickListener(this);
		topRadio3.setOnClickListener(this);
		topRadio4.setOnClickListener(this);
		outlineButton.setOnClickListener(this);
		detailsButton.setOnClickListener(this);
		topButton.setOnClickListener(this);

		// Mirrors a check into the other bar so both bars show the same section. Checking an
		// already checked button triggers no change event, so the mutual calls between the two
		// groups stop there.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				switch (checkedId) {
					case R.id.radio_button_1:
						radio1.setChecked(true);
						topRadio1.setChecked(true);
						break;

					case R.id.radio_button_2:
						radio2.setChecked(true);
						topRadio2.setChecked(true);
						break;

					case R.id.radio_button_3:
						radio3.setChecked(true);
						topRadio3.setChecked(true);
						break;

					case R.id.radio_button_4:
						radio4.setChecked(true);
						topRadio4.setChecked(true);
						break;
				}
			}
		});

		topRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				switch (checkedId) {
					case R.id.radio_button_1_top:
						radio1.setChecked(true);
						topRadio1.setChecked(true);
						break;

					case R.id.radio_button_2_top:
						radio2.setChecked(true);
						topRadio2.setChecked(true);
						break;

					case R.id.radio_button_3_top:
						topRadio3.setChecked(true);
						radio3.setChecked(true);
						break;

					case R.id.radio_button_4_top:
						radio4.setChecked(true);
						topRadio4.setChecked(true);
						break;
				}
			}
		});

		// Picking a day in the drawer scrolls that trip view into place and closes the drawer;
		// cancelling only closes it.
		routeSummaryView.setOnMyListener(new RouteSummaryView.RouteSummaryListener() {
			@Override
			public void onItemSelected(int position) {
				scrollToLayoutChild(tripLayout, position);
				if (drawerLayout.isDrawerOpen(Gravity.END)) {
					drawerLayout.closeDrawer(Gravity.END);
				}
			}

			@Override
			public void onCancel() {
				if (drawerLayout.isDrawerOpen(Gravity.END)) {
					drawerLayout.closeDrawer(Gravity.END);
				}
			}
		});
	}

	private LinearLayout moneyLayout;
	private ImageView callButton;

	@Override
	protected void initPresenter() {
		// Height in pixels from the default display, used for the back-to-top threshold.
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		userStore = new UserInfoStore(this);
		carTypes = new ArrayList<>();

		favouriteIds = new ArrayList<>();
		favouriteParams = new FavoritesRemoveRequest();

		moneyAdapter = new TravelPackageInfoMoneyListAdapter(this);
		recommendAdapter = new PackageInfoRecommendAdpater(this);

		// Registered here and unregistered in onDestroy.
		registerShareReceiver();

		// A missing or empty id makes loadProductDetail a no-op, leaving the page without any
		// request.
		productId = getIntent().getStringExtra("PACKAGE_INFO_PRODUCT_ID");
		loadProductDetail();
	}

	/**
	 * Reads the response's share block without a null check; the content and the description both
	 * take the share description.
	 */
	private ShareParams buildShareParams(PackageInfoResult result) {
		ShareParams shareParam = new ShareParams();
		shareParam.setType(4);
		shareParam.setTitle(result.getShare().getTitle());
		shareParam.setContent(result.getShare().getDescription());
		shareParam.setDescription(result.getShare().getDescription());
		shareParam.setImageUrl(result.getShare().getPic());
		shareParam.setShareUrl(result.getShare().getUrl());
		return shareParam;
	}

	private void openShare(ShareParams shareParam) {
		Bundle bundle = new Bundle();
		// The screenshot is stored in ShareActivity's static field before that activity starts,
		// and the transition fades in and out.
		ShareActivity.shareBitmap = ScreenUtil.captureScreen(this);
		bundle.putSerializable("SHARE_PARAM", shareParam);
		startActivityWithExtras(bundle, ShareActivity.class);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onClick(View v) {
		// Every click, including back, is answered with error 10000 while the network is
		// disconnected.
		if (!NetworkUtil.isNetworkConnected(this)) {
			showError(10000);
			return;
		}

		switch (v.getId()) {
			case R.id.toolbar_back_layout:
				this.finish();
				break;

			case R.id.toolbar_share_layout:
				if (detailData == null) {
					break;
				}
				StatService.onEvent(this, "product_detail_share", "TO DO");
				ShareParams shareParam = buildShareParams(detailData);
				openShare(shareParam);
				break;

			case R.id.package_info_call:
				GeneralWebViewActivity.launch(this);
				StatService.onEvent(this, "product_detail_consultation", "TO DO");
				break;

			// The checkbox's current state decides the action: when checked, the stored
			// favourites_id is removed; when unchecked, the product is added. Logged-out users get
			// the box reset and are sent to login. The analytics event fires even when no detail
			// has loaded.
			case R.id.package_info_collection_layout:
				if (detailData != null) {
					if (SessionUtils.isLoggedIn(userStore)) {
						if (collectionCheckBox.isChecked()) {
							favouriteIds.clear();
							favouriteIds.add(detailData.getFavourites_id());
							favouriteParams.setFavourites_ids(favouriteIds);
							favouriteLoader.removeFavourite(favouriteParams);
						} else {
							addFavourite();
						}
					} else {
						collectionCheckBox.setChecked(false);
						startActivityTo(LoginActivity.class);
					}
				}
				StatService.onEvent(this, "product_detail_favourite", "TO DO");
				break;

			// Both the more-prices text and the book button open date selection with the whole
			// detail and no preselected start date.
			case R.id.tv_price_more:
			case R.id.package_info_commit:
				if (detailData != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("PRODUCT_DETAIL", detailData);
					startActivityWithExtras(bundle, SelectDateActivity.class);
					StatService.onEvent(this, "product_detail_book", "TO DO");
				}
				break;

			// Each section radio jumps only when the three text blocks exist, but it collapses the
			// app bar with animation in every case.
			case R.id.radio_button_1:
			case R.id.radio_button_1_top:
				if (htmlLayout.getChildCount() >= 3) {
					scrollToSection(tripLayout, 0);
				}
				appBar.setExpanded(false, true);
				break;

			case R.id.radio_button_2:
			case R.id.radio_button_2_top:
				if (htmlLayout.getChildCount() >= 3) {
					scrollToSection(htmlLayout, 0);
				}
				appBar.setExpanded(false, true);
				break;

			case R.id.radio_button_3:
			case R.id.radio_button_3_top:
				if (htmlLayout.getChildCount() >= 3) {
					scrollToSection(htmlLayout, 1);
				}
				appBar.setExpanded(false, true);
				break;

			case R.id.radio_button_4:
			case R.id.radio_button_4_top:
				if (htmlLayout.getChildCount() >= 3) {
					scrollToSection(htmlLayout, 2);
				}
				appBar.setExpanded(false, true);
				break;

			case R.id.btn_top:
				scrollView.smoothScrollTo(0, 0);
				appBar.setExpanded(true, true);
				break;

			case R.id.btn_details:
				// renderTrips redraws the itinerary in the other mode and flips detailMode, then
				// the view scrolls to the list's start.
				renderTrips();
				scrollToSection(tripLayout, 0);
				break;

			case R.id.btn_outline:
				drawerLayout.openDrawer(Gravity.END, true);
				StatService.onEvent(this, "product_detail_trip_navigation", "TO DO");
				break;

			case R.id.package_info_description:
				openPriceProtocol();
				break;

			case R.id.btn_ai:
				// Uses channelId and aiGuideId saved by the last bindProductDetail.
				aiDirector.setChannelId(channelId).GotoRoute(aiGuideId, this);
				break;

			default:
				break;
		}
	}

	private void bindProductDetail(PackageInfoResult detailData) {
		productType = detailData.getType();
		productName.setText(detailData.getProduct_name());
		markAddress.setText(detailData.getCity_name() + "出发");

		// An empty or missing advantage text hides the whole highlight row.
		if (detailData.getAdvantage() != null && detailData.getAdvantage().length() > 0) {
			specialView.setText(detailData.getAdvantage());
		} else {
			specialLayout.setVisibility(View.GONE);
		}
		moneyView.setText("¥" + detailData.getMin_price());
		markType.setText(detailData.getType_name());
		// Any non-zero is_fav shows the product as favourited.
		if (detailData.getIs_fav() == 0) {
			collectionCheckBox.setChecked(false);
		} else {
			collectionCheckBox.setChecked(true);
		}

		// Build date selector items
		List<Price> prices = detailData.getPrices();
		dateItems = new ArrayList<>();
		// The strip is made visible only when at least one price exists; nothing here hides it
		// again.
		if (prices != null && prices.size() > 0) {
			moneyLayout.setVisibility(View.VISIBLE);
		}
		SimpleDateFormat fmtDate = new SimpleDateFormat("M/d");

		// Each price range expands into one item per day, both ends included, so a three-day range
		// yields three items priced with that range's getDay() value. An unparseable date leaves
		// its calendar at the current time.
		for (int idx = 0; prices != null && idx < prices.size(); idx++) {
			Calendar fmtTimeStart = Calendar.getInstance();
			Date date = TimeFormatUtil.parseDate(prices.get(idx).getStart_time(), "yyyy-MM-dd");
			if (date != null) {
				fmtTimeStart.setTime(date);
			}

			Calendar fmtTimeEnd = Calendar.getInstance();
			Date endDate = TimeFormatUtil.parseDate(prices.get(idx).getEnd_time(), "yyyy-MM-dd");
			if (endDate != null) {
				fmtTimeEnd.setTime(endDate);
			}

			while (!fmtTimeStart.after(fmtTimeEnd)) {
				PriceDate item = new PriceDate();
				item.setDate(fmtDate.format(fmtTimeStart.getTime()));
				// Calendar numbers Sunday as 1, so day - 1 passes 0 for Sunday through 6 for
				// Saturday.
				int day = fmtTimeStart.get(Calendar.DAY_OF_WEEK);
				item.setWeek(TimeFormatUtil.getWeekdayName(day - 1));
				item.setMoney(prices.get(idx).getDay());
				item.setTime(fmtTimeStart.getTime());
				dateItems.add(item);
				fmtTimeStart.add(Calendar.DATE, 1);
			}
		}

		// Only the first seven days are kept, in price-range order; subList returns a view backed
		// by the longer list.
		if (dateItems.size() > 7) {
			dateItems = dateItems.subList(0, 7);
		}

		moneyAdapter.setList(dateItems);
		moneyRecycler.setAdapter(moneyAdapter);

		// set banner
		List<BannerItem> bannerItems = new ArrayList<>();
		// Several images go to the paging banner, which is then given setScroll(false). A single
		// image hides the banner and shows a static image view instead. With no images both views
		// stay as laid out.
		if (detailData.getImages() != null && detailData.getImages().size() > 0) {
			bannerItems.clear();
			if (detailData.getImages().size() > 1) {
				for (int idx = 0; idx < detailData.getImages().size(); idx++) {
					BannerItem item = new BannerItem();
					item.setImg(detailData.getImages().get(idx));
					bannerItems.add(item);
				}
				banner.setData(bannerItems);
				banner.setScroll(false);
			} else {
				banner.setVisibility(View.GONE);
				singleBannerImage.setVisibility(View.VISIBLE);
				singleBannerImage.setImageURI(detailData.getImages().get(0));
			}
		}

		// The AI button shows only when the response carries an AI guide, and its ids are kept for
		// the click.
		if (detailData.getAi_guide() != null) {
			channelId = detailData.getAi_guide().getChannel_id();
			aiGuideId = detailData.getAi_guide().getAi_guide_id();
			LogUtil.log("getAi_guide:" + detailData.getAi_guide().getChannel_id() + "-" + detailData.getAi_guide().getAi_guide_id());
			aiButton.setVisibility(View.VISIBLE);
		} else {
			aiButton.setVisibility(View.GONE);
		}

		bindComments(detailData);
	}

	private void bindComments(PackageInfoResult detailData) {
		// Missing or empty comments show the placeholder and hide both the list and the
		// all-comments link.
		if (detailData.getComment() == null || CommonUtils.isListEmpty(detailData.getComment().getComments())) {
			findViewById(R.id.no_comment_textview).setVisibility(View.VISIBLE);
			commentList.setVisibility(View.GONE);
			findViewById(R.id.all_comment_linear_layout).setVisibility(View.GONE);
			LogUtil.log("comment = null");
		} else {
			showComments(detailData);
		}
	}

	private void showComments(PackageInfoResult detailData) {
		CommentListAdapter adapter = new CommentListAdapter(ProductDetailActivity.this, 2, commentCallback);
		adapter.setList(detailData.getComment().getComments());
		commentList.setAdapter(adapter);
		findViewById(R.id.no_comment_textview).setVisibility(View.GONE);
		commentList.setVisibility(View.VISIBLE);

		int total = detailData.getComment().getTotal_num();
		LogUtil.log("comment =" + detailData.getComment().toString());
		// The all-comments link appears only when the server's total exceeds one.
		if (total > 1) {
			findViewById(R.id.all_comment_linear_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.all_comment_linear_layout).setVisibility(View.GONE);
		}
	}

	@Override
	public void onBannerClick(int position) {
	}

	private void bindTabs(PackageInfoResult result) {
		// Requires at least four tabs: index 0 is trip, 1 is cost, 2 is notice and 3 is policy,
		// matching the page order used in onPageSelected. All four URLs start loading at once, and
		// their loads share the timeout flags.
		if (result.getTabs() != null) {
			pagerAdapter.addPage(tripFragment, result.getTabs().get(0).getTitle());
			pagerAdapter.addPage(costFragment, result.getTabs().get(1).getTitle());
			pagerAdapter.addPage(noticeFragment, result.getTabs().get(2).getTitle());
			pagerAdapter.addPage(policyFragment, result.getTabs().get(3).getTitle());
			pager.setAdapter(pagerAdapter);
			tabs.setupWithViewPager(pager);
			topTabs.setupWithViewPager(pager);

			tripWebView.loadUrl(result.getTabs().get(0).getUrl());
			costWebView.loadUrl(result.getTabs().get(1).getUrl());
			noticeWebView.loadUrl(result.getTabs().get(2).getUrl());
			policyWebView.loadUrl(result.getTabs().get(3).getUrl());
		}

		if (result.getCartypes() != null && result.getCartypes().size() > 0) {
			commendCarLayout.setVisibility(View.VISIBLE);

			// At most three recommended car types are shown.
			if (result.getCartypes().size() > 3) {
				carTypes.addAll(result.getCartypes().subList(0, 3));
			} else {
				carTypes.addAll(result.getCartypes());
			}

			recommendAdapter.setList(carTypes);
			recommendRecycler.setAdapter(recommendAdapter);
		}
	}

	private void addFavourite() {
		// A new presenter is built per add; its result goes to favouriteCallback, which checks the
		// box and stores the new favourites_id.
		FavouritePresenter presenter = new FavouritePresenter(this, FavoritesAddResult.class, favouriteCallback);
		FavouriteAddRequest params = new FavouriteAddRequest();
		params.setUser_id(userStore.getString("ID_KEY"));
		params.setId_type("ID");
		params.setProduct_id(productId);
		presenter.addFavourite(params);
	}

	private void configureWebView(WebView webView) {
		// Every WebView gets JavaScript, DOM storage and support for multiple windows. Wide
		// viewport with overview mode makes pages zoom out to fit the screen width.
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
				// Each page start schedules its own ten-second task. If no page has finished by
				// then, timedOut is set and message 0 stops all four views.
				timeoutTimer = new Timer();
				TimerTask timeoutTask = new TimerTask() {
					@Override
					public void run() {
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
				// Any finished page sets pageLoaded. After an error or timeout, the loading text
				// changes to the failure text and the web area is hidden; otherwise the loading
				// text is removed.
				pageLoaded = true;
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
				LogUtil.log("oldonReceivedError");
				// The error callbacks only mark timedOut; the visible result waits for
				// onPageFinished.
				timedOut = true;
			}

			// This overload is called on API 23 and later; the older one covers earlier versions.
			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				LogUtil.log("onReceivedError");
				timedOut = true;
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);
				LogUtil.log("onReceivedHttpError");
				timedOut = true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				LogUtil.log("onReceivedSslError");
				timedOut = true;
			}
		});
	}

	private void registerShareReceiver() {
		IntentFilter filter = new IntentFilter();
		// Status broadcasts arrive under this action; ShareStatusReceiver reads the status extra
		// of the same name.
		filter.addAction("BROADCAST_SHARE_RETURN_STATUS");
		shareReceiver = new ShareStatusReceiver();
		registerReceiver(shareReceiver, filter);
	}

	/**
	 * Takes a View so it fits a click-handler signature, and delegates to openPriceProtocol.
	 */
	public void onPriceProtocol(View view) {
		openPriceProtocol();
	}

	private void openPriceProtocol() {
		// The screenshot goes into a static field of PriceProtocolActivity before it starts.
		// productType stays null until a detail has been bound.
		PriceProtocolActivity.backgroundBitmap = ScreenUtil.captureScreen(this);
		Intent intent = new Intent(this, PriceProtocolActivity.class);
		intent.putExtra("PRODUCT_TYPE", productType);
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	private void loadTabContent() {
		ProductPresenter presenter = new ProductPresenter(this, GetTabDetailResult.class, new TabsCallback());
		showLoading();
		presenter.fetchProductTabDetail(buildTabRequest());
	}

	/**
	 * Asks for the three text tabs in the same order that bindNativeTabs lays them out.
	 */
	private ProductTabRequest buildTabRequest() {
		ProductTabRequest request = new ProductTabRequest();
		request.setProduct_id(productId);
		List<String> list = new ArrayList<>();
		list.add("cost_explain");
		list.add("book_notice");
		list.add("cancel_policy");
		request.setTabs(list);
		return request;
	}

	private void loadProductDetail() {
		if (productId != null && productId.length() > 0) {
			ProductPresenter presenter = new ProductPresenter(this, PackageInfoResult.class, new DetailCallback());
			showLoading();
			presenter.fetchProductDetail(buildDetailRequest());
		}
	}

	private ProductDetailRequest buildDetailRequest() {
		ProductDetailRequest request = new ProductDetailRequest();
		request.setProduct_id(productId);
		UserInfoStore userInfoStore = new UserInfoStore(this);
		// The user id is sent only when logged in; is_fav in the response drives the initial
		// favourite state.
		if (SessionUtils.isLoggedIn(userInfoStore)) {
			request.setUser_id(userInfoStore.getString("ID_KEY"));
		}
		return request;
	}

	private void showNativeHtml() {
		// Used for any non-zero used_h5: the native container is hidden and the four web tabs are
		// bound instead.
		nativeHtmlLayout.setVisibility(View.GONE);
		bindTabs(detailData);
	}

	private void bindNativeTabs() {
		// Hides every part of the web-tab layout, including both tab strips. The titles below need
		// at least four tabs in detailData.
		findViewById(R.id.view_old).setVisibility(View.GONE);
		webLayout.setVisibility(View.GONE);
		commendCarLayout.setVisibility(View.GONE);

		tabTopLayout.setVisibility(View.GONE);
		tabLayout.setVisibility(View.GONE);

		radio1.setText(detailData.getTabs().get(0).getTitle());
		radio2.setText(detailData.getTabs().get(1).getTitle());
		radio3.setText(detailData.getTabs().get(2).getTitle());
		radio4.setText(detailData.getTabs().get(3).getTitle());
		topRadio1.setText(detailData.getTabs().get(0).getTitle());
		topRadio2.setText(detailData.getTabs().get(1).getTitle());
		topRadio3.setText(detailData.getTabs().get(2).getTitle());
		topRadio4.setText(detailData.getTabs().get(3).getTitle());

		// trips
		renderTrips();

		// commend cars
		if (detailData.getCartypes() != null && detailData.getCartypes().size() > 0) {
			// Up to three car views are rebuilt from scratch; with no cars, both the list and its
			// title are hidden.
			int size = 0;

			if (detailData.getCartypes().size() > 3) {
				size = 3;
			} else {
				size = detailData.getCartypes().size();
			}
			carsLayout.removeAllViews();
			for (int i = 0; i < size; i++) {
				TripRecommendCarView carView = new TripRecommendCarView(this);
				carsLayout.addView(carView);
				carView.setData(detailData.getCartypes().get(i));
			}

		} else {
			carsLayout.setVisibility(View.GONE);
			carsTitle.setVisibility(View.GONE);
		}

		// 3 tabs
		htmlLayout.removeAllViews();
		TripHtmlView view1 = new TripHtmlView(this);
		view1.setData("费用说明", tabContent.getCost_explain());
		htmlLayout.addView(view1);

		TripHtmlView view2 = new TripHtmlView(this);
		view2.setData("预订须知", tabContent.getBook_notice());
		htmlLayout.addView(view2);

		TripHtmlView view3 = new TripHtmlView(this);
		view3.setData("退订政策", tabContent.getCancel_policy());
		htmlLayout.addView(view3);

		// right hand summary view
		if (detailData.getTrips() != null) {
			routeSummaryView.setData(detailData.getTrips());
		}
	}

	/**
	 * Picks the mode for the next renderTrips call: true draws with mode 0 and then flips to
	 * false, so successive calls alternate.
	 */
	private boolean detailMode = true;
	/**
	 * Becomes true after the first renderTrips call; it gates updateScrollState.
	 */
	private boolean detailsRendered = false;

	private void renderTrips() {
		// The list is cleared before the null check, so a call without data leaves it empty.
		tripLayout.removeAllViews();
		if (detailData == null) {
			return;
		}
		if (detailData.getTrips() != null && detailData.getTrips().size() > 0) {
			for (TripDay item : detailData.getTrips()) {
				TripDetailsView view1 = new TripDetailsView(this);
				tripLayout.addView(view1);
				if (detailMode) {
					view1.setData(item, 0);
				} else {
					view1.setData(item, 1);
				}
			}
		}
		// Sets the toggle's label and the outline visibility for the mode just drawn, logs the
		// matching event, and then flips the mode.
		if (detailMode) {
			outlineButton.setVisibility(View.GONE);
			detailsButton.setText("详细\n行程");
			StatService.onEvent(this, "product_detail_trip_detail", "TO DO");
		} else {
			outlineButton.setVisibility(View.VISIBLE);
			detailsButton.setText("简单\n行程");
			StatService.onEvent(this, "product_detail_trip_simple", "TO DO");
		}
		detailMode = !detailMode;
		detailsRendered = true;
	}

	/**
	 * Scrolls relatively by the child's window Y minus 120dp. Example: a child at 900px, with
	 * 120dp equal to 240px, scrolls down 660px.
	 */
	private void scrollToLayoutChild(LinearLayout layout, int idx) {
		int[] loc = new int[2];
		layout.getChildAt(idx).getLocationInWindow(loc);
		int offset = loc[1];
		scrollView.smoothScrollBy(0, offset - DensityUtil.dip2px(this, 120.0F));
	}

	public void onCheckMore(View view) {
		Intent intent = new Intent(this, CommentListActivity.class);
		intent.putExtra("FROM_FLAG", 2);
		intent.putExtra("mProductId", productId);
		// Request code 2; the returned result code becomes the first comment's thumb state.
		startActivityForResult(intent, 2);
	}

	/**
	 * The comment adapter calls this when an action needs login; request code 1 is handled in
	 * onActivityResult.
	 */
	private CommentListAdapter.OnLoginRequiredListener commentCallback = new CommentListAdapter.OnLoginRequiredListener() {
		@Override
		public void onLoginRequired() {
			Intent intent = new Intent(ProductDetailActivity.this, LoginActivity.class);
			startActivityForResult(intent, 1);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				// A returned intent after login counts as a thumb, so thumb state 1 is set.
				if (data != null) {
					updateCommentThumb(1);
				}
				break;

			case 2:
				LogUtil.log("onActivityResult, resultCode =" + resultCode);
				updateCommentThumb(resultCode);
				break;
		}
	}

	private void updateCommentThumb(int thumb) {
		// Only the first comment's thumb state changes, and the list is then rebuilt from
		// detailData.
		if (detailData != null && detailData.getComment() != null && detailData.getComment().getComments() != null && detailData.getComment().getComments().size() > 0) {
			Comment comment = detailData.getComment().getComments().get(0);
			comment.setIs_thumb(thumb);
		}
		bindComments(detailData);
	}

	private class ShareStatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.log("ShareBroadCastReceiver, onReceive");
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				if (action.equals("BROADCAST_SHARE_RETURN_STATUS")) {
					// Status 1 and 2 give success and failure toasts; the default of 3 and any
					// other value show nothing.
					int status = intent.getIntExtra("BROADCAST_SHARE_RETURN_STATUS", 3);
					switch (status) {
						case 1:
							ToastUtils.showErrorToast(context, "分享成功");
							break;

						case 2:
							ToastUtils.showErrorToast(context, "分享失败");
							break;
					}
				}
			}
		}
	}

	// Scroll target of a section: the trip list start, or one of the three html blocks
	private int getSectionOffset(LinearLayout base, int item) {
		// Any other base, or an item index outside 0 to 2, yields 0, which is the top of the
		// scroll view.
		ScrollOffsets scrollOffsets = new ScrollOffsets().computeOffsets();
		int top = scrollOffsets.getTop();
		int carsEnd = scrollOffsets.getCarsEnd();
		int explainEnd = scrollOffsets.getExplainEnd();
		int noticeEnd = scrollOffsets.getNoticeEnd();

		int offset = 0;
		if (base == tripLayout) {
			offset = top;
		} else if (base == htmlLayout) {
			switch (item) {
				case 0:
					offset = carsEnd;
					break;
				case 1:
					offset = explainEnd;
					break;
				case 2:
					offset = noticeEnd;
					break;
				default:
					break;
			}
		}
		return offset;
	}

	/**
	 * Absolute scroll positions of the native section boundaries, re-read from the current layout
	 * on each computeOffsets call; that call needs detailData and at least two children in
	 * htmlLayout.
	 */
	private class ScrollOffsets {
		private int top;
		private int tripEnd;
		private int carsEnd;
		private int explainEnd;
		private int noticeEnd;
		private int nativeEnd;

		public int getTop() {
			return top;
		}

		public int getTripEnd() {
			return tripEnd;
		}

		public int getCarsEnd() {
			return carsEnd;
		}

		public int getExplainEnd() {
			return explainEnd;
		}

		public int getNoticeEnd() {
			return noticeEnd;
		}

		public int getNativeEnd() {
			return nativeEnd;
		}

		public ScrollOffsets computeOffsets() {
			// Example: a container Y of 1200 plus 15dp (30px) gives top 1230. A 2000px trip list
			// gives tripEnd 3230. Cars of 600px plus an 80px title plus 65dp (130px) give carsEnd
			// 4040. Text blocks of 500px and 400px then give explainEnd 4540 and noticeEnd 4940.
			top = (int) nativeHtmlLayout.getY() + DensityUtil.dip2px(ProductDetailActivity.this, 15.0F);
			tripEnd = top + tripLayout.getHeight();
			if (detailData.getCartypes() != null && detailData.getCartypes().size() > 0) {
				// measure(0, 0) passes UNSPECIFIED on both axes, giving the title's natural
				// height.
				carsTitle.measure(0, 0);
				carsEnd = tripEnd + carsLayout.getHeight() + carsTitle.getMeasuredHeight() + DensityUtil.dip2px(ProductDetailActivity.this, 65.0F);
			} else {
				carsEnd = tripEnd;
			}
			explainEnd = carsEnd + htmlLayout.getChildAt(0).getHeight();
			noticeEnd = explainEnd + htmlLayout.getChildAt(1).getHeight();
			// nativeEnd runs from top through the container's height, so it lies 15dp past the
			// container's bottom edge.
			nativeEnd = top + nativeHtmlLayout.getHeight();
			return this;
		}
	}
}
