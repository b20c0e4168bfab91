/*
 * Collects a traveller's contact details, asks the server to price the booking, and submits it as
 * an order before opening the cashier screen. The extras read in readIntentExtras choose one of
 * two request types: OrderAddRequest for custom tours, or OrderRequest for self-help and
 * car-service products. Every price calculation goes through requestCalc. CalcCallback then stores
 * orderCalcResult, bill and planId, which the coupon, coin and cost-detail handlers read later.
 * submitOrder sets submitMode so the builders attach planId and the remark, and orderInProgress
 * keeps the submit button inert until SubmitCallback or the cashier result clears it. The login,
 * cashier, coupon and remark screens all report back through onActivityResult.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.mobstat.StatService;
import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.api.OrderPresenter;
import com.ixvevik.sineo.library.bean.CouponBean;
import com.ixvevik.sineo.library.bean.CustomDetailResult;
import com.ixvevik.sineo.library.bean.LoginInfo;
import com.ixvevik.sineo.library.bean.OrderBill;
import com.ixvevik.sineo.library.bean.OrderAddRequest;
import com.ixvevik.sineo.library.bean.OrderGetDetailResult;
import com.ixvevik.sineo.library.bean.PackageInfoResult;
import com.ixvevik.sineo.library.bean.ContactBean;
import com.ixvevik.sineo.library.city.OrderCalcResult;
import com.ixvevik.sineo.library.city.OrderRequest;
import com.ixvevik.sineo.library.city.SightListState;
import com.ixvevik.sineo.library.city.WebViewParams;
import com.ixvevik.sineo.library.util.ApiEnvironment;
import com.ixvevik.sineo.library.util.BlurUtils;
import com.ixvevik.sineo.library.util.CommonUtils;
import com.ixvevik.sineo.library.util.NetworkUtil;
import com.ixvevik.sineo.library.util.OrderBuilder;
import com.ixvevik.sineo.library.util.PhoneDialogUtil;
import com.ixvevik.sineo.library.util.SessionUtils;
import com.ixvevik.sineo.library.util.TextValidator;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.UserInfoStore;
import com.ixvevik.sineo.library.widget.ClearEditText;
import com.ixvevik.sineo.library.callback2.ResultCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 填写订单界面
 */
public class OrderFillActivity extends BaseActivity {

    /**
     * Request codes given to startActivityForResult. onActivityResult tells the returning screens
     * apart only by these values, so each one must stay distinct.
     */
    private final int requestLogin = 101;       // 去登录
    private final int requestCashier = 102;     // 收银台
    private final int requestCoupons = 103;     // 订单优惠券
    private final int requestOther = 104;       // 备注界面

    /**
     * submitOrder sets this before sending. SubmitCallback clears it on error or on a failed
     * result, and sets it again only when it opens the cashier. The cashier result clears it too.
     * The submit click skips submitOrder while it is true.
     */
    private boolean orderInProgress;                //订单是否在提交中，一个订单只允许下一次，所以用此字段标记是否已经下过订单
    /**
     * Read only for self-help products, where buildRequest hands it to OrderBuilder.fillOrder.
     */
    private List<SightListState> orderDayData;      //下单天数数据结构 , 如果是自助
    /**
     * Holds the last calculation response. It is assigned on every success callback, even one with
     * a non-zero code, and the coupon handlers read available coupons from its bill.
     */
    private OrderCalcResult orderCalcResult;        //算价返回
    /**
     * Replaced only when a calculation returns code 0, so a failed calculation leaves the previous
     * bill in place. The cost-detail screens receive this object.
     */
    private OrderBill bill;                       //算价API返回，当前的价格和哪些优惠券可用等信息
    private UserInfoStore prefs;                    //取登录ID
    private String productType;                 // 产品类型：自助游还是车服务
    private int productId;                      // 产品ID
    private PackageInfoResult productDetail;          // 产品详情
    private String startDate;                   // 产品开始日期
    private int adultNum;                       // 成人数
    private int childNum;                       // 儿童数
    /**
     * This field and the four below come from the extras and are used only by buildRequest. The
     * site product id and car count feed self-help site products; the batch id and the two miss
     * counts go into the MotorcadeItem for other types.
     */
    private int siteProductId;
    private int carNum;
    private int productBatchId;
    private int roomMissNum;
    private int carMissNum;
    /**
     * Loaded from the stored login details. If it is still 0 when a calculation reports available
     * coins, showWkcoinInfo adopts that amount. It is sent as wkcoin_pay only while the toggle is
     * checked and the value is above 0.
     */
    private double wkcoinBalance;               // 悟空币可用余额
    /**
     * showCouponSummary clears and replaces this list. It is sent as coupons whenever autoCalc is
     * false, and it is passed to the coupon picker as the current selection.
     */
    private List<String> selectedCouponIds = new ArrayList<>(); // 已选优惠券ID
    /**
     * True at start and again after login, so the request carries auto_calc=1 instead of a coupon
     * list. Every successful calculation callback sets it back to false.
     */
    private boolean autoCalc;                   // 是否自动算价（未选择过优惠券）
    /**
     * Refreshed by each successful calculation with code 0. The builders attach it only in
     * submitMode.
     */
    private String planId;                      // 算价返回的plan ID，提交订单时带上
    /**
     * requestCalc sets it false and submitOrder sets it true before the request is built. It
     * decides whether planId and, for buildRequest, the remark are included.
     */
    private boolean submitMode;                 // 提交订单算价（需要返回plan ID） or 算价模式

