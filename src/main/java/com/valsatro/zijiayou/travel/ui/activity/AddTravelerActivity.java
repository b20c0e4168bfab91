/*
 * Collects name, ID card and phone details for every traveler on an order and submits them.
 * initPresenter reads order_id from the intent and fetches the order's traveler counts.
 * loadCallback builds one blank row per traveler and attaches the adapter, which calls
 * saveButtonListener so the save button turns on only when required fields are filled. onSubmit
 * validates with checkTravelerInfo, reads the values back from the row views and sends them with
 * saveCallback. The first getDriver_num rows are drivers: they need a phone, and their phones and
 * IDs must be unique. Leaving the screen asks for confirmation first.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.AddTravelerInfoAdapter;
import com.valsatro.zijiayou.travel.widget.GeneralButton;
import com.ixvevik.sineo.library.api.TravelerPresenter;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.city.BaseResult;
import com.ixvevik.sineo.library.bean.OrderTraveler;
import com.ixvevik.sineo.library.bean.OrderTravelerListRequest;
import com.ixvevik.sineo.library.bean.OrderTravelerListResult;
import com.ixvevik.sineo.library.bean.TravelerAddBean;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.itemdecoration.RecycleViewDivider;
import com.ixvevik.sineo.library.util.LocalCacheHelper;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.TextValidator;
import com.ixvevik.sineo.library.widget.TitleLeftTextView;
import com.ixvevik.sineo.library.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddTravelerActivity extends BaseActivity{

    /** 出游人信息 */
    private EasyRecyclerView recyclerView;
    /**
     * Created in initViews but attached to the recycler only after the traveler list loads.
     */
    private AddTravelerInfoAdapter travelerAdapter;

    /** 补充出游人填写信息提示语textview */
    private TextView travelerInfoTextView;
    private GeneralButton submitButton;

    /**
     * Read from the "order_id" extra. A value of 0 stops loading before any request is made.
     */
    private int orderId;
    /**
     * Set by loadCallback and null before that. onSubmit, checkTravelerInfo and refreshSaveState
     * all return early or disable while it is null.
     */
    private OrderTravelerListResult travelerListResult;

    @Override
    protected void initViews() {
        recyclerView = (EasyRecyclerView) findViewById(R.id.add_person_info_recycler);
        travelerAdapter = new AddTravelerInfoAdapter(this);
        travelerInfoTextView = (TextView) findViewById(R.id.add_traverler_info_textview);
        submitButton = (GeneralButton) findViewById(R.id.order_submit);
    }

    @Override
    protected void initData() {
        getTitleName().setText("补充出游人信息");
    }

    @Override
    protected void initListeners() {
        submitButton.setCallBack(submitListener);
    }

    @Override
    protected void initPresenter() {
        // Disabled before loading so nothing can be submitted until rows exist and are filled.
        submitButton.setEnabled(false);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            orderId = intent.getExtras().getInt("order_id");
            LogUtil.log("orderID = " + orderId);
            // Bundle.getInt returns 0 for a missing key, so both a missing id and an explicit 0
            // end here without a request or a loading indicator.
            if (orderId == 0) return;
        } else {
            return;
        }

        showLoading();

        // The presenter parses the response as OrderTravelerListResult and reports to
        // loadCallback.
        TravelerPresenter commonPresenter = new TravelerPresenter(this, OrderTravelerListResult.class, loadCallback);
        OrderTravelerListRequest orderTravelerListRequest = new OrderTravelerListRequest();
        orderTravelerListRequest.setOrder_id(orderId);
        commonPresenter.fetchTravelers(orderTravelerListRequest);

    }

    @Override
    protected void onBackClicked() {
        bindBackButton();
    }

    /**
     * Shared by the title back action and the system back key. "继续填写" only dismisses the dialog,
     * and "离开" finishes the activity.
     */
    private void bindBackButton(){
        new CommonDialog(this).builder()
                .setMessage("现在离开会丢失所有已填写信息，确认离开？", true)
                .setNegativeButton("继续填写", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }).setPositiveButton("离开", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        bindBackButton();
    }

    /**
     * In this callback onError carries a failure code and onSuccess the parsed response.
     */
    ResultCallback loadCallback = new ResultCallback() {
        @Override
        public void onError(int code) {
            LogUtil.log("getCodeBeanFail" + code);
            hideLoading();
            showError(code);
        }

        @Override
        public void onSuccess(Object result) {
            hideLoading();
            travelerListResult = (OrderTravelerListResult) result;
            // A code other than 0 is treated as a failure: its message is shown and no rows are
            // built.
            if (travelerListResult == null || travelerListResult.getCode() != 0) {
                showToast(travelerListResult.getMsg());
                return;
            }
            LogUtil.log("getCodeObjectSuccess" + travelerListResult.toString());


            // Rows start as empty beans, one per traveler. For example, traveler_num 3 with
            // driver_num 1 gives three blank rows, and position 0 is the driver.
            List<OrderTraveler> travelers = new ArrayList<>();

            for (int i = 0; i < travelerListResult.getTraveler_num(); i++) {
                OrderTraveler orderTravelerBean = new OrderTraveler();
                travelers.add(orderTravelerBean);
            }

            int num = travelerListResult.getDriver_num();
            // driver_num is used for both the number of cars ordered and the number of drivers
            // required.
            travelerInfoTextView.setText("您已经订购" + num +
                    "辆车，请从出游人中选择" + num + "位驾驶人去提车");


            travelerAdapter.setList(travelers);
            travelerAdapter.setOrderInfo(travelerListResult);
            travelerAdapter.setTravelerListener(saveButtonListener);
            recyclerView.setAdapter(travelerAdapter);

            // A divider is added each time this success callback runs.
            recyclerView.addItemDecoration(RecycleViewDivider.createHorizontalDivider(AddTravelerActivity.this));

            submitButton.setSubmitText("保存");

            // The button stays off until the adapter triggers refreshSaveState with every required
            // field filled.
            submitButton.setEnabled(false);
        }

        @Override
        public void onComplete() {
            // The presenter's completion ends this screen.
            finish();
        }
    };

    GeneralButton.ButtonCallback submitListener = new GeneralButton.ButtonCallback() {

        @Override
        public void onRightIcon() {

        }

        @Override
        public void onLeftIcon() {

        }

        @Override
        public void onSubmit() {
            // Values are read from the bound row views rather than from the adapter's list, so
            // each position below getTraveler_num needs a bound view holder when this runs.
            List<OrderTraveler> travelers = new ArrayList<>();
            View child;
            if(travelerListResult == null) return;

            if(!checkTravelerInfo()) return;

            for (int i = 0; i < travelerListResult.getTraveler_num(); i++) {

                child =  recyclerView.findViewHolderForAdapterPosition(i).itemView;

                OrderTraveler orderTravelerBean = new OrderTraveler();
                TitleLeftTextView textView = (TitleLeftTextView) child.findViewById(R.id.item_add_person_id);
                if (textView != null) {
                    orderTravelerBean.setIdcard_no(textView.getContentText());
                }
                textView = (TitleLeftTextView) child.findViewById(R.id.item_add_person_name);
                if (textView != null) {
                    orderTravelerBean.setName(textView.getContentText());
                }
                textView = (TitleLeftTextView) child.findViewById(R.id.item_add_person_phone);
                // A blank phone is left unset, so an optional passenger phone is not sent as an
                // empty string.
                if (textView != null && !TextUtils.isEmpty(textView.getContentText())) {
                    orderTravelerBean.setPhone(textView.getContentText());
                }

                // Positions below driver_num are drivers. With driver_num 2, rows 0 and 1 get
                // is_driver 1 and the rest get 0.
                if(i < travelerListResult.getDriver_num()) {
                    orderTravelerBean.setIs_driver(1);
                } else {
                    orderTravelerBean.setIs_driver(0);
                }

                LogUtil.log("orderTravelerBean = " + orderTravelerBean.toString());
                travelers.add(orderTravelerBean);

            }

            // The save response is parsed as BaseResult and handled by saveCallback.
            TravelerPresenter commonPresenter = new TravelerPresenter(AddTravelerActivity.this, BaseResult.class, saveCallback);
            TravelerAddBean travelerAddBeen = new TravelerAddBean();
            travelerAddBeen.setOrder_id(orderId);
            travelerAddBeen.setTravelers(travelers);
            commonPresenter.addTraveler(travelerAddBeen);

        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Checks each row in order and stops at the first invalid name, ID or phone with a toast. It
     * then compares set sizes with driver_num to find duplicates among drivers. For example, two
     * drivers with the same phone give a phoneNumSet of size 1, which is below 2, so the
     * duplicate-phone toast is shown. Returns false when there are no travelers.
     */
    private boolean checkTravelerInfo() {
        if (travelerListResult == null || travelerListResult.getTraveler_num() == 0) {
            return false;
        }

        View child;

        Set<String> phoneNumSet = new HashSet<>();
        Set<String> idSet = new HashSet<>();

        for (int i = 0; i < travelerListResult.getTraveler_num(); i++) {
            child = recyclerView.findViewHolderForAdapterPosition(i).itemView;

            TitleLeftTextView editText = (TitleLeftTextView) child.findViewById(R.id.item_add_person_name);
            if (editText != null && !TextValidator.hasValidChars(editText.getContentText())) {
                showToast("姓名输入有误");
                return false;
            }

            TitleLeftTextView idEditText = (TitleLeftTextView) child.findViewById(R.id.item_add_person_id);
            if (idEditText != null && !TextValidator.isValidIdCard(idEditText.getContentText())) {
                showToast("身份证输入有误");
                return false;
            }

            editText = (TitleLeftTextView) child.findViewById(R.id.item_add_person_phone);
            // Drivers must have a valid phone.
            if (i < travelerListResult.getDriver_num()) {    //驾驶人
                if (editText != null && !TextValidator.isValidPhone(editText.getContentText())) {
                    showToast("手机号输入有误");
                    return false;
                }
            } else {                //乘车人
                // A passenger's phone is optional: a blank passes, but any non-blank value must be
                // valid.
                if (editText != null && !TextValidator.isBlank(editText.getContentText()) && !TextValidator.isValidPhone(editText.getContentText())) {
                    showToast("手机号输入有误");
                    return false;
                }
            }

            // Only driver rows go into the sets, so passengers may repeat an ID or phone.
            if (i < travelerListResult.getDriver_num()) {
                phoneNumSet.add(editText.getContentText());
                idSet.add(idEditText.getContentText());
            }
        }

        LogUtil.log("phoneNumSet =" + phoneNumSet.toString());
        LogUtil.log("IDSet =" + idSet.toString());
        LogUtil.log("phoneNumSet.size() =" + phoneNumSet.size());
        LogUtil.log("orderTravelerGetListResult.getDriver_num() =" + travelerListResult.getDriver_num());

        // Duplicate IDs are reported before duplicate phones.
        if (idSet.size() < travelerListResult.getDriver_num()) {
            showToast("有重复的身份证号，请改正");
            return false;
        }
        if (phoneNumSet.size() < travelerListResult.getDriver_num()) {
            showToast("有重复的手机号，请改正");
            return false;
        }

        return true;
    }

    /**
     * Called by the adapter when row input changes, so the activity can re-evaluate the save
     * button.
     */
    public interface ChangeSaveButtonListener {
        void refreshSaveState();
    }

    ChangeSaveButtonListener saveButtonListener = new ChangeSaveButtonListener() {
        @Override
        public void refreshSaveState() {
            LogUtil.log("changeSaveButtonListener ");

            // Starts true and turns false at the first blank required field, and the loop stops
            // there.
            boolean enable = true;

            if(travelerListResult == null  || travelerListResult.getTraveler_num() == 0) {
                submitButton.setEnabled(false);
                return;
            } else {
                View child ;
                for (int i = 0; i < travelerListResult.getTraveler_num(); i++) {
                    child = recyclerView.findViewHolderForAdapterPosition(i).itemView;

                    TitleLeftTextView textView = (TitleLeftTextView) child.findViewById(R.id.item_add_person_id);
                    if (textView != null && TextValidator.isBlank(textView.getContentText())) {
                        enable = false;
                        break;
                    }

                    textView = (TitleLeftTextView) child.findViewById(R.id.item_add_person_name);
                    if (textView != null && TextValidator.isBlank(textView.getContentText())) {
                        enable = false;
                        break;
                    }

                    // A phone is required only in driver rows. Passenger rows need just an ID and
                    // a name to enable saving.
                    if (i < travelerListResult.getDriver_num()) {    //驾驶人才需要判断手机号
                        textView = (TitleLeftTextView) child.findViewById(R.id.item_add_person_phone);
                        if (textView != null && TextValidator.isBlank(textView.getContentText())) {
                            enable = false;
                            break;
                        }
                    }
                }
            }
            LogUtil.log("changeSaveButtonListener， enable= " + enable);
            submitButton.setEnabled(enable);
        }
    };

    /**
     * Same convention as loadCallback: onError gets a failure code, onSuccess the parsed result.
     */
    ResultCallback saveCallback = new ResultCallback() {
        @Override
        public void onError(int code) {
            LogUtil.log("getCodeBeanFail" + code);
            showError(code);
        }

        // On code 0, sets the ORDER_NEED_REFRESH flag in LocalCacheHelper and returns RESULT_OK
        // before finishing.
        @Override
        public void onSuccess(Object result) {
            showToast("保存成功");
            BaseResult orderTravelerAddResult = (BaseResult) result;
            if (orderTravelerAddResult == null || orderTravelerAddResult.getCode() != 0) {
                showToast(orderTravelerAddResult.getMsg());
                return;
            }
            LocalCacheHelper localCacheHelper = new LocalCacheHelper(AddTravelerActivity.this);
            localCacheHelper.putBoolean("ORDER_NEED_REFRESH", true);

            setResult(RESULT_OK);
            finish();
            LogUtil.log("getCodeObjectSuccess" + result.toString());
        }

        @Override
        public void onComplete() {
            finish();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_traveler;
    }
}
