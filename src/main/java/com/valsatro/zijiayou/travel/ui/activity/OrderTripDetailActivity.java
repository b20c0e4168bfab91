/*
 * Shows the trip details of one order. initPresenter reads the order id from the intent and,
 * unless it is 0, fetches the details through a TripPresenter that reports to the callback field.
 * On success the result is kept in orderDetail and bindBackButton fills one of two layouts. A null
 * or self-help product type gets the self-drive layout, with car, pick-up site, return site and
 * daily trips. Any other type gets the group layout, with leader and gathering point. onClick
 * later reads orderDetail, takeCarSite and returnCarSite, all set during binding, to open phone
 * dialogs or the site map.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.TripDailyInfoAdapter;
import com.ixvevik.sineo.library.api.TripPresenter;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.bean.CarType;
import com.ixvevik.sineo.library.bean.OrderTravelerListRequest;
import com.ixvevik.sineo.library.bean.OrderTripDetailResult;
import com.ixvevik.sineo.library.bean.Site;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.MapNavigator;
import com.ixvevik.sineo.library.util.PhoneDialogUtil;
import com.ixvevik.sineo.library.util.TimeFormatUtil;
import com.ixvevik.sineo.library.widget.TitleLeftTextView;

import java.util.Date;

/**
 * Every clickable row registered in initListeners reports to this activity's onClick, which tells
 * them apart by view id.
 */
public class OrderTripDetailActivity extends BaseActivity implements View.OnClickListener {

    //self drive layout
    private TextView scheduleNoticeView;
    private LinearLayout selfDriveLayout;
    private LinearLayout tempTripLayout;
    private SimpleDraweeView carImage;
    private EasyRecyclerView dailyInfoRecycler;
    private TripDailyInfoAdapter tripDailyAdapter;
    private TitleLeftTextView carTypeView;
    private TextView carDetailView;
    private TitleLeftTextView takeCarSiteView;
    private TitleLeftTextView takeCarTimeView;
    private TitleLeftTextView takeCarContactView;
    private TitleLeftTextView takeCarLocationView;
    private TitleLeftTextView returnCarSiteView;
    private TitleLeftTextView returnCarTimeView;
    private TitleLeftTextView returnCarContactView;
    private TitleLeftTextView returnCarLocationView;

    private RelativeLayout leaderPhoneLayout;
    private RelativeLayout takeCarAddressLayout;
    private RelativeLayout takeCarPhoneLayout;
    private RelativeLayout returnCarAddressLayout;
    private RelativeLayout returnCarPhoneLayout;

    /**
     * Both sites are assigned only in the self-help branch when the order carries a car type;
     * onClick reads them for the pick-up and return rows.
     */
    private Site takeCarSite;
    private Site returnCarSite;


    //temp trip layout
    private TitleLeftTextView leaderNameView;
    private TitleLeftTextView leaderPhoneView;
    private RelativeLayout assembleAddressLayout;
    private TitleLeftTextView assembleAddressView;
    private TitleLeftTextView assembleTimeView;
    private TitleLeftTextView startDateView;

    /**
     * Stays null until onSuccess runs; the map and leader-phone clicks in onClick read it.
     */
    private OrderTripDetailResult orderDetail;

