/*
 * Lists hotels that can replace the current one and opens the hotel detail screen for the tapped
 * hotel. initPresenter reads the launching intent extras (date, step, adult count, product id and
 * the current HotelBean), registers a receiver for the "CHANGE_HOTEL_ACTION" broadcast that
 * finishes this screen, and then starts the hotel request. HotelResultCallback fills the adapter
 * and marks the current hotel as selected. A tap builds a fresh HotelBean that carries the tapped
 * id, plus the current hotel's products when that id matches. onDestroy unregisters the receiver,
 * so it depends on initPresenter having registered it first.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.ChangeHotelAdapter;
import com.ixvevik.sineo.library.api.HotelPresenter;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.city.HotelListResult;
import com.ixvevik.sineo.library.city.HotelProductParam;
import com.ixvevik.sineo.library.bean.HotelBean;

public class ChangeHotelActivity extends BaseActivity implements EasyRecyclerViewHolder.OnItemClickListener {

    private EasyRecyclerView recyclerView;
    private ChangeHotelAdapter adapter;

    private String date;
    private int step;
    private int adultNum;
    /**
     * Stays 0 when no "HOTEL" extra is passed. It is then left out of the request and no list row
     * is marked selected.
     */
    private int hotelId;
    private int productId;
    private HotelBean hotel;

    // Finishes this screen when a CHANGE_HOTEL_ACTION broadcast arrives
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void initViews() {
        recyclerView = (EasyRecyclerView) findViewById(R.id.change_hotel_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is created here but is attached to the RecyclerView only after a successful
        // response.
        adapter = new ChangeHotelAdapter(this);
    }

    @Override
    protected void initData() {
        getTitleName().setText("更换酒店");
    }

    @Override
    protected void initListeners() {
        // Uses the adapter built in initViews, so initViews must run before this method.
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initPresenter() {
        registerFinishReceiver();
        this.date = getIntent().getStringExtra("DATE");
        this.step = getIntent().getIntExtra("STEP", 0);
        // Defaults to one adult when the extra is absent.
        this.adultNum = getIntent().getIntExtra("ADULT_NUM", 1);
        this.productId = getIntent().getIntExtra("PRODUCT_ID",0);
        this.hotel = (HotelBean)getIntent().getSerializableExtra("HOTEL");
        if(hotel != null){
            this.hotelId = hotel.getHotel_id();
        }
        HotelPresenter requester = new HotelPresenter(this, HotelListResult.class,new HotelResultCallback());
        showLoading();
        requester.fetchHotels(buildRequestParam());
    }

    /**
     * Copies only values that were actually supplied: ids and step must be positive and the date
     * must be non-empty. For example, step 0 and an empty date leave both fields at the param's
     * defaults.
     */
    private HotelProductParam buildRequestParam(){
        HotelProductParam hotelProductParam = new HotelProductParam();
        if(hotelId > 0){
            hotelProductParam.setHotel_id(hotelId);
        }
        if(productId > 0){
            hotelProductParam.setProduct_id(productId);
        }
        if (step > 0){
            hotelProductParam.setStep(step);
        }
        if(!TextUtils.isEmpty(date)){
            hotelProductParam.setStart_date(date);
        }
        return hotelProductParam;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Marks the tapped row as the adapter's default before the detail screen opens.
        adapter.setDefaultPosition(position);
        HotelListResult.Item result = (HotelListResult.Item) adapter.getItem(position);
        // This local shadows the field. buildHotelInfo compares it against this.hotelId, the hotel
        // the screen was opened with.
        int hotelId = result.getHotel_id();
        result.getImage_url();
        Intent intent = new Intent(this,HotelDetailActivity.class);
        intent.putExtra("DATE",date);
        intent.putExtra("STEP",step);
        intent.putExtra("ADULT_NUM",adultNum);
        intent.putExtra("HOTEL",buildHotelInfo(hotelId));
        intent.putExtra("PRODUCT_ID",productId);
        startActivity(intent);
    }

    private HotelBean buildHotelInfo(int hotelId){
        HotelBean hotelBean = new HotelBean();
        hotelBean.setHotel_id(hotelId);
        // Products are carried over only for the hotel the screen started with. For example, if
        // the current hotel is 12 and has products, tapping 12 passes those products, while
        // tapping 15 passes only the id 15.
        if (hotelId == this.hotelId && hotel != null && hotel.getHotel_products() != null) {
            hotelBean.setHotel_products(hotel.getHotel_products());
        }
        return hotelBean;
    }

    class HotelResultCallback implements ResultCallback {
        @Override
        public void onComplete() {
            finish();
        }

        @Override
        public void onError(int errorCode) {
            hideLoading();
            showError(errorCode);
        }

        @Override
        public void onSuccess(Object data) {
            hideLoading();
            HotelListResult result = (HotelListResult)data;
            // A null result only hides the loading indicator and leaves the list unattached.
            if(result == null){
                return;
            }
            if(result.getCode() == 0){
              adapter.setList(result.getList());
              // Passes the id of the hotel the screen was opened with, which is 0 when none was
              // passed.
              adapter.setSelectedHotelId(hotelId);
              recyclerView.setAdapter(adapter);
            }else{
                showToast(result.getMsg());
            }
        }
    }

    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("CHANGE_HOTEL_ACTION");
        registerReceiver(finishReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_hotel;
    }
}
