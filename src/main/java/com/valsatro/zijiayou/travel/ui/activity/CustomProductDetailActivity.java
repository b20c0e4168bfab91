/*
 * Shows the detail page of a customized trip, loaded by the intention id from the "INTENTION_ID"
 * extra. requestProductDetail sends the request through IntentionPresenter with this activity as
 * the ResultCallback, and onSuccess fills in the title, price, customize status, strengths, four
 * tab titles, trip days and three text sections. A scroll listener keeps an inline radio group and
 * a pinned top copy checked on the section in view, and shows or hides the top, details and
 * outline buttons. The submit button's label and action follow the status id; a status change
 * reloads the detail through requestCallback. On back, a "NEED_REFRESH" broadcast is sent if the
 * status differs from the first one loaded.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.widget.GeneralButton;
import com.valsatro.zijiayou.travel.widget.ItemTitleTextView;
import com.valsatro.zijiayou.travel.widget.MyPackageScrollView;
import com.valsatro.zijiayou.travel.widget.RouteSummaryView;
import com.valsatro.zijiayou.travel.widget.TripDetailsView;
import com.valsatro.zijiayou.travel.widget.TripHtmlView;
import com.ixvevik.sineo.library.api.IntentionPresenter;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.city.BaseResult;
import com.ixvevik.sineo.library.bean.CustomDetailRequest;
import com.ixvevik.sineo.library.bean.CustomDetailResult;
import com.ixvevik.sineo.library.bean.CustomizeBean;
import com.ixvevik.sineo.library.bean.CustomizeStatus;
import com.ixvevik.sineo.library.bean.IntentionStatus;
import com.ixvevik.sineo.library.bean.TripDay;
import com.ixvevik.sineo.library.util.DensityUtil;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.NetworkUtil;
import com.ixvevik.sineo.library.util.ScreenshotUtil;
import com.ixvevik.sineo.library.util.UserInfoStore;
import com.ixvevik.sineo.library.widget.WKNoDataView;
import com.ixvevik.sineo.library.widget.dialog.CommonDialog;

public class CustomProductDetailActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

    private MyPackageScrollView packageScrollView;
    /**
     * Two copies of the same four tabs: radioGroup sits inline and topRadioGroup is the pinned
     * copy; selectTab and onScrolled check the same position in both.
     */
    private RadioGroup radioGroup, topRadioGroup;
    private RadioButton radioButton1, radioButton2, radioButton3, radioButton4;
    private RadioButton topRadioButton1, topRadioButton2, topRadioButton3, topRadioButton4;
    private TextView productTitleView, productCostView, productMoneyView;
    private TextView strengthsTextView;
    private TextView customStatusView, customTimeView, customPersonNumView, customAuthorView;
    private LinearLayout tripHtmlLayout;
    private LinearLayout tripDetailsLayout;
    private LinearLayout nativeHtmlLayout;
    private LinearLayout mainViewLayout;
    private View strengthsView;
    private View customDetailView;
    private Button outlineButton, detailsButton;
    private Button topButton;
    private GeneralButton submitButton;
    private RouteSummaryView routeSummaryView;
    private WKNoDataView noDataView;
    private DrawerLayout drawerLayout;

    /**
     * Stays false until refreshTripList first runs, and onScrolled does nothing before then.
     */
    private boolean tripsLoaded = false;
    /**
     * Holds the mode the next refreshTripList renders, not the one shown: true renders mode 0 and
     * then flips to false, and false renders mode 1 and then flips back.
     */
    private boolean showingDetailedTrips = true;
    /**
     * Set before a scroll started in code, so the next onScrolled skips one tab recomputation and
     * leaves the tab the user tapped checked.
     */
    private boolean ignoreScrollSync;
    /**
     * Display height in pixels, read once in initPresenter; the top button appears once scrollY
     * reaches a third of it.
     */
    private int screenHeight;
    private boolean firstLoad = true; //是否第一次加载

    /**
     * Defaults to 0 when the extra is missing; onNewIntent replaces it with the new intent's
     * value.
     */
    private int intentionId;
    /**
     * Last successful reply; refreshTripList, openCashier, openOrderFill and submitStatus
     * dereference it, so they must only run after a load has succeeded.
     */
    private CustomDetailResult productDetail;
    /**
     * Status of the latest load, or null when the reply has no customize block; it picks the
     * submit button's label and action.
     */
    private String statusId;
    /**
     * Status captured on the first load that had a customize block; onBackPressed compares it with
     * statusId.
     */
    private String keepId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_costom_product_detail;
    }

    @Override
    protected void initViews() {
        packageScrollView = (MyPackageScrollView) findViewById(R.id.custom_scroll_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed means a swipe cannot open the drawer; only openDrawer from btn_outline
        // opens it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        routeSummaryView = (RouteSummaryView) findViewById(R.id.route_summary_view);
        productTitleView = (TextView) findViewById(R.id.tv_product_title);
        productCostView = (TextView) findViewById(R.id.tv_product_cost);
        // The cost view is underlined because tapping it opens the cost breakdown through
        // bindBackButton.
        productCostView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        productMoneyView = (TextView) findViewById(R.id.tv_product_money);
        customDetailView = findViewById(R.id.view_custom_detail);
        customStatusView = (TextView) findViewById(R.id.tv_custom_detail_status);
        customTimeView = (TextView) findViewById(R.id.tv_custom_detail_time);
        customPersonNumView = (TextView) findViewById(R.id.tv_custom_detail_person_num);
        customAuthorView = (TextView) findViewById(R.id.tv_custom_detail_author);
        strengthsView = findViewById(R.id.view_product_strengths);
        strengthsTextView = (TextView) findViewById(R.id.tv_product_detail_strengths);
        tripDetailsLayout = (LinearLayout) findViewById(R.id.linear_trip_details);
        tripHtmlLayout = (LinearLayout) findViewById(R.id.linear_trip_html);

        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioButton1 = (RadioButton) findViewById(R.id.radio_button_1);
        radioButton2 = (RadioButton) findViewById(R.id.radio_button_2);
        radioButton3 = (RadioButton) findViewById(R.id.radio_button_3);
        radioButton4 = (RadioButton) findViewById(R.id.radio_button_4);

        topRadioGroup = (RadioGroup) findViewById(R.id.radio_group_top);
        topRadioButton1 = (RadioButton) findViewById(R.id.radio_button_1_top);
        topRadioButton2 = (RadioButton) findViewById(R.id.radio_button_2_top);
        topRadioButton3 = (RadioButton) findViewById(R.id.radio_button_3_top);
        topRadioButton4 = (RadioButton) findViewById(R.id.radio_button_4_top);

        ((ItemTitleTextView) findViewById(R.id.tv_recommend_car_title)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.linear_trip_recommend_cars)).setVisibility(View.GONE);

        outlineButton = (Button) findViewById(R.id.btn_outline);
        detailsButton = (Button) findViewById(R.id.btn_details);
        topButton = (Button) findViewById(R.id.btn_top);
        submitButton = (GeneralButton) findViewById(R.id.custom_product_submit_order);
        nativeHtmlLayout = (LinearLayout) findViewById(R.id.relative_native_html);

        mainViewLayout = (LinearLayout) findViewById(R.id.linear_main_view);
        noDataView = (WKNoDataView) findViewById(R.id.custom_detail_no_data);
    }

    @Override
    protected void initListeners() {
        productCostView.setOnClickListener(this);
        radioButton1.setOnClickListener(this);
        radioButton2.setOnClickListener(this);
        radioButton3.setOnClickListener(this);
        radioButton4.setOnClickListener(this);
        topRadioButton1.setOnClickListener(this);
        topRadioButton2.setOnClickListener(this);
        topRadioButton3.setOnClickListener(this);
        topRadioButton4.setOnClickListener(this);
        outlineButton.setOnClickListener(this);
        detailsButton.setOnClickListener(this);
        topButton.setOnClickListener(this);

        // A change in either group calls selectTab. Only the inline ids have cases there, so a
        // change from the top group falls to default and does nothing. Setting a button that is
        // already checked fires no further change, so these calls do not loop.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                selectTab(checkedId);
            }
        });

        topRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                selectTab(checkedId);
            }
        });

        // Every scroll change in the view tree reads the current scrollY and runs onScrolled.
        packageScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = packageScrollView.getScrollY();
                onScrolled(scrollY);
            }
        });

        routeSummaryView.setOnMyListener(new RouteSummaryView.RouteSummaryListener() {
            @Override
            public void onCancel() {
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                }
            }

            @Override
            public void onItemSelected(int index) {
                // The index picked in the route summary is the trip day's position in
                // tripDetailsLayout, because refreshTripList adds one view per day in the same
                // order.
                scrollToChildSilently(tripDetailsLayout, index);
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                }
            }
        });

        submitButton.setCallBack(new GeneralButton.ButtonCallback() {
            @Override
            public void onSubmit() {
                // Uses statusId as it stands at tap time, which is the value from the latest load.
                onSubmitClick(statusId);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRightIcon() {

            }

            @Override
            public void onLeftIcon() {

            }
        });
    }

    /**
     * Checks the button at the same position in both groups so the inline and pinned tabs show the
     * same section.
     */
    private void selectTab(@IdRes int id) {
        switch (id) {
            case R.id.radio_button_1:
                radioButton1.setChecked(true);
                topRadioButton1.setChecked(true);
                break;
            case R.id.radio_button_2:
                radioButton2.setChecked(true);
                topRadioButton2.setChecked(true);
                break;
            case R.id.radio_button_3:
                radioButton3.setChecked(true);
                topRadioButton3.setChecked(true);
                break;
            case R.id.radio_button_4:
                radioButton4.setChecked(true);
                topRadioButton4.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // firstLoad is not reset here, so keepId keeps the status from the first intention loaded
        // in this activity.
        this.intentionId = intent.getIntExtra("INTENTION_ID", 0);
        requestProductDetail();
    }

    @Override
    protected void initPresenter() {
        intentionId = getIntent().getIntExtra("INTENTION_ID", 0);

        // Reads the screen height before the first request, so onScrolled never compares against
        // 0.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        getTitleName().setText("行程详情");
        requestProductDetail();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Tabs 2 to 4 scroll to children 0, 1 and 2 of tripHtmlLayout, and only once all three
        // sections exist after a successful load. Tab 1 scrolls to the first trip day.
        switch (v.getId()) {
            case R.id.tv_product_cost:
                bindBackButton();
                break;
            case R.id.radio_button_1:
            case R.id.radio_button_1_top:
                scrollToChildSilently(tripDetailsLayout, 0);
                break;
            case R.id.radio_button_2:
            case R.id.radio_button_2_top:
                if (tripHtmlLayout.getChildCount() >= 3) {
                    scrollToChildSilently(tripHtmlLayout, 0);
                }
                break;
            case R.id.radio_button_3:
            case R.id.radio_button_3_top:
                if (tripHtmlLayout.getChildCount() >= 3) {
                    scrollToChildSilently(tripHtmlLayout, 1);
                }
                break;
            case R.id.radio_button_4:
            case R.id.radio_button_4_top:
                if (tripHtmlLayout.getChildCount() >= 3) {
                    scrollToChildSilently(tripHtmlLayout, 2);
                }
                break;
            case R.id.btn_details:
                // Toggles the trip list between its two modes, then scrolls smoothly back to the
                // first day.
                refreshTripList();
                smoothScrollToChild(tripDetailsLayout, 0);
                break;
            case R.id.btn_top:
                packageScrollView.smoothScrollTo(0, 0);
                break;
            case R.id.btn_outline:
                drawerLayout.openDrawer(Gravity.END, true);
                break;
            default:
                break;
        }
    }

    private void bindBackButton() {
        Bundle bundle = new Bundle();
        // Stores a screenshot of this screen in the static field of CostDetailCustomActivity
        // before that activity starts.
        CostDetailCustomActivity.blurBitmap2 = ScreenshotUtil.capture(this);

        // Before any successful load the cost screen opens without the bill extra.
        if (productDetail != null) {
            bundle.putSerializable("COST_DETAIL_CUSTOM_PARAM", productDetail.getBill());
        }
        startActivityWithExtras(bundle, CostDetailCustomActivity.class);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void requestProductDetail() {
        // Creates a new presenter on each call, and the reply comes back to this activity's
        // onSuccess or onError as a CustomDetailResult.
        IntentionPresenter presenter = new IntentionPresenter(this, CustomDetailResult.class, this);
        CustomDetailRequest req = new CustomDetailRequest();
        UserInfoStore store = new UserInfoStore(this);
        // The user id is read from UserInfoStore under "ID_KEY" and sent with the intention id.
        req.setUser_id(store.getString("ID_KEY"));
        req.setIntention_id(intentionId);
        presenter.fetchIntentionTrip(req);
    }

    @Override
    public void onError(int requestCode) {
        // onError swaps the main view for the no-network view with a reload button, then hands
        // the code to showError.
        toggleNoData(true);
        showError(requestCode);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(Object reply) {
        // The main view is shown before the reply code is checked, so a reply with a non-zero code
        // shows only a toast and leaves the earlier data on screen.
        toggleNoData(false);
        CustomDetailResult result = (CustomDetailResult) reply;
        if (result == null || result.getCode() != 0) {
            if (result != null) {
                showToast(result.getMsg());
            }
        } else {
            showProductDetail(result);
        }
    }

    /**
     * Stores the reply in productDetail and rebuilds every section from it. Views whose data is
     * missing are hidden rather than left showing old values, except the route summary, which is
     * updated only when trips are present.
     */
    private void showProductDetail(CustomDetailResult result) {
        productDetail = result;

        productTitleView.setText(result.getProduct_name());
        if (result.getBill() != null) {
            // The (int) cast drops any fractional part, so a total of 1299.9 shows as "¥1299".
            productMoneyView.setText("¥" + (int) result.getBill().getTotal_amount());
        }

        if (result.getCustomize() != null) {
            customDetailView.setVisibility(View.VISIBLE);
            CustomizeBean customizeBean = result.getCustomize();
            customStatusView.setText(customizeBean.getStatus_name());
            customTimeView.setText(customizeBean.getDate_desc());
            customPersonNumView.setText(customizeBean.getPeople_num_desc());
            customAuthorView.setText(customizeBean.getKeep_name());

            statusId = customizeBean.getStatus_id();
            updateSubmitButton(statusId);
            // keepId is set only once, on the first load that has a customize block; later loads
            // update statusId alone.
            if (firstLoad) {
                firstLoad = false;
                keepId = statusId;
            }
        } else {
            customDetailView.setVisibility(View.GONE);
            statusId = null;
            // A null status hides the submit button.
            updateSubmitButton(statusId);
        }

        if (!TextUtils.isEmpty(result.getAdvantage())) {
            strengthsView.setVisibility(View.VISIBLE);
            strengthsTextView.setText(result.getAdvantage());
        } else {
            strengthsView.setVisibility(View.GONE);
        }

        // Reads entries 0 to 3 of tabs, so a non-null list must hold at least four entries.
        if (result.getTabs() != null) {
            radioButton1.setText(result.getTabs().get(0).getTitle());
            radioButton2.setText(result.getTabs().get(1).getTitle());
            radioButton3.setText(result.getTabs().get(2).getTitle());
            radioButton4.setText(result.getTabs().get(3).getTitle());

            topRadioButton1.setText(result.getTabs().get(0).getTitle());
            topRadioButton2.setText(result.getTabs().get(1).getTitle());
            topRadioButton3.setText(result.getTabs().get(2).getTitle());
            topRadioButton4.setText(result.getTabs().get(3).getTitle());
        }

        // refreshTripList flips the trip mode each time it runs, so every reload switches between
        // the detailed and simple renderings.
        refreshTripList();

        // The three sections are rebuilt in a fixed order: cost explanation, booking notice, then
        // cancel policy. Tabs 2 to 4 and the section boundaries in onScrolled depend on indexes 0,
        // 1 and 2 of this order.
        tripHtmlLayout.removeAllViews();
        TripHtmlView costDescView = new TripHtmlView(this);
        costDescView.setData("费用说明", result.getCost_explain());
        tripHtmlLayout.addView(costDescView);
        TripHtmlView changeNoticeView = new TripHtmlView(this);
        changeNoticeView.setData("预订须知", result.getBook_notice());
        tripHtmlLayout.addView(changeNoticeView);
        TripHtmlView noticeView = new TripHtmlView(this);
        noticeView.setData("退订政策", result.getCancel_policy());
        tripHtmlLayout.addView(noticeView);

        if (result.getTrips() != null) {
            routeSummaryView.setData(result.getTrips());
        }

        LogUtil.log("result -----> " + result);
    }

    /**
     * Adds one TripDetailsView per day, passing mode 0 or 1 from showingDetailedTrips. It then
     * sets the outline button and the details label for that mode and flips the flag. The outline
     * button is hidden in mode 0 and shown in mode 1. tripsLoaded becomes true even when there are
     * no trips.
     */
    private void refreshTripList() {
        tripDetailsLayout.removeAllViews();
        if (productDetail.getTrips() != null && productDetail.getTrips().size() > 0) {
            for (TripDay tripDay : productDetail.getTrips()) {
                TripDetailsView detailsView = new TripDetailsView(this);
                tripDetailsLayout.addView(detailsView);
                if (showingDetailedTrips) {
                    detailsView.setData(tripDay, 0);
                } else {
                    detailsView.setData(tripDay, 1);
                }
            }
        }
        if (showingDetailedTrips) {
            outlineButton.setVisibility(View.GONE);
            detailsButton.setText("详细\n行程");
        } else {
            outlineButton.setVisibility(View.VISIBLE);
            detailsButton.setText("简单\n行程");
        }
        showingDetailedTrips = !showingDetailedTrips;
        tripsLoaded = true;
    }

    /**
     * Sets the skip flag and then scrolls at once, so the tab that was tapped stays checked.
     */
    private void scrollToChildSilently(LinearLayout layout, int childIndex) {
        ignoreScrollSync = true;
        scrollToChild(layout, childIndex);
    }

    /**
     * Scrolls by the child's window y minus 120dp, which brings the child to 120dp below the
     * window top. For example, a child at window y 900px on a density-3 screen, where 120dp is
     * 360px, gives a scroll of 540px. The flag is set before the null check, so it stays set until
     * the next scroll event even when there is no child at the index.
     */
    private void smoothScrollToChild(LinearLayout layout, int childIndex) {
        ignoreScrollSync = true;
        int[] location = new int[2];
        View targetView = layout.getChildAt(childIndex);
        if (targetView == null) {
            return;
        }
        targetView.getLocationInWindow(location);
        int y = location[1];
        packageScrollView.smoothScrollBy(0, y - DensityUtil.dp2px(this, 120.0F));
    }

    /**
     * Same offset as smoothScrollToChild but jumps at once, and it does not set ignoreScrollSync
     * itself.
     */
    private void scrollToChild(LinearLayout layout, int childIndex) {
        int[] location = new int[2];
        View targetView = layout.getChildAt(childIndex);
        if (targetView == null) {
            return;
        }
        targetView.getLocationInWindow(location);
        int y = location[1];
        packageScrollView.scrollBy(0, y - DensityUtil.dp2px(this, 120.0F));
    }

    private void onScrolled(int scrollY) {
        // Requiring three sections makes the getChildAt(0) and getChildAt(1) calls below non-null.
        if (!tripsLoaded || tripHtmlLayout.getChildCount() < 3) {
            return;
        }
        // The pinned tabs show from the y of nativeHtmlLayout up to that y plus the bottom of
        // tripHtmlLayout. For example, a title at 800 and tripHtmlLayout at y 1200 with height
        // 1500 give a range of 800 to 3500.
        int htmlScrollYAtTitle = (int) nativeHtmlLayout.getY();
        int htmlScrollYAtBottom = (int) tripHtmlLayout.getY() + tripHtmlLayout.getHeight();

        if (scrollY >= htmlScrollYAtTitle && scrollY <= htmlScrollYAtTitle + htmlScrollYAtBottom) {
            topRadioGroup.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the inline group's space in the layout, so the content below does
            // not shift when the pinned copy appears.
            radioGroup.setVisibility(View.INVISIBLE);
        } else {
            topRadioGroup.setVisibility(View.GONE);
            radioGroup.setVisibility(View.VISIBLE);
        }

        // For a screen height of 1920 the top button appears once scrollY reaches 640.
        if (scrollY >= screenHeight / 3) {
            if (topButton.getVisibility() == View.GONE) {
                topButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (topButton.getVisibility() == View.VISIBLE) {
                topButton.setVisibility(View.GONE);
            }
        }

        Rect scrollBounds = new Rect();
        tripDetailsLayout.getHitRect(scrollBounds);
        // getLocalVisibleRect is true while any part of the trip list is on screen. The outline
        // button comes back with the details button only when the flag is true, which is when mode
        // 1 is the one rendered.
        if (tripDetailsLayout.getLocalVisibleRect(scrollBounds)) {
            if (detailsButton.getVisibility() == View.GONE) {
                detailsButton.setVisibility(View.VISIBLE);
                if (showingDetailedTrips) {
                    outlineButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (detailsButton.getVisibility() == View.VISIBLE) {
                detailsButton.setVisibility(View.GONE);
                outlineButton.setVisibility(View.GONE);
            }
        }
        // Only the tab sync is skipped here; the visibility updates above have already run for
        // this scroll event.
        if (ignoreScrollSync) {
            ignoreScrollSync = false;
            return;
        }

        // Check the tab of the section currently scrolled to
        int scrollArea1 = (int) nativeHtmlLayout.getY() + DensityUtil.dp2px(this, 50);
        // Each boundary adds the next section's height: the trip list, then the cost and booking
        // sections, and area5 ends at the full height of nativeHtmlLayout. For example, y 800 plus
        // 50dp (150px) gives 950, then 2950 with a 2000px trip list, 3550 and 4050 with sections
        // of 600 and 500, and 4550 for a 3600px layout. A scrollY of 3000 then checks tab 2.
        int scrollArea2 = scrollArea1 + tripDetailsLayout.getHeight();
        int scrollArea3 = scrollArea2 + tripHtmlLayout.getChildAt(0).getHeight();
        int scrollArea4 = scrollArea3 + tripHtmlLayout.getChildAt(1).getHeight();
        int scrollArea5 = scrollArea1 + nativeHtmlLayout.getHeight();

        // Ranges are closed at both ends, so a value on a boundary matches the earlier tab first.
        // A scrollY outside 950 to 4550 in the example leaves the current tab unchanged.
        if (scrollY >= scrollArea1 && scrollY <= scrollArea2) {
            radioButton1.setChecked(true);
            topRadioButton1.setChecked(true);
        } else if (scrollY >= scrollArea2 && scrollY <= scrollArea3) {
            radioButton2.setChecked(true);
            topRadioButton2.setChecked(true);
        } else if (scrollY >= scrollArea3 && scrollY <= scrollArea4) {
            radioButton3.setChecked(true);
            topRadioButton3.setChecked(true);
        } else if (scrollY >= scrollArea4 && scrollY <= scrollArea5) {
            radioButton4.setChecked(true);
            topRadioButton4.setChecked(true);
        }
    }

    /**
     * The reload button is set again on each error, and it repeats requestProductDetail with the
     * current intentionId.
     */
    private void toggleNoData(boolean showNoData) {
        if (showNoData) {
            noDataView.setIcon(R.mipmap.no_network);
            noDataView.setTitle("网络不给力，请重新加载哦~");
            noDataView.setButton("重新加载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestProductDetail();
                }
            });
            mainViewLayout.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            mainViewLayout.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Only three statuses get a label; any other status, including null, hides the button and
     * clears its text. TextUtils.equals compares null without throwing.
     */
    private void updateSubmitButton(String statusId) {
        String submitText = "";
        int visibility = View.VISIBLE;
        if (TextUtils.equals(statusId, CustomizeStatus.DESIGNED.getName())) {
            submitText = "确认行程";
        } else if (TextUtils.equals(statusId, CustomizeStatus.ACCEPTED.getName())) {
            submitText = "提交订单";
        } else if (TextUtils.equals(statusId, CustomizeStatus.ORDER_SUBMITTED.getName())) {
            submitText = "支付";
        } else {
            visibility = View.GONE;
        }
        submitButton.setVisibility(visibility);
        submitButton.setSubmitText(submitText);
    }

    private void onSubmitClick(String statusId) {
        // The network check runs before any status branch, and code 10000 is passed to showError.
        if (!NetworkUtil.isNetworkConnected(this)) {
            showError(10000);
            return;
        }
        // DESIGNED asks for confirmation, and its positive button posts ORDERING. ACCEPTED opens
        // order filling, ORDER_SUBMITTED opens the cashier, and any other status does nothing.
        if (TextUtils.equals(statusId, CustomizeStatus.DESIGNED.getName())) {
            final CommonDialog dialog = new CommonDialog(this);
            dialog.builder().setMessage("请等待定制师最终确认", true)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitStatus(CustomizeStatus.ORDERING.getName());
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        } else if (TextUtils.equals(statusId, CustomizeStatus.ACCEPTED.getName())) {
            openOrderFill();
        } else if (TextUtils.equals(statusId, CustomizeStatus.ORDER_SUBMITTED.getName())) {
            openCashier();
        }
    }

    private void openCashier() {
        Intent intent = new Intent(this, CashierDeskActivity.class);
        Bundle payBundle = new Bundle();
        payBundle.putInt("EXTRA_BUNDLE_KEY", intentionId);
        // getCustomize() is non-null here because this path is reached only with an
        // ORDER_SUBMITTED status, which comes from a customize block.
        payBundle.putInt(CashierDeskActivity.Companion.getOrderIdParamKey(), productDetail.getCustomize().getOrder_id());
        intent.putExtras(payBundle);
        startActivity(intent);
    }

    private void openOrderFill() {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_BUNDLE_KEY", "FLAG_FORM_CUSTOM");
        // Passes the whole reply, so the order form gets the product as last loaded.
        bundle.putSerializable("PRODUCT_DETAIL", productDetail);
        startActivityWithExtras(bundle, OrderFillActivity.class);
    }

    private void submitStatus(String status) {
        IntentionPresenter presenter = new IntentionPresenter(this, BaseResult.class, requestCallback);
        IntentionStatus intentionStatus = new IntentionStatus();
        // Uses the intention id from the customize block, not the intentionId field, and the reply
        // goes to requestCallback rather than to this activity.
        intentionStatus.setIntention_id(productDetail.getCustomize().getIntention_id());
        intentionStatus.setStatus_id(status);
        presenter.updateIntentionStatus(intentionStatus);
    }

    @Override
    public void onBackPressed() {
        // Broadcasts only when the status differs from the first one loaded; when both are null,
        // no broadcast is sent.
        if (!TextUtils.equals(keepId, statusId)) {
            notifyRefresh();
        }
        super.onBackPressed();
    }

    private void notifyRefresh() {
        LogUtil.log(" status ------------------>> statusId :" + statusId + "----->> keepId :" + keepId);
        Intent intent = new Intent();
        intent.setAction("NEED_REFRESH");
        sendBroadcast(intent);
    }

    /**
     * Handles status-update replies separately from detail replies. On success it reloads the
     * detail, which refreshes statusId and the submit button.
     */
    private ResultCallback requestCallback = new ResultCallback() {
        @Override
        public void onError(int eventCode) {
            showError(eventCode);
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(Object reply) {
            BaseResult result = (BaseResult) reply;
            if (result != null && result.getCode() == 0) {
                requestProductDetail();
            } else {
                if (result != null) {
                    showToast(result.getMsg());
                }
            }
        }
    };
}
