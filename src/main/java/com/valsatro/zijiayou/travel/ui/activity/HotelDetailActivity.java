/*
 * Shows one hotel's details for a one-night stay starting on the day passed in the launching
 * Intent, and sends the user's room choice back by broadcast. initPresenter reads the Intent
 * extras, shows the check-in and check-out days, then starts a HotelDetailPresenter request built
 * from the hotel id, product id, step and date. HotelDataCallback stores the response in
 * hotelDetailResult and fills the page through showHotelDetail. The address click reads that
 * stored result to open SiteMapActivity, and onSure broadcasts the room list together with the
 * values showHotelDetail saved.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.widget.HotelDetailRoomView;
import com.valsatro.zijiayou.travel.widget.banner.BannerItem;
import com.valsatro.zijiayou.travel.widget.banner.BannerView;
import com.ixvevik.sineo.library.bean.HotelBean;
import com.ixvevik.sineo.library.bean.ProductCategory;
import com.ixvevik.sineo.library.city.SiteMapParam;
import com.ixvevik.sineo.library.city.HotelPriceParam;
import com.ixvevik.sineo.library.city.HotelDetailResult;
import com.ixvevik.sineo.library.city.GeoPoint;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.api.HotelDetailPresenter;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.MapNavigator;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 酒店 详情页
 */

public class HotelDetailActivity extends BaseActivity {
    private Toolbar toolbar2;
    private AppBarLayout appBarLayout;
    private RelativeLayout toolbarBgLayout;
    private ImageView backImage;
    private BannerView banner;
    private TextView hotelNameTv;
    private TextView hotelLevelNameTv;
    private LinearLayout hotelSummaryLl;
    private TextView hotelSummaryTv;
    private LinearLayout hotelAddressLl;
    private TextView hotelAddressTv;
    private LinearLayout otherInfoLl;
    private LinearLayout bookNoticeLl;
    private TextView hotelBookNoticeTv;
    private LinearLayout phoneLl;
    private TextView phoneTv;
    private LinearLayout roomLl;
    private HotelDetailRoomView roomView;
    private TextView startMonthTv;
    private TextView startDayTv;
    private TextView startWeekTv;
    private TextView endMonthTv;
    private TextView endDayTv;
    private TextView endWeekTv;
    private NestedScrollView scrollView;
    private LinearLayout tagViewLl;
    private LinearLayout tagsLl;

    /**
     * Check-in day as a "yyyy-MM-dd" string from the DATE extra; it is both parsed for display and
     * sent as start_date.
     */
    private String date;
    /**
     * From the STEP extra, default 0; only sent in the request when positive.
     */
    private int step;

    private SimpleDateFormat dateFormat;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, since DAY_OF_WEEK runs from 1 for Sunday to 7 for
     * Saturday.
     */
    private String[] weekDayNames = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Defaults to 1 when the ADULT_NUM extra is absent; passed to the room view only when there is
     * no saved selection.
     */
    private int adultNum;
    /**
     * Assigned on every non-null success callback, even when its code is non-zero; openSiteMap
     * reads it.
     */
    private HotelDetailResult hotelDetailResult;
    /**
     * First taken from the HOTEL extra, then overwritten by the response's id in showHotelDetail;
     * onSure broadcasts whichever value is current.
     */
    private int hotelId;
    /**
     * Like imageUrl and levelDesc, set only in showHotelDetail and stays null until a response
     * with code 0 arrives.
     */
    private String hotelName;
    private String imageUrl;
    private String levelDesc;
    private int productId;

    /**
     * From FLAG_LOCATION; when true, the page scrolls to the room list once the details are shown.
     */
    private boolean locationFlag;

    /**
     * Optional earlier selection passed in as HOTEL; its room select_num values are copied onto
     * the fetched categories.
     */
    private HotelBean hotelsBean;

    @Override
    protected int getLayoutId() {
        // The translucent-status flag is added on API 19 and above before the layout id is
        // returned, so content can extend beneath the status bar.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return R.layout.activity_hotel_detail;
    }