    /**
     * Holds the id parsed from the intent; a value of 0 makes initPresenter return before any
     * request is sent.
     */
    private int orderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_trip_detail;
    }

    @Override
    protected void initViews() {
        scheduleNoticeView = (TextView) findViewById(R.id.schedule_notice_textview);
        selfDriveLayout = (LinearLayout) findViewById(R.id.self_drive_linearlayout);
        carImage = (SimpleDraweeView) findViewById(R.id.trip_car_img);
        //car type info
        carTypeView = (TitleLeftTextView) findViewById(R.id.car_type_titlelefttextview);
        carDetailView = (TextView) findViewById(R.id.car_detail_titlelefttextview);

        //take car info
        takeCarSiteView = (TitleLeftTextView) findViewById(R.id.take_car_site_titlelefttextview);
        takeCarTimeView = (TitleLeftTextView) findViewById(R.id.take_car_time_titlelefttextview);
        takeCarContactView = (TitleLeftTextView) findViewById(R.id.take_car_contact_titlelefttextview);
        takeCarLocationView = (TitleLeftTextView) findViewById(R.id.take_car_location_titlelefttextview);

        //return car info
        returnCarSiteView = (TitleLeftTextView) findViewById(R.id.return_car_site_titlelefttextview);
        returnCarTimeView = (TitleLeftTextView) findViewById(R.id.return_car_time_titlelefttextview);
        returnCarContactView = (TitleLeftTextView) findViewById(R.id.return_car_contact_titlelefttextview);
        returnCarLocationView = (TitleLeftTextView) findViewById(R.id.return_car_location_titlelefttextview);

        takeCarAddressLayout = (RelativeLayout) findViewById(R.id.take_car_address_relativelayout);
        takeCarPhoneLayout = (RelativeLayout) findViewById(R.id.take_car_phone_relativelayout);
        returnCarAddressLayout = (RelativeLayout) findViewById(R.id.return_car_address_relativelayout);
        returnCarPhoneLayout = (RelativeLayout) findViewById(R.id.return_car_phone_relativelayout);

        dailyInfoRecycler = (EasyRecyclerView) findViewById(R.id.schedule_daily_info_recycler);

        tempTripLayout = (LinearLayout) findViewById(R.id.tem_trip_linearlayout);
        leaderNameView = (TitleLeftTextView) findViewById(R.id.leader_name_titlelefttextview);
        leaderPhoneView = (TitleLeftTextView) findViewById(R.id.leader_phone_titlelefttextview);
        leaderPhoneLayout = (RelativeLayout) findViewById(R.id.leader_phone_relativelayout);
        assembleAddressView = (TitleLeftTextView) findViewById(R.id.assemble_address_titlelefttextview);
        startDateView = (TitleLeftTextView) findViewById(R.id.start_date_titlelefttextview);
        assembleTimeView = (TitleLeftTextView) findViewById(R.id.assemble_time_titlelefttextview);

        assembleAddressLayout = (RelativeLayout) findViewById(R.id.assemble_address_relativelayout);
    }

    @Override
    protected void initData() {

        getTitleName().setText("行程详情");
    }

    @Override
    protected void initListeners() {

        scheduleNoticeView.setOnClickListener(this);
        takeCarAddressLayout.setOnClickListener(this);
        takeCarPhoneLayout.setOnClickListener(this);
        returnCarAddressLayout.setOnClickListener(this);
        returnCarPhoneLayout.setOnClickListener(this);
        assembleAddressLayout.setOnClickListener(this);
        leaderPhoneLayout.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {

        // When the parsed id is 0, no loading indicator is shown and nothing is fetched, so the
        // views keep their layout defaults.
        orderId = OrderDetailActivity.parseOrderId(getIntent());
        if (orderId == 0) {
            return;
        }

        // Every showLoading here is matched by hideLoading in both onError and onSuccess of the
        // callback.
        showLoading();
        // callback is an instance field, so it is already assigned when initPresenter runs; the
        // class given here is the type that onSuccess casts the result to.
        TripPresenter tripPresenter = new TripPresenter(this, OrderTripDetailResult.class, callback);
        OrderTravelerListRequest request = new OrderTravelerListRequest();
        request.setOrder_id(orderId);
        tripPresenter.fetchTripDetail(request);

    }


    /**
     * The result arrives through onSuccess and an error code through onError. onComplete closes
     * this screen.
     */
    ResultCallback callback = new ResultCallback() {
        @Override
        public void onComplete() {
            finish();
        }

        @Override
        public void onError(int errorCode) {
            hideLoading();
            LogUtil.log("getCodeBeanFail,errorCode = " + errorCode);
            showError(errorCode);
        }

        @Override
        public void onSuccess(Object mResult) {
            hideLoading();
            // The cast relies on the presenter having been built with OrderTripDetailResult.class.
            orderDetail = (OrderTripDetailResult) mResult;
            LogUtil.log("orderTripGetDetailResult = " + orderDetail.toString());
            // All binding happens here, only after a successful fetch; onError just shows the
            // error code.
            bindBackButton();
        }
    };

    private void bindBackButton() {

        // The product type alone chooses which of the two layouts becomes visible.
        String productType = orderDetail.getProduct_type();

        LogUtil.log("productType = " + productType);

        //make text red
        String notice = "尊敬的游客：\n" +
                "        您好！感谢您选择我们的服务。为保证您的出行顺利，现将订单中的相关事项为您进行说明。 \n" +
                "        您也可以拨打电话400-0000-000联系您的专属管家";
        SpannableString spannableString = new SpannableString(notice);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_red_00));
        // 74 and 86 are fixed character offsets into notice, so 12 characters turn red (start
        // included, end excluded); any edit to the text before or inside that range shifts what
        // gets coloured.
        spannableString.setSpan(colorSpan, 74, 86, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        scheduleNoticeView.setText(spannableString);

        // A missing product type is handled exactly like self-help; every other value falls
        // through to the group layout.
        if (productType == null || productType.equals("PRODUCT_TYPE_SELFHELP")) {
            selfDriveLayout.setVisibility(View.VISIBLE);
            tempTripLayout.setVisibility(View.GONE);

            CarType carType = orderDetail.getSite_product();
            // The car detail block is looked up here, not in initViews, and is hidden when the
            // order has no car type.
            LinearLayout carDetailLayout = (LinearLayout) findViewById(R.id.car_detail_linearlayout);

            if (carType != null) {
                carDetailLayout.setVisibility(View.VISIBLE);
                carImage.setImageURI(carType.getImage_url());
                carTypeView.setTitle("预订车型：" + carType.getProduct_name() + " x " + carType.getNum());

                String zSpeed = carType.getTransmission_name();
                // For example, displacement "1.6L", carriage "X" and capacity 5 give "1.6L | X |
                // 5座".
                String zCarInfo = carType.getDisplacement() + " | " + carType.getCarriage() + " | " + carType.getCapacity() + "座";

                // The transmission name is prepended with no separator before the displacement.
                carDetailView.setText(zSpeed + zCarInfo);

                takeCarSite = carType.getSite();
                takeCarSiteView.setContent(takeCarSite.getSite_name());
                // The opening hours are shown as from-to joined by a hyphen, e.g. "08:00" and
                // "20:00" become "08:00-20:00".
                takeCarTimeView.setContent(takeCarSite.getFrom_time() + "-" + takeCarSite.getTo_time());
                takeCarContactView.setContent(takeCarSite.getPhone());
                takeCarLocationView.setContent(takeCarSite.getAddress());


                returnCarSite = carType.getReturn_site();
                returnCarSiteView.setContent(returnCarSite.getSite_name());
                returnCarTimeView.setContent(returnCarSite.getFrom_time() + "-" + returnCarSite.getTo_time());
                returnCarContactView.setContent(returnCarSite.getPhone());
                returnCarLocationView.setContent(returnCarSite.getAddress());
            } else {
                carDetailLayout.setVisibility(View.GONE);
            }

            //bind trip daily adapter
            tripDailyAdapter = new TripDailyInfoAdapter(this);
            tripDailyAdapter.setTrips(orderDetail.getTrips());
            tripDailyAdapter.setTripBeans(orderDetail.getTrips());
            dailyInfoRecycler.setAdapter(tripDailyAdapter);

        } else {
            selfDriveLayout.setVisibility(View.GONE);
            tempTripLayout.setVisibility(View.VISIBLE);
            // The group branch reads leader and gather directly from the result.
            leaderNameView.setContent(orderDetail.getLeader().getName());
            leaderPhoneView.setContent(orderDetail.getLeader().getPhone());
            assembleAddressView.setContent(orderDetail.getGather().getAddress());

            String utcDate = orderDetail.getGather().getStart_date();
            // The gathering start date is parsed as yyyy-MM-dd and, if parsing succeeds, re-shown
            // in the yyyy年M月d日 pattern without zero-padded month or day; if parsing returns null
            // the start date view is left untouched.
            Date date = TimeFormatUtil.parseDate(utcDate, "yyyy-MM-dd");
            if (date != null) {
                String localeDate = TimeFormatUtil.formatDate(date, "yyyy年M月d日");
                startDateView.setContent(localeDate);
            }

            assembleTimeView.setContent(orderDetail.getGather().getTime());
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle is made per click, but only the three map cases fill it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {

            // Tapping the notice text opens the service phone dialog rather than dialling a number
            // taken from the order.
            case R.id.schedule_notice_textview:
                PhoneDialogUtil.callServicePhone(OrderTripDetailActivity.this);
                break;

            case R.id.assemble_address_relativelayout:
                // The gathering point is sent to SiteMapActivity with type argument 1, while both
                // car sites below use 2.
                bundle.putSerializable("SITEMAP_PARAM", MapNavigator.createFromGatherItem(orderDetail.getGather(), "集合点导航", 1));
                bundle.putString("FROM_FLAG", "TYPE_WITH_NAVI");
                startActivityWithExtras(bundle, SiteMapActivity.class);
                break;

            case R.id.leader_phone_relativelayout:
                PhoneDialogUtil.callPhone(OrderTripDetailActivity.this, orderDetail.getLeader().getPhone());
                break;
            case R.id.return_car_address_relativelayout:
                // Uses the return site stored by bindBackButton, so it depends on the self-help
                // branch having run with a car type.
                bundle.putSerializable("SITEMAP_PARAM", MapNavigator.createFromSiteItem(returnCarSite, "还车网点", 2));
                bundle.putString("FROM_FLAG", "TYPE_WITH_NAVI");
                startActivityWithExtras(bundle, SiteMapActivity.class);
                break;
            case R.id.return_car_phone_relativelayout:
                PhoneDialogUtil.callPhone(OrderTripDetailActivity.this, returnCarSite.getPhone());
                break;

            case R.id.take_car_address_relativelayout:
                // Same map launch as the return site, but with the pick-up site stored during
                // binding.
                bundle.putSerializable("SITEMAP_PARAM", MapNavigator.createFromSiteItem(takeCarSite, "取车网点", 2));
                bundle.putString("FROM_FLAG", "TYPE_WITH_NAVI");
                startActivityWithExtras(bundle, SiteMapActivity.class);
                break;
            case R.id.take_car_phone_relativelayout:
                PhoneDialogUtil.callPhone(OrderTripDetailActivity.this, takeCarSite.getPhone());
                break;

            default:
                break;
        }
    }

}
