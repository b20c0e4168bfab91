/*
 * Lets the user pick a replacement car type for a product and start date, then returns the choice
 * to the caller. initPresenter loads the intent extras through bindBackButton and requests car
 * types using buildCarRequest. CarListCallback fills the adapter and shows the bottom bar. The
 * adapter reports the chosen car and quantity through OnCarSelectedListener, and onSure packs that
 * car into the result intent. Opening a car's cost page first stores a screenshot of this screen
 * in the static screenshot field.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.ChangeCarAdapter;
import com.ixvevik.sineo.library.api.CarTypePresenter;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.city.CarTypeRequest;
import com.ixvevik.sineo.library.city.ListResult;
import com.ixvevik.sineo.library.bean.CarType;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.util.ImageUtil;

import java.util.List;

public class ChangeCarActivity extends BaseActivity implements EasyRecyclerViewHolder.OnItemClickListener {
    /**
     * Static, so it outlives this activity and stays reachable from other classes until it is
     * overwritten.
     */
    public static Bitmap screenshot;

    private EasyRecyclerView carRecycler;
    private ChangeCarAdapter carAdapter;

    // 数据
    private int productId;  // 产品id
    private String startDate; // 出发时间
    /**
     * Read from the CAR_NUM extra. It seeds changeNum and is passed to the adapter with the loaded
     * list.
     */
    private int carNum;
    /**
     * Quantity chosen by the user. It starts as carNum and is replaced by onCarNumChanged.
     */
    private int changeNum;
    private int siteProductId;
    /**
     * Set only through onCarNumChanged, not by a plain item click.
     */
    private CarType selectedCar; // 选中的车型
    private LinearLayout bottomLayout;

    @Override
    protected void initViews() {
        carRecycler = (EasyRecyclerView) findViewById(R.id.change_car_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,
                false);
        carRecycler.setLayoutManager(linearLayoutManager);
        carRecycler.setItemAnimator(new DefaultItemAnimator());
        carAdapter = new ChangeCarAdapter(this);
        carRecycler.setAdapter(carAdapter);

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
    }

    @Override
    protected void initData() {
        getTitleName().setText("更换车辆");
        // A tap on the title opens ChangeHotelActivity.
        getTitleName().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangeCarActivity.this,ChangeHotelActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initListeners() {
        carAdapter.setOnItemClickListener(this);

        carAdapter.setOnMyListener(new ChangeCarAdapter.OnCarSelectedListener() {
            @Override
            public void onCarClick(CarType car) {
                // The screenshot is taken before the new activity starts, so it captures this
                // screen.
                screenshot = ImageUtil.takeScreenshot(ChangeCarActivity.this);
                Bundle param = new Bundle();
                param.putSerializable("intent_key", car);
                startActivityWithExtras(param, CostCarActivity.class);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            @Override
            public void onCarNumChanged(CarType car, int num) {
                selectedCar = car;
                changeNum = num;
            }
        });
    }

    @Override
    protected void initPresenter() {
        // Must run before changeNum is seeded and before the request is built, because it loads
        // the extras. Without extras every field keeps its default (0 or null) and the request
        // carries no filters.
        bindBackButton();
        changeNum = carNum;
        CarTypePresenter commonPresenter = new CarTypePresenter(this, ListResult.class, new CarListCallback());
        showLoading();
        commonPresenter.fetchCarTypes(buildCarRequest());
    }

    private void bindBackButton(){
        Bundle bundle = getIntent().getExtras();
        if(bundle == null) return;
        productId = bundle.getInt("PRODUCT_ID");
        startDate = bundle.getString("DATE");
        carNum = bundle.getInt("CAR_NUM");
        siteProductId = bundle.getInt("SITE_PRODUCT_ID");
    }

    /**
     * A productId of 0 or below and an empty date are left out of the request.
     */
    private CarTypeRequest buildCarRequest() {
        CarTypeRequest request = new CarTypeRequest();
        if (productId > 0)
            request.setProduct_id(productId);
        if (!TextUtils.isEmpty(startDate)) {
            request.setStart_date(startDate);
        }
        return request;
    }

    @Override
       public void onItemClick(View view, int position) {
        // A row tap only moves the adapter's selection. It does not set selectedCar.
        carAdapter.resetSelection(position);
    }

    public void onCancel(View view) {
        onBackPressed();
    }

    /**
     * Copies changeNum into the car and sets has_other to 1. With no car chosen, it still returns
     * RESULT_OK, but the bundle is empty and has no KEY_NEW_CAR_TYPE.
     */
    public void onSure(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (selectedCar != null) {
            selectedCar.setChange_num(changeNum);
        }
        if (selectedCar != null) {
            selectedCar.setHas_other(1);
        }
        if (selectedCar != null) {
            bundle.putSerializable("KEY_NEW_CAR_TYPE", selectedCar);
        }

        intent.putExtras(bundle);
        setResult(RESULT_OK,intent);
        finish();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_car;
    }

    /**
     * onSuccess receives the parsed car list; onComplete finishes the activity.
     */
    class CarListCallback implements ResultCallback {

        @Override
        public void onComplete() {
            // The presenter's completion ends this screen.
            finish();
        }

        @Override
        public void onError(int code) {
            hideLoading();
            showError(code);
        }

        @Override
        public void onSuccess(Object result) {
            hideLoading();
            ListResult tempResult = (ListResult) result;
            if(tempResult == null) return;
            // Code 0 means success. An empty or null list leaves the bottom bar hidden and the
            // adapter unchanged.
            if (tempResult.getCode() == 0) {
                List<CarType> datas = tempResult.getList();
                if (datas != null && datas.size() > 0) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    carAdapter.setList(datas);
                    // The list goes to both setList and setCarData, together with the original car
                    // count and site product id.
                    carAdapter.setCarData(datas,carNum,siteProductId);
                }
            } else {
                showToast(tempResult.getMsg());
            }
        }
    }
}