    @Override
    protected void initViews() {
        toolbar2 = (Toolbar) findViewById(R.id.toolbar2);
        // An empty title keeps the action bar from showing the activity label over the header.
        toolbar2.setTitle("");
        setSupportActionBar(toolbar2);

        appBarLayout = (AppBarLayout) findViewById(R.id.toolbar_layout);

        toolbarBgLayout = (RelativeLayout) findViewById(R.id.toolbar_bg_rl);
        backImage = (ImageView) findViewById(R.id.back_iv);
        roomLl = (LinearLayout) findViewById(R.id.room_ll);
        scrollView = (NestedScrollView) findViewById(R.id.scrollview);

        banner = (BannerView) findViewById(R.id.item_banner);
        hotelNameTv = (TextView) findViewById(R.id.hotel_name);
        hotelLevelNameTv = (TextView) findViewById(R.id.hotel_level_name);
        hotelSummaryLl = (LinearLayout) findViewById(R.id.hotel_summary_ll);
        hotelSummaryTv = (TextView) findViewById(R.id.hotel_summary);
        hotelAddressLl = (LinearLayout) findViewById(R.id.hotel_address_ll);
        hotelAddressTv = (TextView) findViewById(R.id.hotel_address);
        otherInfoLl = (LinearLayout) findViewById(R.id.other_info_ll);
        bookNoticeLl = (LinearLayout) findViewById(R.id.hotel_book_notice_ll);
        phoneLl = (LinearLayout) findViewById(R.id.hotel_phone_ll);
        phoneTv = (TextView) findViewById(R.id.hotel_phone);
        hotelBookNoticeTv = (TextView) findViewById(R.id.hotel_book_notice);
        roomView = (HotelDetailRoomView) findViewById(R.id.hotel_hdrv);

        startMonthTv = (TextView) findViewById(R.id.start_month_tv);
        startDayTv = (TextView) findViewById(R.id.start_day_tv);
        startWeekTv = (TextView) findViewById(R.id.start_week_tv);
        endMonthTv = (TextView) findViewById(R.id.end_month_tv);
        endDayTv = (TextView) findViewById(R.id.end_day_tv);
        endWeekTv = (TextView) findViewById(R.id.end_week_tv);

        tagViewLl = (LinearLayout) findViewById(R.id.tag_view_ll);
        tagsLl = (LinearLayout) findViewById(R.id.tags_ll);
    }

    /**
     * Loading is started from initPresenter instead, so nothing is needed here.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and grows negative as it
                // collapses; alpha reaches 1 when its magnitude equals this distance. Example: bar
                // 600 px, toolbar 150 px gives 450; offset -225 gives alpha 0.5.
                float totalDistance = appBarLayout.getHeight() - toolbar2.getHeight();
                float alpha = Math.abs(verticalOffset) / totalDistance;
                // The toolbar background fades in while the back icon fades out by the same
                // amount.
                toolbarBgLayout.setAlpha(alpha);
                backImage.setAlpha(1 - alpha);
            }
        });
        hotelAddressLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSiteMap(HotelDetailActivity.this);
            }
        });
    }

    /**
     * Builds a SiteMapParam from the stored response (GeoPoint takes longitude first, then
     * latitude) and passes it as a serializable extra, with FROM_FLAG set to TYPE_WITHOUT_NAVI. It
     * needs hotelDetailResult to have been set by a response.
     */
    private void openSiteMap(Context context) {
        Intent intent = new Intent();
        SiteMapParam siteMapParam = MapNavigator.createItem(
                "酒店导航",
                1,
                new GeoPoint(hotelDetailResult.getLongitude(),hotelDetailResult.getLatitude()),
                hotelDetailResult.getAddress(),
                hotelDetailResult.getHotel_name()
        );
        Bundle bundle = new Bundle();
        bundle.putSerializable("SITEMAP_PARAM",siteMapParam);
        intent.putExtras(bundle);
        intent.setClass(context, SiteMapActivity.class);
        intent.putExtra("FROM_FLAG", "TYPE_WITHOUT_NAVI");
        context.startActivity(intent);
    }