    private TextView productNameTv;
    private TextView startDateTv;
    private TextView adultNumTv;
    private TextView childNumTv;
    private TextView totalAmountTv;
    private TextView wkcoinTv;
    private TextView couponsTv;
    private TextView couponsAmountTv;
    private TextView costDetailTv;
    private TextView otherFlagTv;
    private TextView otherContentTv;
    private LinearLayout childLl;
    private LinearLayout loginLl;
    private LinearLayout idCardLl;
    private LinearLayout otherLl;
    private Button submitBtn;
    private CheckBox protocolCb;
    private ToggleButton wkcoinTb;
    private ClearEditText nameEt;
    private ClearEditText idCardEt;
    private ClearEditText phoneEt;

    /**
     * Every branch between the custom-tour path and the other product path compares this to
     * "FLAG_FORM_CUSTOM". It stays null without extras, which selects the non-custom path.
     */
    private String sourceFlag; // 记录入口是否从定制游过来
    /**
     * Set only on the custom-tour path. Its customization supplies the start date, head counts,
     * contact details and intention id.
     */
    private CustomDetailResult mCustomProduct;


    /**
     * Binds the view fields that the rest of the activity reads.
     */
    @Override
    protected void initViews() {

        // header
        productNameTv = (TextView) findViewById(R.id.product_name_tv);
        startDateTv = (TextView) findViewById(R.id.start_date_tv);
        adultNumTv = (TextView) findViewById(R.id.adult_num_tv);
        childNumTv = (TextView) findViewById(R.id.child_num_tv);
        childLl = (LinearLayout) findViewById(R.id.child_ll);

        // footer
        submitBtn = (Button) findViewById(R.id.submit_btn);
        nameEt = (ClearEditText) findViewById(R.id.name_et);
        idCardEt = (ClearEditText) findViewById(R.id.idcard_et);
        phoneEt = (ClearEditText) findViewById(R.id.phone_et);
        totalAmountTv = (TextView) findViewById(R.id.total_amount_tv);
        protocolCb = (CheckBox) findViewById(R.id.protocol_cb);
        wkcoinTv = (TextView) findViewById(R.id.wkcoin_tv);
        wkcoinTb = (ToggleButton) findViewById(R.id.wkcoin_tb);
        loginLl = (LinearLayout) findViewById(R.id.login_ll);
        couponsAmountTv = (TextView) findViewById(R.id.coupons_amount_tv);
        couponsTv = (TextView) findViewById(R.id.coupons_tv);
        costDetailTv = (TextView) findViewById(R.id.cost_detail_tv);
        // Underlines the cost-detail text so it reads as a link.
        costDetailTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        idCardLl = (LinearLayout) findViewById(R.id.linear_id_card);
        otherLl = (LinearLayout) findViewById(R.id.other_ll);
        otherFlagTv = (TextView) findViewById(R.id.other_flag_tv);
        otherContentTv = (TextView) findViewById(R.id.other_content_tv);
    }

    @Override
    protected void initData() {
        getTitleName().setText("填写订单");
        // Clicking this title icon is handled by OrderFormListener, which opens
        // GeneralWebViewActivity.launch.
        getTitleImgFirst().setBackgroundResource(R.mipmap.icon_call);
    }

