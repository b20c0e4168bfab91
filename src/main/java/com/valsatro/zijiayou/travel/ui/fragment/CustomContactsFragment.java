/*
 * Collects a contact name and phone number for a custom trip request and passes them to a
 * PairCallback. When a session exists, both fields are prefilled from the stored user name and
 * phone. submit validates the input before calling the listener.
 */
package com.valsatro.zijiayou.travel.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.request.PairCallback;
import com.valsatro.zijiayou.travel.widget.CustomStatusView;
import com.valsatro.zijiayou.travel.widget.GeneralButton;
import com.ixvevik.sineo.library.base.BaseFragment;
import com.ixvevik.sineo.library.util.SessionUtils;
import com.ixvevik.sineo.library.util.TextValidator;
import com.ixvevik.sineo.library.util.UserInfoStore;
import com.ixvevik.sineo.library.widget.ClearEditText;

/**
 * 用户填写联系人信息
 */

public class CustomContactsFragment extends BaseFragment {
    private ClearEditText nameEdit, phoneEdit;
    private GeneralButton submitButton;

    /**
     * Receives the validated name and phone; if none has been set, a valid submission is dropped
     * without any feedback.
     */
    private PairCallback listener;

    public static CustomContactsFragment newInstance() {
        Bundle args = new Bundle();
        CustomContactsFragment fragment = new CustomContactsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initViews(View v, Bundle savedInstanceState) {
        CustomStatusView mCustomStatus = (CustomStatusView) v.findViewById(R.id.custom_status);
        mCustomStatus.setStatus(3);

        nameEdit = (ClearEditText) v.findViewById(R.id.et_contacts);
        phoneEdit = (ClearEditText) v.findViewById(R.id.et_phone_num);
        submitButton = (GeneralButton) v.findViewById(R.id.btn_last_step);
    }

    @Override
    protected void initListeners() {
        submitButton.setCallBack(new GeneralButton.ButtonCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSubmit() {
                submit();
            }

            @Override
            public void onLeftIcon() {

            }

            @Override
            public void onRightIcon() {

            }
        });
    }

    @Override
    protected void initPresenter() {
        submitButton.setSubmitText("提交定制");

        // 设置当前定制的联系人信息
        UserInfoStore prefs = new UserInfoStore(activity);
        // Prefills only for a logged-in session, placing the cursor after the name; for example, a
        // four-character name puts it at index 4. Otherwise both fields are cleared.
        if (SessionUtils.isLoggedIn(prefs)) {
            String contactName = prefs.getString("USER_NAME_KEY");
            nameEdit.setText(contactName);
            nameEdit.setSelection(contactName.length());
            String contactPhone = prefs.getString("USER_PHONE_KEY");
            phoneEdit.setText(contactPhone);
        } else {
            nameEdit.setText("");
            phoneEdit.setText("");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    public void setListener(PairCallback listener) {
        this.listener = listener;
    }

    /**
     * Checks run in a fixed order and stop at the first failure: empty name, name format, empty
     * phone, then phone pattern. The name-format failure shows no toast from this method;
     * checkNameFormat is given the activity instead.
     */
    private void submit() {
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast("请填写联系人姓名");
            return;
        }
        if (!TextValidator.checkNameFormat(activity, name)) {
            return;
        }

        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请填写联系人手机号");
            return;
        }
        if (!TextValidator.matchesPattern(TextValidator.PHONE_PATTERN, phone)) {
            showToast("手机号填写不正确");
            return;
        }

        if (listener != null) {
            // The listener is called only after every check has passed.
            listener.onPairReceived(name, phone);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_custom_contacts;
    }


}
