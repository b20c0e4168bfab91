/*
 * Collects a trip request from the user: start date, number of days, headcount, whether elderly
 * people or children come along, and free text of up to 300 characters. The form is handed to a
 * callback as an AddIntentionRequest. initViews binds the widgets. initListeners sends row taps to
 * picker dialogs or checkbox toggles, and the button's submit action to submit. initPresenter sets
 * the button label. Picker results are written straight into the text views, and submit reads them
 * back, so those text views are the only place the chosen values are kept. Nothing is sent unless
 * setCallback was given a non-null callback before submit is pressed.
 */
package com.valsatro.zijiayou.travel.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.request.CustomNeedCallback;
import com.valsatro.zijiayou.travel.widget.CustomStatusView;
import com.valsatro.zijiayou.travel.widget.GeneralButton;
import com.ixvevik.sineo.library.base.BaseFragment;
import com.ixvevik.sineo.library.bean.AddIntentionRequest;
import com.ixvevik.sineo.library.widget.DateSelectDialog;
import com.ixvevik.sineo.library.widget.SelectDialog;

/**
 * 用户需求
 */
public class CustomNeedFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 规划行程剩余布局
     */
    private LinearLayout selectTimeLayout;
    private LinearLayout selectDayLayout;
    private LinearLayout numberLayout;
    private LinearLayout elderlyLayout;
    private LinearLayout childrenLayout;

    /**
     * 控件
     */
    private TextView selectTimeText;
    /**
     * These text views hold the picker results as display strings; submit treats an empty text as
     * "not chosen yet".
     */
    private TextView selectDayText;
    private TextView numberText;
    private TextView inputCountText;
    private CheckBox elderlyCheckBox;
    private CheckBox childrenCheckBox;
    private EditText moreNeedEdit;

    private GeneralButton submitButton;
    /**
     * Receives the finished request. While it is null, pressing submit does nothing at all, not
     * even validation.
     */
    private CustomNeedCallback callback;

    /**
     * Attaches an empty argument bundle; this fragment reads no arguments.
     */
    public static CustomNeedFragment newInstance() {
        Bundle args = new Bundle();
        CustomNeedFragment fragment = new CustomNeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_custom_need;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        CustomStatusView customStatusView = (CustomStatusView) view.findViewById(R.id.custom_status);
        customStatusView.setStatus(2);
        selectTimeLayout = (LinearLayout) view.findViewById(R.id.linear_select_time);
        selectDayLayout = (LinearLayout) view.findViewById(R.id.linear_select_day);
        numberLayout = (LinearLayout) view.findViewById(R.id.linear_the_number);
        elderlyLayout = (LinearLayout) view.findViewById(R.id.linear_elderly);
        childrenLayout = (LinearLayout) view.findViewById(R.id.linear_children);

        selectTimeText = (TextView) view.findViewById(R.id.tv_select_time);
        selectDayText = (TextView) view.findViewById(R.id.tv_select_day);
        numberText = (TextView) view.findViewById(R.id.tv_the_number);
        inputCountText = (TextView) view.findViewById(R.id.tv_input_count);

        elderlyCheckBox = (CheckBox) view.findViewById(R.id.cb_elderly);
        childrenCheckBox = (CheckBox) view.findViewById(R.id.cb_children);
        moreNeedEdit = (EditText) view.findViewById(R.id.et_more_need);
        // This 300 must match the 300 used in the text watcher below. Changing only one of them
        // makes the remaining-count text wrong.
        InputFilter[] filter = {new InputFilter.LengthFilter(300)};
        moreNeedEdit.setFilters(filter);

        submitButton = (GeneralButton) view.findViewById(R.id.btn_apply);
    }

    @Override
    protected void initListeners() {
        submitButton.setCallBack(new GeneralButton.ButtonCallback() {
            @Override
            public void onLeftIcon() {

            }

            @Override
            public void onRightIcon() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onSubmit() {
                // With no callback set the press is dropped silently, so no "missing field" toast
                // appears either.
                if (callback != null) {
                    submit(callback);
                }
            }
        });
        selectTimeLayout.setOnClickListener(this);
        selectDayLayout.setOnClickListener(this);
        numberLayout.setOnClickListener(this);
        elderlyLayout.setOnClickListener(this);
        childrenLayout.setOnClickListener(this);
        moreNeedEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the setText("") in clearInputs, which resets
                // the counter to 300. Example: 288 characters shows 12 remaining. At exactly 300 a
                // toast also appears. The length filter cuts longer input, so current stays at or
                // below 300.
                int current = s.length();
                if (current == 300) {
                    showToast("不能再写了");
                }
                inputCountText.setText("还可输入" + (300 - current) + "字");
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initPresenter() {
        submitButton.setSubmitText("下一步");
    }

    /**
     * The null checks let this run before initViews has bound the views, in which case nothing
     * happens. Clearing the edit text also triggers the watcher, which resets the remaining-count
     * text.
     */
    public void clearInputs(){
        if(selectTimeText != null){
            selectTimeText.setText("");
        }
        if(selectDayText != null){
            selectDayText.setText("");
        }
        if(numberText != null){
            numberText.setText("");
        }
        if(moreNeedEdit != null){
            moreNeedEdit.setText("");
        }
        if(elderlyCheckBox !=null){
            elderlyCheckBox.setChecked(false);
        }
        if(childrenCheckBox != null){
            childrenCheckBox.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        // The date, day and headcount rows open pickers whose chosen text is shown in the row and
        // later read by submit. The two companion rows flip their checkbox, so tapping anywhere on
        // the row toggles it. For the day and headcount rows the same SelectDialog is used, and
        // setType picks the list: 0 for the day row, 1 for the headcount row.
        switch (v.getId()) {
            case R.id.linear_select_time:
                new DateSelectDialog.DateSelectBuilder(activity).setSelectListener(new DateSelectDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        selectTimeText.setText(date);
                    }
                }).show2();
                break;
            case R.id.linear_select_day:
                new SelectDialog.SelectBuilder(activity).setType(0).setSelectListener(new SelectDialog.SelectListener() {
                    @Override
                    public void onItemSelected(String day) {
                        selectDayText.setText(day);
                    }
                }).show3();
                break;
            case R.id.linear_the_number:
                new SelectDialog.SelectBuilder(activity).setType(1).setSelectListener(new SelectDialog.SelectListener() {
                    @Override
                    public void onItemSelected(String number) {
                        numberText.setText(number);
                    }
                }).show3();
                break;
            case R.id.linear_elderly:
                elderlyCheckBox.setChecked(!(elderlyCheckBox.isChecked()));
                break;
            case R.id.linear_children:
                childrenCheckBox.setChecked(!(childrenCheckBox.isChecked()));
                break;
            default:
                break;
        }
    }

    public void setCallback(CustomNeedCallback callback) {
        this.callback = callback;
    }

    /**
     * Checks the fields in order (date, days, headcount) and stops at the first empty one with a
     * toast, so a press shows at most one message. The values are passed on as the picker strings,
     * without parsing. The free-text comment may be empty. The callback used is the parameter,
     * which onSubmit fills from the field.
     */
    private void submit(CustomNeedCallback callback) {
        AddIntentionRequest request = new AddIntentionRequest();
        String startDate = selectTimeText.getText().toString();
        if (TextUtils.isEmpty(startDate)) {
            showToast("请填写出行时间");
            return;
        }
        String day = selectDayText.getText().toString();
        if (TextUtils.isEmpty(day)) {
            showToast("请填写出行天数");
            return;
        }
        String number = numberText.getText().toString();
        if(TextUtils.isEmpty(number)){
            showToast("请填写总人数");
            return;
        }
        request.setStart_date(startDate);
        request.setDay_num(day);
        request.setPeople_num(number);
        // The include flags are ints: a checked box becomes 1, an unchecked one 0.
        if(elderlyCheckBox.isChecked()){
            request.setInclude_elder(1);
        }else{
            request.setInclude_elder(0);
        }
        if(childrenCheckBox.isChecked()){
            request.setInclude_children(1);
        }else{
            request.setInclude_children(0);
        }
        request.setComments(moreNeedEdit.getText().toString());
        callback.onResult(request);
    }



}
