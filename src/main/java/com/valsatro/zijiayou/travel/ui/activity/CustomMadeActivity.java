/*
 * Runs the quality custom-trip flow as four fragment pages in a non-swipeable ViewPager, followed
 * by a success view. currentStep (0 to 4) is the shared state: each fragment callback advances it
 * and calls showStep, which retitles the screen and either moves the pager or, at 4, swaps the
 * pager for the success view. The need step stores an AddIntentionRequest. The contacts step adds
 * name and phone and, once the user is logged in, submits the request through IntentionPresenter.
 * This activity is the ResultCallback, and result code 0 moves to step 4.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.request.IndexCallback;
import com.valsatro.zijiayou.travel.request.CustomNeedCallback;
import com.valsatro.zijiayou.travel.request.ListCallback;
import com.valsatro.zijiayou.travel.request.PairCallback;
import com.valsatro.zijiayou.travel.request.StepCallback;
import com.valsatro.zijiayou.travel.ui.fragment.CustomContactsFragment;
import com.valsatro.zijiayou.travel.ui.fragment.CustomDestinationFragment;
import com.valsatro.zijiayou.travel.ui.fragment.CustomMainFragment;
import com.valsatro.zijiayou.travel.ui.fragment.CustomNeedFragment;
import com.valsatro.zijiayou.travel.widget.SuccessResultView;
import com.ixvevik.sineo.library.adapter.MyFragmentAdapter;
import com.ixvevik.sineo.library.api.IntentionPresenter;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.city.BaseResult;
import com.ixvevik.sineo.library.bean.AddIntentionRequest;
import com.ixvevik.sineo.library.bean.City;
import com.ixvevik.sineo.library.util.CommonUtils;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.PhoneDialogUtil;
import com.ixvevik.sineo.library.util.SessionUtils;
import com.ixvevik.sineo.library.util.UserInfoStore;
import com.ixvevik.sineo.library.widget.NoScrollViewPager;
import com.ixvevik.sineo.library.widget.dialog.CommonDialog;

import java.util.List;

/**
 * 品质定制流程
 */
public class CustomMadeActivity extends BaseActivity implements ResultCallback {

  private TextView titleText4;
  private NoScrollViewPager viewPager; // 展示填写界面
  private SuccessResultView successView; // 展示提交结果

  // 流程 mainFragment -- destinationFragment -- needFragment -- contactsFragment
  private CustomMainFragment mainFragment;
  private CustomDestinationFragment destinationFragment; // 目的地
  private CustomNeedFragment needFragment; // 出行需求
  private CustomContactsFragment contactsFragment; // 联系人

  private List<City> destinations; // 目的地集合
  private AddIntentionRequest customRequest;// 品质定制请求

  /**
   * Index of the visible step: 0 to 3 match the pager pages in the order added in initViews, and 4
   * is the success view.
   */
  private int currentStep = 0;

  /**
   * Set when a submission starts and cleared on success or on error, so repeated contact
   * confirmations never start a second request while one is pending.
   */
  private boolean submitting = false;

  @Override protected int getLayoutId() {
    return R.layout.activity_custom_made;
  }

  @Override protected void initViews() {
    titleText4 = getTitleName();
    viewPager = (NoScrollViewPager) findViewById(R.id.custom_made_viewpage);
    // With a limit of 4, all four pages are kept alive, so no fragment or its callback is torn
    // down while moving between steps.
    viewPager.setOffscreenPageLimit(4);
    mainFragment = new CustomMainFragment();
    destinationFragment = CustomDestinationFragment.newInstance();
    needFragment = CustomNeedFragment.newInstance();
    contactsFragment = CustomContactsFragment.newInstance();
    MyFragmentAdapter pagerAdapter = new MyFragmentAdapter(getSupportFragmentManager());
    pagerAdapter.addFragment(mainFragment);
    pagerAdapter.addFragment(destinationFragment);
    pagerAdapter.addFragment(needFragment);
    pagerAdapter.addFragment(contactsFragment);
    viewPager.setAdapter(pagerAdapter);

    successView = (SuccessResultView) findViewById(R.id.custom_succ_view);
  }