    @Override
    protected void initListeners() {
        submitBtn.setOnClickListener(new OrderFormListener());
        // setOnClickListener makes a view clickable, so this call has to come after it. Otherwise
        // the button would start enabled; refreshSubmitButton enables it later.
        submitBtn.setClickable(false);
        // Each view gets its own OrderFormListener. The class holds no state and dispatches on the
        // view id, so the instances behave identically.
        nameEt.addTextChangedListener(new OrderFormListener());
        idCardEt.addTextChangedListener(new OrderFormListener());
        phoneEt.addTextChangedListener(new OrderFormListener());
        protocolCb.setOnCheckedChangeListener(new OrderFormListener());
        // The checked-change listener reprices. It fires on programmatic setChecked calls as well,
        // whenever the state actually changes, so those calls reprice too.
        wkcoinTb.setOnCheckedChangeListener(new OrderFormListener());
        wkcoinTb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogUtil.log("wkcoin_tb.isChecked() = " + wkcoinTb.isChecked());
                // Shown when the user switches coins on although the last bill already totals 0,
                // for example when coupons cover the whole price.
                if (wkcoinTb.isChecked() && bill != null && bill.getTotal_amount() == 0) {
                    showToast("优惠券大于订单金额,无需悟空币");
                }
            }
        });
        findViewById(R.id.car_service_agreement_textivew).setOnClickListener(new OrderFormListener());
        findViewById(R.id.travel_agreement_textivew).setOnClickListener(new OrderFormListener());
        getTitleImgFirst().setOnClickListener(new OrderFormListener());
    }

    /**
     * The order matters. readIntentExtras must set sourceFlag and mCustomProduct before
     * bindBackButton checks them, and showOrderHeader must set productId before requestCalc builds
     * the first request. Setting autoCalc to true lets that first request ask the server to choose
     * coupons.
     */
    @Override
    protected void initPresenter() {
        prefs = new UserInfoStore(this);
        readIntentExtras();
        bindBackButton();
        showOrderHeader();
        autoCalc = true;
        requestCalc();
    }

    /**
     * Sets the login-dependent parts of the form. When logged in, it prefills the contact fields,
     * loads the coin balance and shows the coin toggle. When logged out, it hides the toggle and
     * shows the login prompts. onActivityResult calls it again after login.
     */
    private void bindBackButton() {
        if (SessionUtils.isLoggedIn(getActivityHelper())) {

            String name = prefs.getString("USER_NAME_KEY");
            String phone = prefs.getString("USER_PHONE_KEY");
            String idCard = prefs.getString("USER_ID_KEY");
            // Prefills only when all three fields are empty, so a second call after login never
            // overwrites text the user has typed.
            if (TextUtils.isEmpty(nameEt.getText().toString()) && TextUtils.isEmpty(phoneEt.getText().toString()) && TextUtils.isEmpty(idCardEt.getText().toString())) {
                if (!TextUtils.isEmpty(name)) {
                    nameEt.setText(name);
                }
                if (!TextUtils.isEmpty(phone)) {
                    phoneEt.setText(phone);
                }
                if (!TextUtils.isEmpty(idCard)) {
                    idCardEt.setText(idCard);
                }
            }
            // The balance stays unchanged when the stored JSON yields no login info or no account.
            LoginInfo loginInfo = (LoginInfo) UserInfoStore.fromJson(prefs.getString("USER_DETIAL_KEY"), LoginInfo.class);
            if (loginInfo != null && loginInfo.getAccount() != null) {
                wkcoinBalance = loginInfo.getAccount().getWkcoin();
            }
            wkcoinTb.setVisibility(View.VISIBLE);
            loginLl.setVisibility(View.GONE);
            wkcoinTb.setChecked(true);
            couponsTv.setText("");

            // 来自于定制游 <设置电话、姓名>
            if (TextUtils.equals(sourceFlag, "FLAG_FORM_CUSTOM")) {
                // For custom tours, the contact name and phone come from the customization,
                // replacing any prefill, and the fields are locked against editing.
                if (mCustomProduct != null && mCustomProduct.getCustomize() != null) {
                    nameEt.setText(mCustomProduct.getCustomize().getContact_name());
                    nameEt.setEnabled(false);
                    nameEt.setFocusable(false);
                    phoneEt.setText(mCustomProduct.getCustomize().getContact_phone());
                    phoneEt.setEnabled(false);
                    phoneEt.setFocusable(false);
                }
            }
        } else {
            // When logged out, coins and coupons cannot be used; the same prompt texts are also
            // set by showCouponInfo and showWkcoinInfo.
            wkcoinTb.setVisibility(View.GONE);
            loginLl.setVisibility(View.VISIBLE);
            wkcoinTv.setText("注册用户需登录后使用");
            couponsAmountTv.setText("点击登录 ");
            couponsTv.setText("注册用户需登录后使用");
        }
    }

    /**
     * Without extras, every field keeps its default. sourceFlag stays null, so the non-custom path
     * is taken, and productDetail stays null, so showOrderHeader returns early and productId
     * remains 0.
     */
    private void readIntentExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras == null) {
            return;
        }
        sourceFlag = extras.getString("EXTRA_BUNDLE_KEY");
        if (TextUtils.equals(sourceFlag, "FLAG_FORM_CUSTOM")) {
            // 来自于定制游
            mCustomProduct = (CustomDetailResult) extras.getSerializable("PRODUCT_DETAIL");
            if (mCustomProduct != null) {
                if (mCustomProduct.getCustomize() != null) {
                    // The start date and head counts come from the customization rather than from
                    // separate extras. If the customization is missing, they keep their defaults.
                    startDate = mCustomProduct.getCustomize().getStart_date();
                    adultNum = mCustomProduct.getCustomize().getAdult_num();
                    childNum = mCustomProduct.getCustomize().getChildren_num();
                }
            }
            LogUtil.log("私人订制 下单页面" + mCustomProduct);
            // The ID-card and remark rows are hidden for custom tours. buildCustomRequest never
            // sends a remark.
            idCardLl.setVisibility(View.GONE);
            otherLl.setVisibility(View.GONE);

        } else {
            startDate = extras.getString("START_DATE");
            adultNum = extras.getInt("ADULT_NUM");
            childNum = extras.getInt("CHILD_NUM");
            productDetail = (PackageInfoResult) extras.getSerializable("PRODUCT_DETAIL");

            if(productDetail != null) {
                // productType chooses between the self-help and motorcade branches in buildRequest
                // and picks the cost-detail screen. It stays null when no product detail was
                // passed.
                productType = productDetail.getType();
            }
            // Bundle.getInt yields 0 for any missing key. A siteProductId of 0 makes buildRequest
            // skip the site products.
            siteProductId = extras.getInt("SITE_PRODUCT_ID");
            LogUtil.log("mSite_product_id = " + siteProductId);
            carNum = extras.getInt("CAR_NUM");
            orderDayData = (List<SightListState>) extras.getSerializable("ORDER_DAY_DATA");
            productBatchId = extras.getInt("PRODUCT_BATCH_ID");
            roomMissNum = extras.getInt("ROOM_MISS_NUM");
            carMissNum = extras.getInt("CAR_MISS_NUM");
            otherLl.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fills the header and sets productId, which both builders send. If the product object is
     * missing, it returns before touching the views, leaving the header blank and productId at 0.
     */
    private void showOrderHeader() {
        String name = "";
        if (TextUtils.equals(sourceFlag, "FLAG_FORM_CUSTOM")) {

            if (mCustomProduct == null ){
                return ;
            }
            if (!TextUtils.isEmpty(mCustomProduct.getProduct_name())) {
                name = mCustomProduct.getProduct_name();
            }
            productId = mCustomProduct.getProduct_id();

        } else {

            if (productDetail == null ){
                return ;
            }

            if (!TextUtils.isEmpty(productDetail.getProduct_name())) {
                name = productDetail.getProduct_name();
            }
            productId = productDetail.getProduct_id();

        }


        productNameTv.setText(name);
        startDateTv.setText(startDate + "出发");
        adultNumTv.setText(adultNum + "成人");
        if (childNum > 0) { // 为0时隐藏
            childLl.setVisibility(View.VISIBLE);
            // For example, childNum 2 shows "2儿童".
            childNumTv.setText(childNum + "儿童");
        } else {
            childLl.setVisibility(View.GONE);
        }
    }

    /**
     * Enables the button only when the name and phone are non-empty and the protocol box is
     * checked. The ID card is optional here, and format checks wait until submitOrder. This runs
     * on every keystroke, on each protocol toggle and after each successful calculation.
     */
    private void refreshSubmitButton() {
        if (TextUtils.isEmpty(nameEt.getText().toString()) || TextUtils.isEmpty(phoneEt.getText().toString()) || !protocolCb.isChecked()) {
            submitBtn.setTextColor(getResources().getColor(R.color.color_grey_91));
            submitBtn.setBackgroundColor(getResources().getColor(R.color.color_grey_5d));
            submitBtn.setClickable(false);
        } else {
            submitBtn.setTextColor(getResources().getColor(R.color.color_white_ff));
            submitBtn.setBackgroundColor(getResources().getColor(R.color.color_red_00));
            submitBtn.setClickable(true);
        }
    }

    /**
     * 请求算价
     */
    private void requestCalc() {
        // Each calculation uses a new presenter, bound to CalcCallback and parsing the response as
        // OrderCalcResult.
        OrderPresenter orderPresenter = new OrderPresenter(this, OrderCalcResult.class, new CalcCallback());
        // Cleared before the request is built, so calculation requests never carry the plan id or
        // the remark.
        submitMode = false;
        showLoading();
        if (TextUtils.equals(sourceFlag, "FLAG_FORM_CUSTOM")) {
            orderPresenter.calcOrder(buildCustomRequest());

        } else {
            orderPresenter.calcOrder(buildRequest());
        }

    }

    /**
     * 定制游订单
     * @return 定制游订单请求参数
     */
    private OrderAddRequest buildCustomRequest() {

        // Unlike buildRequest, this always sets a contact, even when the fields are empty, sends
        // the ID-card text as typed, and never adds a remark. The intention id and start date are
        // read from the customization on each call.
        OrderAddRequest param = new OrderAddRequest();
        param.setProduct_id(productId);
        param.setIntention_id(mCustomProduct.getCustomize().getIntention_id());
        param.setStart_date(mCustomProduct.getCustomize().getStart_date());
        param.setAdult_num(adultNum);
        param.setChildren_num(childNum);
        // Requests both coupon kinds. Arrays.asList returns a fixed-size list, and the ArrayList
        // copy makes the list resizable.
        param.setTypes(new ArrayList<>(Arrays.asList("AMOUNT", "RATIO")));

        // 封装人数、产品ID、联系人姓名、电话、身份证号码
        ContactBean contact = new ContactBean();  //联系人
        contact.setName(nameEt.getText().toString());
        contact.setPhone(phoneEt.getText().toString());
        contact.setIdcard_no(idCardEt.getText().toString());
        param.setContact(contact);

        // 登录后带入 ： 用户ID、悟空币、优惠券
        if (SessionUtils.isLoggedIn(getActivityHelper())) {
            param.setUser_id(prefs.getString("ID_KEY"));

            LogUtil.log("mWkcoin = " + wkcoinBalance);
            // The whole known balance is sent when the toggle is on and the balance is positive.
            // The amount actually deducted comes back in the bill's wkcoin_pay.
            if (wkcoinTb.isChecked()) {
                if (wkcoinBalance > 0) {
                    param.setWkcoin_pay(wkcoinBalance);
                }
            }
            LogUtil.log("selectedCouponIDs=" + selectedCouponIds);
            // auto_calc and an explicit coupon list are exclusive. For example, the first
            // calculation after launch sends auto_calc=1. After it succeeds, autoCalc is false, so
            // a later toggle change sends selectedCouponIds, which may be an empty list.
            if (autoCalc) {
                param.setAuto_calc(1);
            } else {
                param.setCoupons(selectedCouponIds);
            }
        }

        //点击下一步时候的下单，才带plan_id回去
        if (!TextUtils.isEmpty(planId) && submitMode) {
            // Only the submit request carries the plan id, and only once a calculation has
            // returned one.
            param.setPlan_id(planId);
        }

        return param;
    }

    /**
     * 封装请求参数 车服务 自助游
     * @return 订单请求参数
     */
    private OrderRequest buildRequest() {
        // Builds the request for every product that is not a custom tour. Self-help products add
        // site products and day data; all other types, including a null productType, add a
        // motorcade item.
        OrderRequest param = new OrderRequest();

        param.setProduct_id(productId);
        param.setStart_date(startDate);
        param.setAdult_num(adultNum);
        param.setChildren_num(childNum);
        param.setTypes(new ArrayList<>(Arrays.asList("AMOUNT", "RATIO")));

        // 如果是自助游，需要site_products
        if (TextUtils.equals(productType, "PRODUCT_TYPE_SELFHELP")) {
            // Site products are added only for a positive site product id. The day data is always
            // passed to OrderBuilder.fillOrder.
            if (siteProductId > 0) {
                param.setSite_products(OrderBuilder.buildProductList(siteProductId, carNum));
            }
            OrderBuilder.fillOrder(param, orderDayData);
        }
        // 否则是车服务，需要motorcade
        else {

            // The motorcade item is built from the batch id and the two miss counts taken from the
            // extras.
            OrderRequest.MotorcadeItem motorcadeItem = new OrderRequest.MotorcadeItem();

            motorcadeItem.setProduct_batch_id(productBatchId);
            motorcadeItem.setRoom_miss_num(roomMissNum);
            motorcadeItem.setCar_miss_num(carMissNum);

            param.setMotorcade(motorcadeItem);

        }

        // 封装人数、产品ID、联系人姓名、电话、身份证号码
        if (!TextUtils.isEmpty(nameEt.getText().toString()) && !TextUtils.isEmpty(phoneEt.getText().toString())) {
            // A contact is set only when both name and phone are non-empty, so an early
            // calculation on an empty form sends none. The ID card is added only when one was
            // entered.
            ContactBean contact = new ContactBean();
            contact.setName(nameEt.getText().toString());
            contact.setPhone(phoneEt.getText().toString());
            if (!TextUtils.isEmpty(idCardEt.getText().toString())) {
                contact.setIdcard_no(idCardEt.getText().toString());
            }
            param.setContact(contact);
        }

        // 登录后带入 ： 用户ID、悟空币、优惠券
        if (SessionUtils.isLoggedIn(getActivityHelper())) {
            param.setUser_id(prefs.getString("ID_KEY"));

            LogUtil.log("mWkcoin = " + wkcoinBalance);
            if (wkcoinTb.isChecked()) {
                if (wkcoinBalance > 0) {
                    param.setWkcoin_pay(wkcoinBalance);
                }
            }
            LogUtil.log("selectedCouponIDs=" + selectedCouponIds);
            if (autoCalc) {
                param.setAuto_calc(1);
            } else {
                param.setCoupons(selectedCouponIds);
            }
        }

        //点击下一步时候的下单，才带plan_id回去
        if (!TextUtils.isEmpty(planId) && submitMode) {
            param.setPlan_id(planId);
        }

        //用户备注
        if (otherContentTv.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(otherContentTv.getText()) && submitMode) {
            // The remark is sent only on submit, and only while its view is visible with text.
            // onActivityResult hides that view when the remark comes back empty.
            param.setOther_demand(otherContentTv.getText().toString());
        }

        return param;
    }

    /**
     * 显示优惠券信息
     */
    private void showCouponInfo(OrderBill bill) {
        // A null bill, from an error or a missing bill, shows "无可用优惠券" to logged-in users.
        if (SessionUtils.isLoggedIn(getActivityHelper())) {
            if (bill == null) {
                couponsAmountTv.setText("无可用优惠券");
                return;
            }

            // An empty coupon list becomes null, which showCouponSummary treats as no selection.
            List<String> resultIds = CommonUtils.isListEmpty(bill.getCoupons()) ? null : bill.getCoupons();
            // Reads the bill through orderCalcResult rather than the parameter. On the calc path
            // both are the same object, set in CalcCallback.onSuccess.
            showCouponSummary(resultIds, orderCalcResult.getBill().getAvai_coupons(), orderCalcResult.getBill().getAvai_coupons_size());

        } else {
            couponsAmountTv.setText("点击登录 ");
            couponsTv.setText("注册用户需登录后使用");
        }
    }

    /**
     * 显示优惠券使用情况
     * @param selectedIds   选择的优惠券
     * @param availCoupons  可用优惠券
     * @param availNumber   可用优惠券数量
     */
    private void showCouponSummary(List<String> selectedIds, List<CouponBean> availCoupons, int availNumber) {
        // For example, with no selection and availNumber 3, it shows "3张可用". With a selection and
        // a coupon_pay of 25.9, it shows "¥25", because the int cast truncates. When availCoupons
        // is null, it returns before clearing, so the previous selection is kept.
        if (availCoupons == null) {
            couponsAmountTv.setText("无可用优惠券");
            return;
        }

        this.selectedCouponIds.clear();
        if (CommonUtils.isListEmpty(selectedIds)) {
            if (availNumber != 0) {
                couponsAmountTv.setText(availNumber + "张可用");
            } else {
                couponsAmountTv.setText("无可用优惠券");
            }
        } else {
            couponsAmountTv.setText("¥" +(int) orderCalcResult.getBill().getCoupon_pay());
            // Keeps the list object that was passed in, which later requests send as coupons.
            this.selectedCouponIds = selectedIds;
        }
    }

    /**
     * 悟空币的显示
     * @param bill 订单算价
     */
    private void showWkcoinInfo(OrderBill bill) {
        // A null bill disables and unchecks the coin toggle. Otherwise the toggle follows the
        // bill: it is checked only when coins were actually deducted.
        if (SessionUtils.isLoggedIn(getActivityHelper())) {
            if (bill == null) {
                wkcoinTv.setText("（无可用）");
                wkcoinTb.setClickable(false);
                wkcoinTb.setChecked(false);
                return;
            }

            double wkcoinAvailPay = bill.getWkcoin_avai_pay(); // 可用悟空币
            double wkcoinPay = bill.getWkcoin_pay();           // 抵现金额

            // 可使用
            if (wkcoinAvailPay > 0) {
                // If the stored balance was 0 but the server reports coins available, that amount
                // becomes the balance and a new calculation is sent. For example, a balance of 0
                // with 30 available gives a balance of 30, and the next request carries wkcoin_pay
                // 30. That later callback does not repeat this step, because the balance is no
                // longer 0.
                if (this.wkcoinBalance == 0) {
                    this.wkcoinBalance = wkcoinAvailPay;
                    requestCalc();
                }
                wkcoinTb.setClickable(true);
                if (wkcoinPay > 0) {
                    // The int cast truncates, so 12.8 shows "（可抵¥12元）".
                    wkcoinTv.setText("（可抵¥" + (int) wkcoinPay + "元）");
                    wkcoinTb.setChecked(true);
                } else {
                    wkcoinTv.setText("（不使用）");
                    wkcoinTb.setChecked(false);
                }
            }
            // 不可使用
            else {
                wkcoinTv.setText("（无可用）");
                wkcoinTb.setClickable(false);
                wkcoinTb.setChecked(false);
            }
        } else {
            wkcoinTv.setText("注册用户需登录后使用");
        }
    }

    /**
     * 提交订单请求，返回详情数据，进入CashierDeskActivity
     */
    private void submitOrder() {

        // Each failed check returns before anything is sent. The ID card is checked only when
        // something was entered.
        if (!TextValidator.checkNameFormat(this, nameEt.getText().toString())) {
            return;
        }
        if (!TextValidator.checkPhoneFormat(this, phoneEt.getText().toString())) {
            return;
        }
        if (!TextUtils.isEmpty(idCardEt.getText()) && !TextValidator.checkIdCardFormat(this, idCardEt.getText().toString())) {
            return;
        }
        OrderPresenter orderPresenter = new OrderPresenter(this, OrderGetDetailResult.class, new SubmitCallback());
        // Both flags must be set before the request is built. submitMode adds the plan id and
        // remark, and orderInProgress makes repeated taps skip this method.
        submitMode = true;
        orderInProgress = true;
        showLoading();

        if (TextUtils.equals(sourceFlag, "FLAG_FORM_CUSTOM")) {
            orderPresenter.addOrder(buildCustomRequest());
        } else {
            orderPresenter.addOrder(buildRequest());
        }

    }

    /**
     * 查看算价明细 button
     * @param view 点击查看算价
     */
    public void onCostDetail(View view) {
        // Hands the current bill to a cost-detail screen. The window's decor view and a blurred
        // capture of this screen are stored in static fields on those screens before launch.
        StatService.onEvent(this, "order_cost_detail", "order_cost_detail");
        Bundle bundle = new Bundle();

        CostDetailSelfActivity.Companion.setDrawingView(getWindow().getDecorView());
        CostDetailTeamActivity.cacheView = getWindow().getDecorView();

        // productType picks the screen. Custom tours leave productType null, so they fall through
        // to CostDetailCustomActivity.
        if (TextUtils.equals(productType, "PRODUCT_TYPE_SELFHELP")) {
            // set static bitmaps for estimated price bills
            CostDetailSelfActivity.Companion.setBlurBitmap(BlurUtils.captureBlurBitmap(this));
            bundle.putSerializable(CostDetailSelfActivity.Companion.getExtraKey(), bill);
            startActivityWithExtras(bundle, CostDetailSelfActivity.class);
        } else if (TextUtils.equals(productType, "PRODUCT_TYPE_MOTORCADE")) {
            // set static bitmaps for estimated price bills
            CostDetailTeamActivity.blurBitmap4 = BlurUtils.captureBlurBitmap(this);
            bundle.putSerializable(CostDetailSelfActivity.Companion.getExtraKey(), bill);
            startActivityWithExtras(bundle, CostDetailTeamActivity.class);
        } else {
            // set static bitmap for estimated price bills
            CostDetailCustomActivity.blurBitmap2 = BlurUtils.captureBlurBitmap(this);
            bundle.putSerializable("COST_DETAIL_CUSTOM_PARAM", bill);
            startActivityWithExtras(bundle, CostDetailCustomActivity.class);
        }

        // Applies a fade transition to the screen change just started.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * 未登录情况下，点击登录按钮
     * @param view 登录
     */
    public void onLogin(View view) {
        goToLogin();
    }

    /**
     * 优惠券点击事件
     * @param view 优惠券
     */
    public void onLogin_coupons(View view) {

        StatService.onEvent(this, "order_coupon", "order_coupon");

        //如果已经登录, 进入优惠券界面
        if (SessionUtils.isLoggedIn(prefs)) {
            LogUtil.log("onLogin_coupons");
            // Opens the picker only when a calculated bill exists and reports at least one
            // available coupon. Otherwise the tap does nothing beyond logging.
            if (orderCalcResult != null && orderCalcResult.getBill() != null) {
                if(orderCalcResult.getBill().getAvai_coupons_size() == 0){
                    return;
                }
                Intent intent = new Intent(this, CouponsManageActivity.class);
                intent.putExtra("FROM_FLAG", "COUPON_FROM_ORDER_ADD");
                intent.putExtra("COUPON_PARAM_AVAI_COUPONS", (Serializable) orderCalcResult.getBill().getAvai_coupons());
                // Passes the current selection along with the available coupons.
                intent.putExtra("COUPON_PARAM_SELECTED_COUPONS", (Serializable) selectedCouponIds);
                startActivityForResult(intent, requestCoupons);
            } else {
                LogUtil.log("orderCalcResult!=null");
            }
        }
        // 跳到登录界面
        else {
            goToLogin();
        }
    }

    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, requestLogin);
    }

    //备注点击事件
    public void onOther(View view) {
        Intent intent = new Intent(this, OrderOtherActivity.class);
        // An existing remark is passed to the remark screen.
        if(otherContentTv.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(otherContentTv.getText())){
            intent.putExtra("OTHER_CONTENT", otherContentTv.getText());
        }
        startActivityForResult(intent, requestOther);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result without a data intent is ignored for every request code, and super is then
        // not called either.
        if (data == null) {
            return;
        }

        if (requestCode == requestLogin) {
            if (SessionUtils.isLoggedIn(prefs)) {
                // After login, autoCalc is reset so the server chooses coupons again. The form is
                // refreshed for the logged-in state and the order is repriced.
                this.autoCalc = true;
                bindBackButton();
                requestCalc();
            }
        }

        //支付
        else if (requestCode == requestCashier) {
            // Back from the cashier, the submit lock is cleared and the order is repriced.
            orderInProgress = false;
            requestCalc();
        }

        //优惠券选择
        else if(requestCoupons == requestCode){
            if (data.hasExtra("COUPON_SELECTED_RESULT")) {
                ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("COUPON_SELECTED_RESULT");
                LogUtil.log("result ids --- " + list.toString());

                // Exactly one recalculation follows. If coins are already on, it is requested
                // directly; otherwise setChecked(true) flips the toggle, and its checked-change
                // listener requests it.
                showCouponSummary(list, orderCalcResult.getBill().getAvai_coupons(), orderCalcResult.getBill().getAvai_coupons_size());
                if (this.wkcoinTb.isChecked()) {
                    requestCalc();
                } else {
                    this.wkcoinTb.setClickable(true);
                    this.wkcoinTb.setChecked(true);
                }
            }
        }

        else if(requestOther == requestCode){
            String otherContent = data.getStringExtra("OTHER_CONTENT");
            // An empty remark shows the placeholder flag and hides the content view, which also
            // keeps buildRequest from sending it.
            if(TextUtils.isEmpty(otherContent)){
                otherFlagTv.setVisibility(View.VISIBLE);
                otherContentTv.setVisibility(View.GONE);
            }else{
                otherFlagTv.setVisibility(View.INVISIBLE);
                otherContentTv.setVisibility(View.VISIBLE);
                otherContentTv.setText(otherContent);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Shows the leave dialog instead of the default back behaviour; super.onBackPressed is not
        // called here.
        PhoneDialogUtil.showLeaveOrderDialog(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_fill;
    }

    /**
     * A single handler for text, click and checked events. Click and check events are told apart
     * by view id.
     */
    private class OrderFormListener implements TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit to the name, ID-card or phone field re-evaluates the submit button.
            refreshSubmitButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void onClick(View v) {
            WebViewParams params = new WebViewParams();
            switch (v.getId()) {
                case R.id.travel_agreement_textivew:
                    params.setTitle("旅游协议");
                    params.setNeedProgressBar(true);
                    // Each agreement page URL is the environment's web base URL plus a fixed path,
                    // opened without a share button.
                    params.setUrl(ApiEnvironment.getWebBaseUrl() + "agreement/tour");
                    params.setNeedShareButton(false);
                    Intent intent = new Intent(OrderFillActivity.this, GeneralWebViewActivity.class);
                    intent.putExtra("WEBVIEWCONFIG", params);
                    startActivity(intent);
                    break;
                case R.id.car_service_agreement_textivew:
                    params.setTitle("车辆服务协议");
                    params.setNeedProgressBar(true);
                    params.setUrl(ApiEnvironment.getWebBaseUrl() + "agreement/service");
                    params.setNeedShareButton(false);
                    Intent service_intent = new Intent(OrderFillActivity.this, GeneralWebViewActivity.class);
                    service_intent.putExtra("WEBVIEWCONFIG", params);
                    startActivity(service_intent);
                    break;
                case R.id.submit_btn:
                    StatService.onEvent(OrderFillActivity.this, "order_add", "order_add");

                    // Logged-out users are sent to login first, and the login result then triggers
                    // a recalculation.
                    if (SessionUtils.isLoggedIn(getActivityHelper())) {
                        if (!orderInProgress) { // 已提交过订单则不再提交
                            submitOrder();
                        }
                    } else {  // 跳到登录界面
                        goToLogin();
                    }
                    break;
                case R.id.title_img_1st:
                    GeneralWebViewActivity.launch(OrderFillActivity.this);
                    break;
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.protocol_cb:
                    refreshSubmitButton();
                    break;

                case R.id.wkcoin_tb:
                    StatService.onEvent(OrderFillActivity.this, "order_wkcoin", "order_wkcoin");
                    // Any state change of the coin toggle reprices the order with or without
                    // coins.
                    requestCalc();
                    break;
            }
        }
    }

    /**
     * 算价返回
     */
    private class CalcCallback implements ResultCallback {

        @Override
        public void onComplete() {
            finish();
        }

        @Override
        public void onError(int errCode) {
            // This callback receives an error code; the parsed result arrives in onSuccess instead.
            hideLoading();
            // Both the coupon and coin rows fall back to their null-bill state.
            showError(errCode);
            showCouponInfo(null);
            showWkcoinInfo(null);
        }

        @Override
        public void onSuccess(Object o) {
            // Cleared on any success, even one with a non-zero code, so later requests send the
            // explicit coupon list.
            autoCalc = false;
            OrderCalcResult result = (OrderCalcResult) o;
            orderCalcResult = result;
            hideLoading();

            // For a null response, the loading indicator is hidden and orderCalcResult becomes
            // null, but the displayed price and bill are left as they were.
            if (result == null) return;

            if (result.getCode() == 0) {
                // The int cast truncates, so 199.9 shows "实付 ¥199".
                int totalAmount = (int) result.getTotal_amount();
                totalAmountTv.setText("实付 ¥" + totalAmount);
                // The bill, the coupon and coin rows and planId change only on code 0. A non-zero
                // code shows the server message and keeps the previous bill and plan id.
                bill = result.getBill();
                showCouponInfo(bill);
                showWkcoinInfo(bill);
                planId = result.getPlan_id();
                refreshSubmitButton();
            } else {
                showToast(result.getMsg());
            }
        }
    }

    /**
     * 下单返回
     */
    private class SubmitCallback implements ResultCallback {

        @Override
        public void onComplete() {
            finish();
        }

        @Override
        public void onError(int errCode) {
            // Clearing the lock lets the user submit again after a failed request.
            orderInProgress = false;
            hideLoading();
            showError(errCode);
        }

        @Override
        public void onSuccess(Object o) {
            OrderGetDetailResult detailResult = (OrderGetDetailResult) o;
            hideLoading();
            // The lock is cleared first and set again only when the cashier opens, so the button
            // stays inert while the cashier handles the order.
            orderInProgress = false;
            if (detailResult != null && detailResult.getCode() == 0) {
                if (NetworkUtil.isNetworkConnected(OrderFillActivity.this)) {
                    orderInProgress = true;
                    Intent intent = new Intent(OrderFillActivity.this, CashierDeskActivity.class);
                    Bundle bundle = new Bundle();

                    if (TextUtils.equals(sourceFlag, "FLAG_FORM_CUSTOM")) {
                        // For custom tours, the intention id is also forwarded in the bundle.
                        bundle.putInt("EXTRA_BUNDLE_KEY", mCustomProduct.getCustomize().getIntention_id());
                    }

                    bundle.putInt(CashierDeskActivity.Companion.getOrderIdParamKey(), detailResult.getOrder_id());
                    // A zero total puts PAY_FLAG into the cashier bundle to mark the order as
                    // already paid.
                    if (detailResult.getTotal_amount() == 0) {
                        bundle.putString("PAY_FLAG", "PAY_ALREADY_SUCCESS");
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, requestCashier);
                    finish();
                } else {
                    // Without a network, error code 10000 goes to showError instead of opening the
                    // cashier.
                    showError(10000);
                }
            } else if (detailResult != null) {
                // A non-zero code shows the server message; a null result shows nothing.
                showToast(detailResult.getMsg());
            }
        }
    }
}