    @Override
    protected void initPresenter() {
        // dateFormat must exist before showDates parses the date, so it is created first.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        date = getIntent().getStringExtra("DATE");
        step = getIntent().getIntExtra("STEP",0);
        adultNum = getIntent().getIntExtra("ADULT_NUM", 1);
        hotelsBean = (HotelBean)getIntent().getSerializableExtra("HOTEL");
        // Without the HOTEL extra hotelId stays 0 and buildRequestParams leaves it out.
        if(hotelsBean!= null) {
            hotelId = hotelsBean.getHotel_id();
            LogUtil.log("mHotelsBean ="+hotelsBean.toString());
        }
        productId = getIntent().getIntExtra("PRODUCT_ID",0);
        locationFlag = getIntent().getBooleanExtra("FLAG_LOCATION", false);
        // The dates are shown from the Intent right away, before the network request in
        // bindBackButton starts.
        showDates(date);
        bindBackButton();
    }

    /**
     * Parses the check-in day, reads its month, day and weekday, then adds one day for check-out.
     * Calendar.add rolls the month and year forward, so on a month's last day endMonth differs
     * from startMonth.
     */
    private void showDates(String dateStr) {
        Calendar calendar = Calendar.getInstance();
        Date endDate = null;
        try {
            // On a ParseException the trace is printed and endDate keeps its null value.
            endDate = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(endDate);

        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12 for the label.
        int startMonth = calendar.get(Calendar.MONTH) + 1;
        int startDay = calendar.get(Calendar.DAY_OF_MONTH);
        int startDayWeek = calendar.get(Calendar.DAY_OF_WEEK);

        calendar.add(Calendar.DATE, 1);
        int endMonth = calendar.get(Calendar.MONTH) + 1;
        int endDay = calendar.get(Calendar.DAY_OF_MONTH);
        int endDayWeek = calendar.get(Calendar.DAY_OF_WEEK);


        startMonthTv.setText(startMonth + "月");
        startDayTv.setText(startDay + "");
        startWeekTv.setText(weekDayNames[startDayWeek - 1]);

        endMonthTv.setText(endMonth + "月");
        endDayTv.setText(endDay + "");
        endWeekTv.setText(weekDayNames[endDayWeek - 1]);
    }

    /**
     * Creates a presenter that delivers HotelDetailResult objects to a new HotelDataCallback,
     * shows the loading indicator, then fires the request; the callback's onError and onSuccess
     * hide the indicator again.
     */
    private void bindBackButton() {
        HotelDetailPresenter detailPresenter = new HotelDetailPresenter(this,HotelDetailResult.class,new HotelDataCallback());
        showLoading();
        detailPresenter.fetchHotelDetail(buildRequestParams());
    }

    /**
     * Sets each field only when it carries a value: ids and step when above 0, the date when
     * non-empty. Example: no HOTEL extra, PRODUCT_ID 7 and a date set only product_id and
     * start_date.
     */
    private HotelPriceParam buildRequestParams(){
        HotelPriceParam param = new HotelPriceParam();
        if (hotelId > 0) {
            param.setHotel_id(hotelId);
        }
        if (productId > 0) {
            param.setProduct_id(productId);
        }

        if(step>0) {
            param.setStep(step);
        }
        if(!TextUtils.isEmpty(date)){
            param.setStart_date(date);
        }

        return param;
    }

    /**
     * Saves the image, id, name and level for onSure, then fills each section, hiding the ones
     * whose text is empty.
     */
    private void showHotelDetail(HotelDetailResult result){

        imageUrl = result.getImage_url();
        hotelId = result.getHotel_id();
        hotelName = result.getHotel_name();
        levelDesc = result.getLevel_desc();

        hotelNameTv.setText(result.getHotel_name());
        // The level label is only made visible here, never hidden, so with an empty level the
        // layout's default visibility stays.
        if(!TextUtils.isEmpty(result.getLevel_desc())) {
            hotelLevelNameTv.setVisibility(View.VISIBLE);
            hotelLevelNameTv.setText("（" + result.getLevel_desc() + "）");
        }

        if(!TextUtils.isEmpty(result.getSummary())) {
            hotelSummaryLl.setVisibility(View.VISIBLE);
            hotelSummaryTv.setText(result.getSummary());
        }else{
            hotelSummaryLl.setVisibility(View.GONE);
        }
        //地址
        if(!TextUtils.isEmpty(result.getAddress())) {
            hotelAddressLl.setVisibility(View.VISIBLE);
            hotelAddressTv.setText(result.getAddress());
        }else{
            hotelAddressLl.setVisibility(View.GONE);
        }

        // The whole other-info block hides only when both notice and phone are empty; otherwise
        // each row is toggled on its own.
        if(TextUtils.isEmpty(result.getBook_notice()) && TextUtils.isEmpty(result.getPhone())){
            otherInfoLl.setVisibility(View.GONE);
        }else{
            otherInfoLl.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(result.getBook_notice())){
                bookNoticeLl.setVisibility(View.VISIBLE);
                hotelBookNoticeTv.setText(result.getBook_notice());
            }else{
                bookNoticeLl.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(result.getPhone())) {
                phoneLl.setVisibility(View.VISIBLE);
                phoneTv.setText(result.getPhone());
            }else{
                phoneLl.setVisibility(View.GONE);
            }
        }

        showBanner(result.getImages());
        LogUtil.log("result.getHotel_products()="+result.getHotel_products());
        showRoomProducts(result.getHotel_products());
        showTags(result);

        // Runs last so the room list already holds its content when the scroll position is
        // measured.
        scrollToRooms();
    }

