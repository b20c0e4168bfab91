/*
 * Lets the user pick a departure date and the numbers of adults, children, room-difference and
 * car-difference units for a product, then hands these to the next ordering screen. Product data
 * arrives in the launching intent's extras. readIntentExtras stores it in fields, and
 * initPresenter sets defaults by product type. SelectListener reacts to counter taps and calendar
 * picks by updating counts, button states and batch prices. For the motorcade type each change
 * goes through checkCalc, which keeps at most one order-calculation request in flight and folds
 * changes made meanwhile into one follow-up request using the calculating and pendingRecalc flags.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.widget.CalendarView;
import com.ixvevik.sineo.library.api.OrderPresenter;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.city.OrderCalcResult;
import com.ixvevik.sineo.library.city.OrderRequest;
import com.ixvevik.sineo.library.bean.GatherPointBean;
import com.ixvevik.sineo.library.bean.PackageInfoResult;
import com.ixvevik.sineo.library.bean.Price;
import com.ixvevik.sineo.library.city.bean.ProductBatch;
import com.ixvevik.sineo.library.util.CalendarDateUtil;
import com.ixvevik.sineo.library.util.NetworkUtil;
import com.ixvevik.sineo.library.util.ScreenShotUtil;
import com.ixvevik.sineo.library.widget.ChangeNumView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SelectDateActivity extends BaseActivity {
    private SimpleDateFormat dateFormat;
    private ImageView callIcon;
    private CalendarView calendarView;
    private RelativeLayout roomMissRl;
    private RelativeLayout carMissRl;
    private LinearLayout adultPriceLl;
    private LinearLayout childPriceLl;
    private LinearLayout roomMissPriceLl;
    private LinearLayout carMissPriceLl;
    private TextView adultPriceTv;
    private TextView childPriceTv;
    private TextView roomMissPriceTv;
    private TextView carMissPriceTv;
    private ChangeNumView adultCnv;
    private ChangeNumView childCnv;
    private ChangeNumView roomMissCnv;
    private ChangeNumView carMissCnv;
    private Button nextBtn;
    private TextView dateTv;
    private LinearLayout originAmountLl;
    private TextView totalPriceTv;

    private OrderPresenter orderPresenter;
    private String productType;
    private List<Price> prices;
    /**
     * Batches of the product; updateBatchPrice looks here for the one whose start date equals the
     * selected date.
     */
    private List<ProductBatch> batches;
    private int productId;
    /**
     * Set only when a batch's start date matches the selected date, so it stays 0 until a match
     * occurs and otherwise keeps the last matched id.
     */
    private int productBatchId;
    /**
     * Selected departure date; null means none is chosen, and onNext refuses to continue in that
     * case.
     */
    private String startDate;
    private int adultNum;
    private int childNum;
    private int roomMissNum;
    private int carMissNum;
    private PackageInfoResult productDetail;
    /**
     * Larger and smaller of the motorcade's two car capacities; both stay 0 when the product has
     * no motorcade data.
     */
    private int maxCarCapacity;
    private int minCarCapacity;
    /**
     * True from the moment requestCalc sends a request until OrderCallback receives its error or
     * success.
     */
    private boolean calculating;
    /**
     * Records that counts changed while a request was in flight, so one more request is sent once
     * the current one returns.
     */
    private boolean pendingRecalc;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_date;
    }

    @Override
    protected void initViews() {
        callIcon = (ImageView) findViewById(R.id.title_img_1st);
        callIcon.setVisibility(View.VISIBLE);
        callIcon.setImageResource(R.mipmap.icon_call);
        calendarView = (CalendarView) findViewById(R.id.calendar_view);
        roomMissRl = (RelativeLayout) findViewById(R.id.room_miss_rl);
        carMissRl = (RelativeLayout) findViewById(R.id.car_miss_rl);
        adultPriceLl = (LinearLayout) findViewById(R.id.adult_price_ll);
        childPriceLl = (LinearLayout) findViewById(R.id.child_price_ll);
        roomMissPriceLl = (LinearLayout) findViewById(R.id.room_miss_price_ll);
        carMissPriceLl = (LinearLayout) findViewById(R.id.car_miss_price_ll);
        adultPriceTv = (TextView) findViewById(R.id.adult_price_tv);
        childPriceTv = (TextView) findViewById(R.id.child_price_tv);
        roomMissPriceTv = (TextView) findViewById(R.id.room_miss_price_tv);
        carMissPriceTv = (TextView) findViewById(R.id.car_miss_price_tv);
        adultCnv = (ChangeNumView) findViewById(R.id.adult_cnv);
        childCnv = (ChangeNumView) findViewById(R.id.child_cnv);
        roomMissCnv = (ChangeNumView) findViewById(R.id.room_miss_cnv);
        carMissCnv = (ChangeNumView) findViewById(R.id.car_miss_cnv);
        nextBtn = (Button) findViewById(R.id.next_step_btn);
        setNextButtonEnabled(true);
        dateTv = (TextView) findViewById(R.id.date_tv);
        originAmountLl = (LinearLayout) findViewById(R.id.origin_amount_ll);
        totalPriceTv = (TextView) findViewById(R.id.total_price_tv);
        // Stores this window's decor view in a static field of PriceProtocolActivity, which makes
        // it state shared between the two screens.
        PriceProtocolActivity.drawingView = getWindow().getDecorView();
    }

    @Override
    protected void initData() {
        getTitleName().setText("选择出游日期和人数");
    }

    @Override
    protected void initListeners() {
        // A new SelectListener is made for each view, but the listener holds no state of its own,
        // so every instance reads and writes the activity's fields.
        adultCnv.setOnChangeNumClickListener(new SelectListener());
        childCnv.setOnChangeNumClickListener(new SelectListener());
        roomMissCnv.setOnChangeNumClickListener(new SelectListener());
        carMissCnv.setOnChangeNumClickListener(new SelectListener());
        calendarView.setOnDateSelectListener(new SelectListener());
        callIcon.setOnClickListener(new SelectListener());
    }

    /**
     * Changes both the look and the clickability of the Next button; it has the same effect as
     * applyNextButtonEnabled.
     */
    private void setNextButtonEnabled(boolean enabled) {
        if (enabled) {
            nextBtn.setTextColor(getResources().getColor(R.color.color_white_ff));
            nextBtn.setBackgroundColor(getResources().getColor(R.color.color_red_00));
            nextBtn.setClickable(true);
        } else {
            nextBtn.setTextColor(getResources().getColor(R.color.color_grey_91));
            nextBtn.setBackgroundColor(getResources().getColor(R.color.color_grey_5d));
            nextBtn.setClickable(false);
        }
    }

    /**
     * Turns both buttons of the three editable counters on or off. The update*Buttons methods
     * later disable single reduce or add buttons again, so callers run this first, as
     * initPresenter and onDateSelected do.
     */
    private void setNumButtonsEnabled(boolean enabled) {
        adultCnv.setBothBtnEnable(enabled);
        childCnv.setBothBtnEnable(enabled);
        roomMissCnv.setBothBtnEnable(enabled);
        carMissCnv.setBothBtnEnable(false);// 小车数量始终不可加减
    }

    /**
     * For the motorcade type, keeps the head count within the larger car and derives the
     * car-difference count. Example with capacities 4 and 7: 2 adults and 1 child give 3, which is
     * at most 4, so carMissNum becomes 1. 3 adults and 2 children give 5, which is above 4, so
     * carMissNum becomes 2. 5 adults and 3 children give 8, which is above 7, so the toast shows
     * and adults drop back to 4, while carMissNum keeps its previous value.
     */
    private void updateAdultButtons() {
        if (TextUtils.equals(productType, "PRODUCT_TYPE_MOTORCADE")) {
            if (adultNum + childNum > maxCarCapacity) {
                showToast("为保证用车体验，此车型最多可坐" + maxCarCapacity + "人");
                adultNum--;
                adultCnv.setNumAndText(adultNum, "");
            } else if (adultNum + childNum > minCarCapacity) {
                carMissNum = maxCarCapacity - adultNum - childNum;
                carMissCnv.setNumAndText(carMissNum, "");
            } else {
                if (minCarCapacity > 0) {
                    carMissNum = minCarCapacity - adultNum - childNum;
                    carMissCnv.setNumAndText(carMissNum, "");
                }
            }
            // The room-difference count follows adult parity: 3 adults give 1 and 4 adults give 0.
            if (adultNum % 2 == 1) {
                roomMissNum = 1;
                roomMissCnv.setNumAndText(roomMissNum, "");
            } else {
                roomMissNum = 0;
                roomMissCnv.setNumAndText(roomMissNum, "");
            }
        }
        // Disabling reduce at one adult keeps at least one adult in every booking.
        if (adultNum <= 1) {
            adultCnv.setReduceBtnEnable(false);
        } else {
            adultCnv.setReduceBtnEnable(true);
        }
        // The room-difference bounds depend on the adult count, so they are refreshed after every
        // adult change.
        updateRoomMissButtons();
    }

    /**
     * Applies the same capacity rule as updateAdultButtons, but undoes the child increment
     * instead, and leaves the room-difference count untouched. Children may go down to 0.
     */
    private void updateChildButtons() {
        if (TextUtils.equals(productType, "PRODUCT_TYPE_MOTORCADE")) {
            if (adultNum + childNum > maxCarCapacity) {
                showToast("为保证用车体验，此车型最多可坐" + maxCarCapacity + "人");
                childNum--;
                childCnv.setNumAndText(childNum, "");
            } else if (adultNum + childNum > minCarCapacity) {
                carMissNum = maxCarCapacity - adultNum - childNum;
                carMissCnv.setNumAndText(carMissNum, "");
            } else {
                if (minCarCapacity > 0) {
                    carMissNum = minCarCapacity - adultNum - childNum;
                    carMissCnv.setNumAndText(carMissNum, "");
                }
            }
        }
        if (childNum <= 0) {
            childCnv.setReduceBtnEnable(false);
        } else {
            childCnv.setReduceBtnEnable(true);
        }
    }

    // 先根据房差人数的多少设置减号是否可用，然后根据房差人数是否等于出行人数设置加号是否可用
    private void updateRoomMissButtons() {
        // The lower bound is 1 for an odd adult count and 0 for an even one, and the upper bound
        // is the adult count. For example, with 3 adults reduce is off at 1 and add is off at 3.
        if (adultNum % 2 == 1) {
            if (roomMissNum <= 1) {
                roomMissCnv.setReduceBtnEnable(false);
            } else {
                roomMissCnv.setReduceBtnEnable(true);
            }
        } else {
            if (roomMissNum <= 0) {
                roomMissCnv.setReduceBtnEnable(false);
            } else {
                roomMissCnv.setReduceBtnEnable(true);
            }
        }
        if (roomMissNum == adultNum) {
            roomMissCnv.setAddBtnEnable(false);
        } else {
            roomMissCnv.setAddBtnEnable(true);
        }
    }

    @Override
    protected void initPresenter() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Extras must be read first, because the product type they carry decides which rows are
        // shown and which defaults apply.
        readIntentExtras();// 读取传递过来的数据
        // When no product type was passed, productType is null, the comparison fails, and the
        // package layout below is used.
        if (TextUtils.equals(productType, "PRODUCT_TYPE_SELFHELP")) {
            roomMissRl.setVisibility(View.GONE);
            carMissRl.setVisibility(View.GONE);
            adultNum = 1;
            adultCnv.setNumAndText(adultNum, "");
            nextBtn.setText(getResources().getString(R.string.order_next_1));
            originAmountLl.setVisibility(View.GONE);// 自由行不需要显示总价
        } else {
            roomMissRl.setVisibility(View.VISIBLE);
            carMissRl.setVisibility(View.VISIBLE);
            adultNum = 2;
            adultCnv.setNumAndText(adultNum, "");
            roomMissCnv.setNumAndText(roomMissNum, "");
            // This default is recomputed from the car capacities by updateAdultButtons when a
            // start date is already known.
            carMissNum = 2;
            carMissCnv.setNumAndText(carMissNum, "");
            nextBtn.setText(getResources().getString(R.string.order_next_2));
            originAmountLl.setVisibility(View.VISIBLE);
        }

        // With a preset date, prices, counter bounds and a first calculation are set up at once.
        // Without one, the counters stay disabled until the calendar reports a pick.
        if (!TextUtils.isEmpty(startDate)) {// 不为空
            dateTv.setText(CalendarDateUtil.formatMonthDay(startDate));
            updateBatchPrice(startDate);
            setNextButtonEnabled(true);
            setNumButtonsEnabled(true);
            updateAdultButtons();
            updateChildButtons();
            updateRoomMissButtons();
            checkCalc();
        } else {
            setNextButtonEnabled(true);
            setNumButtonsEnabled(false);
        }
        // 小童数量及按钮
        childCnv.setNumAndText(childNum, "");
        // 显示日历
        calendarView.setData(prices, startDate);
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        // Without extras every product field keeps its default: null lists and type, and zero ids
        // and capacities.
        if (extras == null) {
            return;
        }
        // 日历开始日期
        Date date = (Date) extras.getSerializable("START_DATE");
        startDate = CalendarDateUtil.formatDate(date);
        productDetail = (PackageInfoResult) extras.getSerializable("PRODUCT_DETAIL");
        if (productDetail != null) {
            productId = productDetail.getProduct_id();
            productType = productDetail.getType();
            // 日历数据
            prices = productDetail.getPrices();
            // 团期
            batches = productDetail.getBatchs();

            GatherPointBean motorcade = productDetail.getMotorcade();
            if (motorcade != null) {
                int capacityA = motorcade.getCar_a_capacity();
                int capacityB = motorcade.getCar_b_capacity();
                // For example, capacities 5 and 7 give maxCarCapacity 7 and minCarCapacity 5,
                // whichever of the two cars is larger.
                maxCarCapacity = Math.max(capacityA, capacityB);
                minCarCapacity = Math.min(capacityA, capacityB);
            }
        }

    }

    /**
     * 根据选择的日期更新团期价格
     */
    private void updateBatchPrice(String selectedDate) {
        // Runs only for motorcade products that have batches; other types show no per-batch
        // prices.
        if (!TextUtils.equals(productType, "PRODUCT_TYPE_MOTORCADE")) {
            return;
        }
        if (batches == null || batches.size() == 0) {
            return;
        }
        if (selectedDate == null) {// 如果暂时没有选择日期
            adultPriceLl.setVisibility(View.GONE);
            childPriceLl.setVisibility(View.GONE);
            roomMissPriceLl.setVisibility(View.GONE);
            carMissPriceLl.setVisibility(View.GONE);
        } else {
            adultPriceLl.setVisibility(View.VISIBLE);
            childPriceLl.setVisibility(View.VISIBLE);
            roomMissPriceLl.setVisibility(View.VISIBLE);
            carMissPriceLl.setVisibility(View.VISIBLE);
            // Reset to 0 first, so a date with no matching batch shows zeros instead of the
            // previous date's prices.
            adultPriceTv.setText("0");
            childPriceTv.setText("0");
            roomMissPriceTv.setText("0");
            carMissPriceTv.setText("0");
        }
        // Every batch is checked and none ends the loop early, so if several batches share the
        // date, the last one wins.
        for (int i = 0; i < batches.size(); i++) {
            ProductBatch bean = batches.get(i);
            if (bean != null && TextUtils.equals(selectedDate, bean.getStart_date())) {
                productBatchId = bean.getProduct_batch_id();
                // The int cast drops the fraction, so a price of 199.9 shows as "199".
                adultPriceTv.setText("" + (int) bean.getAdult_price());
                childPriceTv.setText("" + (int) bean.getChildren_price());
                roomMissPriceTv.setText("" + (int) bean.getRoom_miss_price());
                carMissPriceTv.setText("" + (int) bean.getCar_miss_price());
            }
        }
    }

    /**
     * 监听人数加减、日期选择和电话图标点击
     */
    class SelectListener implements View.OnClickListener, CalendarView.OnDateSelectListener,
            ChangeNumView.OnNumChangeListener {

        @Override
        public void onAddClick(View view) {
            // Dispatches on the id of the tapped counter view.
            switch (view.getId()) {
                case R.id.adult_cnv:
                    adultNum++;
                    adultCnv.setNumAndText(adultNum, "");
                    updateAdultButtons();
                    checkCalc();
                    break;
                case R.id.child_cnv:
                    childNum++;
                    childCnv.setNumAndText(childNum, "");
                    updateChildButtons();
                    checkCalc();
                    break;
                case R.id.room_miss_cnv:
                    roomMissNum++;
                    // Clamps the count to the adult count: with 2 adults and 2 room differences, a
                    // tap gives 3, which is cut back to 2.
                    roomMissNum = Math.min(roomMissNum, adultNum);
                    roomMissCnv.setNumAndText(roomMissNum, "");
                    updateRoomMissButtons();
                    checkCalc();
                    break;
                // No recalculation is requested for this counter, unlike the others.
                case R.id.car_miss_cnv:
                    carMissNum++;
                    carMissCnv.setNumAndText(carMissNum, "");
                    break;
            }
        }

        @Override
        public void onReduceClick(View view) {
            switch (view.getId()) {
                case R.id.adult_cnv:
                    // This guard keeps at least one adult even if the reduce button's state lags
                    // behind.
                    if (adultNum > 1) {
                        adultNum--;
                        adultCnv.setNumAndText(adultNum, "");
                        updateAdultButtons();
                        // Resets the room-difference count to its parity default after every adult
                        // decrease, for each product type: 1 for an odd adult count and 0 for an
                        // even one.
                        if (adultNum % 2 == 1) {
                            roomMissNum = 1;
                        } else {
                            roomMissNum = 0;
                        }
                        checkCalc();
                    }
                    break;
                case R.id.child_cnv:
                    if (childNum > 0) {
                        childNum--;
                        childCnv.setNumAndText(childNum, "");
                        updateChildButtons();
                        checkCalc();
                    }
                    break;
                case R.id.room_miss_cnv:
                    if (roomMissNum > 0) {
                        roomMissNum--;
                        roomMissCnv.setNumAndText(roomMissNum, "");
                        updateRoomMissButtons();
                        checkCalc();
                    }
                    break;
                case R.id.car_miss_cnv:
                    if (carMissNum > 0) {
                        carMissNum--;
                        carMissCnv.setNumAndText(carMissNum, "");
                    }
                    break;
            }
        }

        @Override
        public void onDateSelected(String date) {
            startDate = date;
            // A null date means the calendar selection was cleared; the counters are then disabled
            // until a new date is picked.
            if (startDate == null) {// 如果暂时没有选择日期
                setNextButtonEnabled(true);
                dateTv.setText("请选择日期和人数");
                setNumButtonsEnabled(false);
            } else {
                setNextButtonEnabled(true);
                setNumButtonsEnabled(true);
                updateAdultButtons();
                updateChildButtons();
                updateRoomMissButtons();
                dateTv.setText(CalendarDateUtil.formatMonthDay(date));
            }
            // These two calls run in both branches, so prices and the calculation follow every
            // calendar change.
            updateBatchPrice(startDate);
            checkCalc();
        }

        @Override
        public void onClick(View v) {
            // Only callIcon registers this listener for clicks, so each click here comes from the
            // call icon.
            GeneralWebViewActivity.launch(SelectDateActivity.this);
        }
    }

    /**
     * 点击进入下一步,跳转到预定页面
     */
    public void onNext(View view) {
        // The event is logged before any check, so every tap is counted, including taps that are
        // then rejected.
        StatService.onEvent(SelectDateActivity.this, "date_num_order", "date_num_order");
        if (startDate == null) {
            showToast("请选择出游日期");
            return;
        }
        if (!NetworkUtil.isNetworkConnected(this)) {
            showError(10000);
            return;
        }
        // Self-help products pass only the date and the two head counts. Other types also pass the
        // batch id and the room- and car-difference counts to OrderFillActivity.
        if (TextUtils.equals(productType, "PRODUCT_TYPE_SELFHELP")) {
            Bundle bundle = new Bundle();
            bundle.putString("START_DATE", startDate);
            bundle.putInt("ADULT_NUM", adultNum);
            bundle.putInt("CHILD_NUM", childNum);
            bundle.putSerializable("PRODUCT_DETAIL", productDetail);
            startActivityWithExtras(bundle, OrderConfirmActivity.class);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("START_DATE", startDate);
            bundle.putInt("ADULT_NUM", adultNum);
            bundle.putInt("CHILD_NUM", childNum);
            bundle.putSerializable("PRODUCT_DETAIL", productDetail);
            bundle.putInt("PRODUCT_BATCH_ID", productBatchId);
            bundle.putInt("ROOM_MISS_NUM", roomMissNum);
            bundle.putInt("CAR_MISS_NUM", carMissNum);
            startActivityWithExtras(bundle, OrderFillActivity.class);
        }
    }

    /**
     * 价格附注说明
     */
    public void onPriceProtocol(View v) {
        // The screenshot is stored in the static field before the activity starts, so it is
        // already set when that screen opens.
        PriceProtocolActivity.backgroundBitmap = ScreenShotUtil.takeScreenShot(this);
        Intent intent = new Intent(this, PriceProtocolActivity.class);
        intent.putExtra("PRODUCT_TYPE", productType);// 传递产品类型
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);// Activity过度效果
    }

    /**
     * 只有跟团游才有计算
     */
    private void checkCalc() {
        // Other product types never request a calculation. For a motorcade, if a user taps add
        // three times while a request is pending, only the flag is set, and one follow-up request
        // is built from the latest counts.
        if (TextUtils.equals(productType, "PRODUCT_TYPE_MOTORCADE")) {
            if (calculating) {
                pendingRecalc = true;
                return;
            }
            pendingRecalc = false;
            requestCalc();
        }
    }

    private void requestCalc() {
        // The presenter is created on the first calculation and reused for every later one.
        if (orderPresenter == null) {
            orderPresenter = new OrderPresenter(this, OrderCalcResult.class, new OrderCallback());
        }
        // The flag is set before sending. The total reads as calculating and Next stays disabled
        // until a successful result with a bill re-enables it.
        calculating = true;
        totalPriceTv.setText("计算中...");
        applyNextButtonEnabled(false);
        // buildRequest reads the fields at send time, so a follow-up request always carries the
        // newest counts.
        orderPresenter.calcOrder(buildRequest());
    }

    private class OrderCallback implements ResultCallback {
        @Override
        public void onError(int code) {
            // After an error the flag is cleared and any waiting change is sent right away.
            showError(code);
            calculating = false;
            if (pendingRecalc) {
                pendingRecalc = false;
                requestCalc();
            }
        }

        @Override
        public void onSuccess(Object result) {
            calculating = false;
            // A result that arrives while newer changes are waiting is discarded, and the newer
            // request is sent instead, so the total shown always matches the latest counts.
            if (pendingRecalc) {
                pendingRecalc = false;
                requestCalc();
                return;
            }
            OrderCalcResult orderCalcResult = (OrderCalcResult) result;
            if (orderCalcResult == null) {
                return;
            }
            // A code of 0 marks success. The total is shown truncated to whole units, and Next is
            // re-enabled only when a bill is present; any other code shows the server message.
            if (orderCalcResult.getCode() == 0) {
                if (orderCalcResult.getBill() != null) {
                    totalPriceTv.setText("总价 ¥" + (int) orderCalcResult.getBill().getOrigin_amount());
                    applyNextButtonEnabled(true);
                }
            } else {
                showToast(orderCalcResult.getMsg());
            }
        }

        @Override
        public void onComplete() {
            finish();
        }
    }

    private OrderRequest buildRequest() {
        // Fills the request from current state. The motorcade item is always attached, with a
        // batch id of 0 if no batch matched the date.
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.setProduct_id(productId);
        orderRequest.setStart_date(startDate);
        orderRequest.setAdult_num(adultNum);
        orderRequest.setChildren_num(childNum);
        OrderRequest.MotorcadeItem motorcade = new OrderRequest.MotorcadeItem();
        motorcade.setProduct_batch_id(productBatchId);
        motorcade.setRoom_miss_num(roomMissNum);
        motorcade.setCar_miss_num(carMissNum);
        orderRequest.setMotorcade(motorcade);
        return orderRequest;
    }

    /**
     * Used by the calculation flow to block and release Next; it has the same effect as
     * setNextButtonEnabled.
     */
    private void applyNextButtonEnabled(boolean enabled) {
        if (enabled) {
            nextBtn.setTextColor(getResources().getColor(R.color.color_white_ff));
            nextBtn.setBackgroundColor(getResources().getColor(R.color.color_red_00));
            nextBtn.setClickable(true);
        } else {
            nextBtn.setTextColor(getResources().getColor(R.color.color_grey_91));
            nextBtn.setBackgroundColor(getResources().getColor(R.color.color_grey_5d));
            nextBtn.setClickable(false);
        }
    }
}