  @Override protected void initData() {
  }

  @Override protected void initListeners() {

    mainFragment.setCallback(new IndexCallback() {
      // The main page reports a chosen index directly, so it can jump to any step rather than only
      // the next one.
      @Override public void onPositionSelected(int index) {
        currentStep = index;
        showStep(index);
      }
    });

    destinationFragment.setListener(new ListCallback() {
      @Override public void onListLoaded(List<City> list) {
        destinations = list;

        LogUtil.log("For_Result_Activity ----->" + destinations);

        // With no destinations, only 先不选 advances the step; the 去选目的地 handler does nothing.
        if (CommonUtils.isListEmpty(destinations)) {
          // 目的地为空
          new CommonDialog(CustomMadeActivity.this).builder()
              .setMessage("您还没有选择目的地呢", true)
              .setPositiveButton("去选目的地", new View.OnClickListener() {
                @Override public void onClick(View v) {
                }
              })
              .setNegativeButton("先不选", new View.OnClickListener() {
                @Override public void onClick(View v) {

                  currentStep++;
                  showStep(currentStep);
                }
              })
              .show();
        } else {
          currentStep++;
          showStep(currentStep);
        }
      }
    });

    needFragment.setCallback(new CustomNeedCallback() {
      @Override public void onResult(AddIntentionRequest requestData) {
        customRequest = requestData;
        currentStep++;
        showStep(currentStep);
      }
    });

    contactsFragment.setListener(new PairCallback() {
      @Override public void onPairReceived(String name, String phone) {

        // Relies on customRequest having been set by the need step. The contact is written into it
        // before the login check, so it is already stored if the user comes back from login and
        // this callback fires again.
        customRequest.setContact_name(name);
        customRequest.setContact_phone(phone);

        // 判断登录
        if (SessionUtils.isLoggedIn(new UserInfoStore(CustomMadeActivity.this))) {
          // 已经登录
          if (!submitting) submitForm();
        } else {
          // 跳转到登录
          startActivityTo(LoginActivity.class);
        }
      }
    });

    successView.setListener(new StepCallback() {
      @Override public void onStepOne() {
        startActivityTo(MyTripActivity.class);
        finish();
      }

      @Override public void onStepTwo() {
        Intent intent = new Intent(CustomMadeActivity.this, TravelMainActivity.class);
        intent.putExtra("CallBack", "CallBack");
        startActivity(intent);
        finish();
      }

      @Override public void onStepThree() {
        PhoneDialogUtil.callServicePhone(CustomMadeActivity.this);
      }
    });
  }

  @Override protected void initPresenter() {
    showStep(currentStep);
  }

  /**
   * 显示对应的界面
   */
  private void showStep(int step) {
    LogUtil.log("setPageTitle --- " + String.valueOf(step));
    // A step outside 0 to 4 leaves the title unchanged but still reaches setCurrentItem.
    switch (step) {
      case 0:
        titleText4.setText("自由定制");
        break;
      case 1:
        titleText4.setText("选择目的地");
        break;
      case 2:
        titleText4.setText("填写需求");
        break;
      case 3:
        titleText4.setText("填写联系人");
        break;
      case 4:
        titleText4.setText("提交");

        viewPager.setVisibility(View.GONE);
        successView.showCustomSuccess();
        successView.setVisibility(View.VISIBLE);
        break;
    }

    // Step 4 has no pager page, so the pager stays where it was, hidden behind the success view.
    if (step != 4) {
      viewPager.setCurrentItem(step);
    }
  }

  @Override public void onBackPressed() {
    // The keyboard is hidden before any step change; at step 0 the activity finishes outright.
    hideKeyboard();

    // 返回事件代理
    if (currentStep == 0) {
      finish();
      return;
    }
    handleBack(currentStep);
  }