    /**
     * Posting to the scroll view delays the work until after the pending layout pass, so roomLl's
     * window position reflects the newly filled views. The app bar is collapsed first, and its
     * measured height is subtracted so the room list ends up just below it.
     */
    private void scrollToRooms(){
        if (locationFlag) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    roomLl.getLocationInWindow(location);//获取在当前窗口内的坐标
                    appBarLayout.setExpanded(false, true);//先把标题栏收起
                    scrollView.smoothScrollTo(0, location[1] - appBarLayout.getMeasuredHeight());//平滑滚动到房间列表的位置
                }
            });
        }
    }

    /**
     * Null or empty categories leave the room view as it was.
     */
    private void showRoomProducts(List<ProductCategory> categories){
        if(categories==null || categories.size()==0) {
            return ;
        }

        // Saved room counts are copied by index, so the fetched categories must be at least as
        // long as the saved list and in the same order. Otherwise a count lands on the wrong room
        // or saved counts past the end of the fetched list are dropped.
        if(hotelsBean!=null && hotelsBean.getHotel_products()!=null && hotelsBean.getHotel_products().size()!=0){
            for(int i=0;i<hotelsBean.getHotel_products().size() && i<categories.size();i++){
                categories.get(i).setSelect_num(hotelsBean.getHotel_products().get(i).getSelect_num());
            }
            LogUtil.log("pre_hotel_products="+categories.toString());
            // With a saved selection the room view gets 1 and 0 in place of the 0 and adult count
            // used below.
            roomView.setRoomData(categories,1,0);
        }else {
            roomView.setRoomData(categories, 0, adultNum);
        }
    }

    /**
     * 酒店标签
     */
    private void showTags(HotelDetailResult result){
        // Tag codes and display names are paired by index, so a size mismatch hides the whole row
        // instead of pairing them wrongly.
        List<String> tags = result.getTags();
        List<String> tagsName = result.getTags_name();
        if(tags==null || tags.size()==0 || tagsName==null || tags.size()!=tagsName.size()){
            tagViewLl.setVisibility(View.GONE);
        }else{
            tagViewLl.setVisibility(View.VISIBLE);

            // Clearing first keeps tag views from piling up if this runs more than once.
            tagsLl.removeAllViews();

            for(int i=0;i<tags.size();i++){
                View tagView = View.inflate(this,R.layout.hotel_tag_item,null);
                ImageView tagImg = (ImageView)tagView.findViewById(R.id.tag_img);
                TextView tagName = (TextView)tagView.findViewById(R.id.tag_name);
                // An unknown code yields 0 from getTagIconRes, which leaves the icon empty.
                tagImg.setImageResource(getTagIconRes(tags.get(i)));
                tagName.setText(tagsName.get(i));
                tagsLl.addView(tagView);
            }
        }
    }

    /**
     * Maps server tag codes to local icons; any other code returns 0.
     */
    private   int getTagIconRes(String tag){
        switch (tag){
            case "HOTEL_WIFI":           //WIFI
                return R.mipmap.hotel_wifi;
            case "HOTEL_BROADBAND":      //宽带
                return R.mipmap.hotel_wideband;
            case "HOTEL_PARK":           //停车
                return R.mipmap.hotel_park;
            case "HOTEL_RESTAURANT":     //中/西餐厅
                return R.mipmap.hotel_dining;
            case "HOTEL_GYM":            //健身房
                return R.mipmap.hotel_gymnasium;
            case "HOTEL_AIRPORT":        //机场接送
                return R.mipmap.hotel_plane;
            case "HOTEL_CONFERENCE":     //会议中心
                return R.mipmap.hotel_meeting;
            case "HOTEL_BUSINESS_CENTER"://商务中心
                return R.mipmap.hotel_business;
            case "HOTEL_SWIMMING_POOL":  //游泳池
                return R.mipmap.hotel_swimming;
            default:
                return 0;
        }
    }

    /**
     * 设置banner图片
     */
    private void showBanner(List<HotelDetailResult.HotelImage> imgSeeds) {

        List<BannerItem> items = new ArrayList<>();
        if (imgSeeds != null && imgSeeds.size() >0) {
            banner.addListener(new BannerPageListener());

            for (int i = 0; i < imgSeeds.size(); i++) {
                BannerItem item = new BannerItem();
                item.setImg(imgSeeds.get(i).getMedium_image_url());
                items.add(item);
            }
        }
        banner.setData(items);
        banner.setScroll(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Banner clicks are received but trigger nothing.
     */
    class BannerPageListener implements BannerView.OnBannerClickListener{

        @Override
        public void onBannerClick(int position) {

        }
    }


    /**
     * onError shows the error code and onComplete closes the screen. onSuccess shows the details
     * only when the response code is 0 and otherwise toasts the server message. A null response
     * returns right after hiding the loading indicator, leaving the page unfilled.
     */
    class HotelDataCallback implements ResultCallback{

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
        public void onSuccess(Object object) {
            hideLoading();
            hotelDetailResult = (HotelDetailResult) object;
            if(hotelDetailResult ==null){
                return;
            }
            LogUtil.log("result="+ hotelDetailResult.toString());
            if(hotelDetailResult.getCode()==0) {
                showHotelDetail(hotelDetailResult);
            }else{
                showToast(hotelDetailResult.getMsg());
            }

        }
    }

    /**
     * The View parameter matches the signature required for layout android:onClick handlers; this
     * and onCancel both behave like the back key.
     */
    public void onBack(View view){
        onBackPressed();
    }

    public void onCancel(View view){
        onBackPressed();
    }

    /**
     * Sends CHANGE_HOTEL_ACTION with no extras first, then HOTEL_RECEIVER_ACTION carrying the room
     * view's list, id, name, image and level, and closes the page. The list must be Serializable
     * at runtime for the cast to succeed. Without a successful load, name, image and level are
     * null.
     */
    public void onSure(View view){
        Intent changeIntent = new Intent("CHANGE_HOTEL_ACTION");
        sendBroadcast(changeIntent);
        List<ProductCategory> list = roomView.getData();
        Intent intent = new Intent("HOTEL_RECEIVER_ACTION");
        intent.putExtra("HOTEL_PRODUCT",(Serializable)list);
        intent.putExtra("HOTEL_ID",hotelId);
        intent.putExtra("HOTEL_NAME",hotelName);
        intent.putExtra("IMAGE_URL",imageUrl);
        intent.putExtra("HOTEL_LEVEL",levelDesc);
        sendBroadcast(intent);

        finish();
    }
}
