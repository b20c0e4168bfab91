/*
 * Collects free-text feedback of at most 200 characters and sends it as a product-feedback
 * worksheet. The text watcher keeps a remaining-character counter and enables the submit button
 * only while the box is non-empty. The button's onSubmit builds a WorksheetAddRequest and passes
 * it to a new WorksheetPresenter, and resultListener handles the outcome.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.widget.GeneralButton;
import com.ixvevik.sineo.library.api.WorksheetPresenter;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.city.BaseResult;
import com.ixvevik.sineo.library.bean.WorksheetAddRequest;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.SessionUtils;
import com.ixvevik.sineo.library.util.ToastUtils;
import com.ixvevik.sineo.library.util.UserInfoStore;

public class FeedbackActivity extends BaseActivity {

  private EditText feedbackInput;
  private TextView inputCountView;
  private GeneralButton submitButton;

  @Override
  protected void initViews() {
    feedbackInput = findViewById(R.id.et_feedback);
    // The 200 here and the 200 in the counter text must stay equal; with 35 characters typed the
    // counter reads 200 - 35 = 165.
    InputFilter[] filters = {new InputFilter.LengthFilter(200)};
    feedbackInput.setFilters(filters);
    inputCountView = findViewById(R.id.tv_input_count);
    submitButton = findViewById(R.id.gb_submit);
  }

  @Override
  protected void initListeners() {
    feedbackInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        int len = s.length();
        inputCountView.setText("还可输入" + (200 - len) + "字");
        // Any character, whitespace included, enables submitting.
        if (s.length() > 0) {
          submitButton.setEnabled(true);
        } else {
          submitButton.setEnabled(false);
        }
      }
    });
    submitButton.setCallBack(new GeneralButton.ButtonCallback() {
      @Override
      public void onCancel() {

      }

      @Override
      public void onSubmit() {
        // A fresh presenter is created on every tap, and each one reports to the same
        // resultListener.
        WorksheetPresenter presenter = new WorksheetPresenter(FeedbackActivity.this, BaseResult.class, resultListener);
        WorksheetAddRequest addRequest = new WorksheetAddRequest();
        addRequest.setFeedback(feedbackInput.getText().toString());
        // Category, worksheet type and type are fixed values; only the feedback text and the
        // optional phone vary between requests.
        addRequest.setCategory("ZIJIAYOU");
        addRequest.setWork_sheet_type("PRODUCT_FEEDBACK");
        addRequest.setType("OTHER");
        // The phone number is attached only for a logged-in session, read from UserInfoStore under
        // USER_PHONE_KEY; otherwise the request is sent without it.
        if (SessionUtils.isLoggedIn(getActivityHelper())) {
          String userPhone = new UserInfoStore(FeedbackActivity.this).getString("USER_PHONE_KEY");
          addRequest.setUserphone(userPhone);
        }
        presenter.addWorksheet(addRequest);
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
    submitButton.setSubmitText("提交");
    // Starts disabled because the box is empty until afterTextChanged first runs.
    submitButton.setEnabled(false);
  }

  @Override
  protected void initData() {
    getTitleName().setText(getString(R.string.feedback));
  }
  /**
   * onError keeps the screen open. onSuccess closes it only when the code is 0 and otherwise
   * shows the server message. onComplete closes it whatever the outcome.
   */
  ResultCallback resultListener = new ResultCallback() {
    @Override
    public void onError(int resultCode) {
      LogUtil.log("getCodeBeanFail" + resultCode);
      showToast("提交失败");
      hideLoading();
    }

    @Override
    public void onSuccess(Object bean) {
      // The loading indicator is dismissed before the body is examined, so it goes away on every
      // success path.
      hideLoading();

      // Casting null is legal in Java, so for an empty response the cast succeeds and the log line
      // prints null.
      BaseResult baseResult = (BaseResult) bean;
      LogUtil.log("orderDetailResult=" + baseResult);
      if (bean == null) {
        showToast("提交失败");
      } else {
        if (baseResult.getCode() == 0) {
          showToast("提交成功");
          finish();
        } else {
          ToastUtils.showErrorToast(FeedbackActivity.this, baseResult.getMsg());
        }
      }
    }

    @Override
    public void onComplete() {
      finish();
    }
  };

  @Override
  protected int getLayoutId() {
    return R.layout.activity_feedback;
  }
}