  private void handleBack(int currentStep) {
    switch (currentStep) {
      case 1:
        // Leaving the destination step needs confirmation. On confirm the step drops to 0, the
        // pager is restored, and backToForm clears the destination selection and the need inputs.
        new CommonDialog(CustomMadeActivity.this).builder()
            .setMessage("确定要离开吗？", true)
            .setPositiveButton("确认离开", new View.OnClickListener() {
              @Override public void onClick(View v) {

                CustomMadeActivity.this.currentStep--;
                showStep(CustomMadeActivity.this.currentStep);

                backToForm();
              }
            })
            .setNegativeButton("再想想", new View.OnClickListener() {
              @Override public void onClick(View v) {
              }
            })
            .show();
        break;
      case 4:
        // From the success view, back finishes the activity instead of returning to the form.
        finish();
        break;
      default:
        // Steps 2 and 3 go back one page with no prompt and clear nothing.
        this.currentStep--;
        showStep(this.currentStep);
        break;
    }
  }

  private void goNextStep() {
    currentStep++;
    showStep(currentStep);
  }

  /**
   * 重置状态
   */
  private void backToForm() {
    // Undoes the success-view swap made by showStep and resets two fragments; the contacts
    // fragment and customRequest are left as they are.
    viewPager.setVisibility(View.VISIBLE);
    successView.setVisibility(View.GONE);

    destinationFragment.resetSelection();
    needFragment.clearInputs();
  }

  /**
   * 提交申请
   */
  private void submitForm() {
    submitting = true;
    showLoading();

    // This activity is passed as the ResultCallback, so onSuccess or onError ends the submission;
    // the response is parsed as BaseResult.
    new IntentionPresenter(this, BaseResult.class, this).addIntention(buildRequest());
  }

  /**
   * 构造网络请求参数
   */
  private AddIntentionRequest buildRequest() {
    AddIntentionRequest request = new AddIntentionRequest();
    request.setUser_id(new UserInfoStore(this).getString("ID_KEY"));

    // Destinations stay unset when the user skipped that step or chose none.
    if (!CommonUtils.isListEmpty(destinations)) {
      request.setDestinations(destinations);
    }

    // Copies fields from customRequest, so it must be non-null here; contact name and phone were
    // written into it by the contacts callback.
    request.setStart_date(customRequest.getStart_date());
    request.setDay_num(customRequest.getDay_num());
    request.setPeople_num(customRequest.getPeople_num());
    request.setInclude_elder(customRequest.getInclude_elder());
    request.setInclude_children(customRequest.getInclude_children());
    request.setComments(customRequest.getComments());
    request.setContact_name(customRequest.getContact_name());
    request.setContact_phone(customRequest.getContact_phone());

    return request;
  }

  @Override public void onComplete() {
  }

  @Override public void onError(int statusCode) {
    submitting = false;
    hideLoading();

    showError(statusCode);
  }

  @Override public void onSuccess(Object object) {
    submitting = false;
    hideLoading();

    BaseResult result = (BaseResult) object;

    // A null result only clears the loading state. A non-zero code shows the server message and
    // keeps the user on the contacts page.
    if (result != null) {
      if (result.getCode() == 0) {
        LogUtil.log("定制内容提交成功 --- >" + result.getCode() + " ---- " + result.getMsg());
        goNextStep();
      } else {
        showToast(result.getMsg());
      }
    }
  }

  private void hideKeyboard() {
    // toggleSoftInput flips the keyboard state, so it is called only when the keyboard is judged
    // visible, and the flip then hides it.
    if (isKeyboardVisible()) {
      ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0,
          InputMethodManager.SHOW_FORCED);
    }
  }

  // 标识键盘是否可见
  private boolean isKeyboardVisible() {
    int visibleHeight = getWindow().getDecorView().getHeight();
    Rect displayBox = new Rect();
    getWindow().getDecorView().getWindowVisibleDisplayFrame(displayBox);
    // The decor view height minus the bottom of the visible frame is taken as the keyboard height:
    // 1920 - 1200 = 720 pixels, for example. More than 150 pixels counts as visible.
    int keyboardHeight = visibleHeight - displayBox.bottom;
    return keyboardHeight > 150;
  }
}
