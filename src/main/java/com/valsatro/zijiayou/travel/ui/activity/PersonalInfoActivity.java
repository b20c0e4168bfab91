/*
 * Shows and edits the signed-in user's profile (avatar, nickname, gender, birthday, city and
 * third-party binding) and also logs the user out. Views are first filled from a LoginInfo cached
 * as JSON in UserInfoStore. Each edit then sends a one-field update request; its success triggers
 * a fresh detail fetch, which rewrites the cache and refills the views. Avatar changes take a
 * longer path: a permission request, then camera or gallery, a crop screen, an upload of
 * headImageFile, and finally the same update-and-refetch cycle with the returned URL. pendingType
 * records the field of the latest update and is shared between submitInfo and the refill.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.jpush.PushTagManager;
import com.valsatro.zijiayou.travel.widget.GeneralButton;
import com.ixvevik.sineo.library.api.LoginPresenter;
import com.ixvevik.sineo.library.api.RequestCallback;
import com.ixvevik.sineo.library.api.UserPresenter;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.manager.RequestManager;
import com.ixvevik.sineo.library.city.BaseResult;
import com.ixvevik.sineo.library.bean.ApiResult;
import com.ixvevik.sineo.library.bean.LoginInfo;
import com.ixvevik.sineo.library.bean.LoginRequest;
import com.ixvevik.sineo.library.city.bean.ThirdPartyAccount;
import com.ixvevik.sineo.library.bean.ThirdPartyPlatform;
import com.ixvevik.sineo.library.bean.UserRequest;
import com.ixvevik.sineo.library.util.ApiEnvironment;
import com.ixvevik.sineo.library.util.CommonUtils;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.RequestSigner;
import com.ixvevik.sineo.library.util.SessionUtils;
import com.ixvevik.sineo.library.util.TextValidator;
import com.ixvevik.sineo.library.util.UserInfoStore;
import com.ixvevik.sineo.library.widget.DateSelectDialog2;
import com.ixvevik.sineo.library.widget.sheet.ActionSheetDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Request codes used with startActivityForResult are 100 for the camera, 101 for the gallery, 102
 * for cropping, 3 for gender, 5 for city and 6 for third-party binding; onActivityResult
 * dispatches on these.
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fixed path in external storage shared by capture and upload: the camera writes the photo
     * here, and uploadHeadImage always sends this file, whatever URI the crop screen returns.
     */
    public static final File headImageFile = new File(Environment
            .getExternalStorageDirectory().getPath() + "/headimg.jpg");
    private UserInfoStore preferences;
    private SimpleDraweeView imgHead;
    private LinearLayout linearNickname;
    private LinearLayout linearGender;
    private LinearLayout linearBirthday;
    private LinearLayout linearCity;
    private LinearLayout linearThirdBind;
    private TextView tvUserName;
    private TextView tvUserPhone;
    private EditText etUserNickname;
    private TextView tvUserGender;
    private TextView tvUserBirthday;
    private TextView tvUserCity;
    private TextView tvUserThirdBind;
    private GeneralButton submitButton;
    /**
     * Camera output URI, kept in a field because it is needed again only when the capture result
     * arrives under request code 100.
     */
    private Uri imageUri;
    /**
     * Avatar URL returned by the upload; buildUpdateRequest reads it for type 1.
     */
    private String headImgUrl;
    private String birthdayText;
    private RxPermissions rxPermissions;
    /**
     * Holds the permission subscription started by an avatar click; each click replaces it.
     */
    private io.reactivex.disposables.Disposable uploadDisposable;
    /**
     * Field code of the most recent submitInfo call (1 avatar up to 5 city), 0 until the first
     * edit.
     */
    private int pendingType = 0;

    private ArrayList<String> stringList = new ArrayList<>();
    private TextView tvTopNick;
    private TextView tvTopPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }


    @Override
    protected void initViews() {
        imgHead = findViewById(R.id.img_head);
        linearNickname = findViewById(R.id.linear_nickname);
        linearGender = findViewById(R.id.linear_gender);
        linearBirthday = findViewById(R.id.linear_birthday);
        linearCity = findViewById(R.id.linear_city);
        linearThirdBind = findViewById(R.id.linear_thirdbind);
        tvUserName = findViewById(R.id.tv_user_name);
        tvUserPhone = findViewById(R.id.tv_user_phoneNum);
        etUserNickname = findViewById(R.id.tv_user_nickname);
        tvUserGender = findViewById(R.id.tv_user_gender);
        tvUserBirthday = findViewById(R.id.tv_user_birthday);
        tvUserCity = findViewById(R.id.tv_user_city);
        tvUserThirdBind = findViewById(R.id.tv_user_thirdbind);
        submitButton = findViewById(R.id.button);
        tvTopNick = (TextView) findViewById(R.id.tv_top_nick);
        tvTopPhone = (TextView) findViewById(R.id.tv_top_phone);
    }

    @Override
    protected void initData() {
        getTitleName().setText("个人信息");
    }

    @Override
    protected void initListeners() {
        imgHead.setOnClickListener(this);
        etUserNickname.setOnClickListener(this);
        linearGender.setOnClickListener(this);
        linearBirthday.setOnClickListener(this);
        linearCity.setOnClickListener(this);
        linearThirdBind.setOnClickListener(this);

        // Focused nickname text is left-aligned for typing; the DONE action puts it back to
        // right-aligned.
        etUserNickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b)
                    etUserNickname.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
        });
        etUserNickname.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // ACTION_OUTSIDE arrives only for touches outside the view; the field then stops
                // taking focus and the event is consumed.
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    etUserNickname.setFocusable(false);
                    return true;
                }
                return false;
            }
        });


        // Only DONE has real behaviour; the other IME actions just toast their names, and unknown
        // actions return false so the system handles them.
        etUserNickname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = true;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NONE:
                        showToast("点击-->NONE");
                        break;
                    case EditorInfo.IME_ACTION_GO:
                        showToast("点击-->GO");
                        break;
                    case EditorInfo.IME_ACTION_SEARCH:
                        showToast("点击-->SEARCH");
                        break;
                    case EditorInfo.IME_ACTION_SEND:
                        showToast("点击-->SEND");
                        break;
                    case EditorInfo.IME_ACTION_NEXT:
                        showToast("点击-->NEXT");
                        break;
                    // Ends editing and saves. An empty nickname is not sent, so clearing the field
                    // and pressing done leaves the server value unchanged.
                    case EditorInfo.IME_ACTION_DONE:
                        etUserNickname.setFocusable(false);
                        etUserNickname.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        if (!TextUtils.isEmpty(etUserNickname.getText().toString()))
                            submitInfo(2);
                        break;
                    default:
                        handled = false;
                        break;
                }
                return handled;
            }
        });


        // Only the submit action of this button does anything: it starts logout. Its label is set
        // in initPresenter.
        submitButton.setCallBack(new GeneralButton.ButtonCallback() {
            @Override
            public void onSubmit() {
                logout();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRightIcon() {

            }

            @Override
            public void onLeftIcon() {

            }
        });


    }

    /**
     * Depends on initViews having bound submitButton and etUserNickname. Besides creating the
     * store, it configures the nickname field and does the first fill from the cache.
     */
    @Override
    protected void initPresenter() {

        preferences = new UserInfoStore(this);
        submitButton.setSubmitText("退出登录");

        // Nickname input rejects emoji through the library filter and stops at 20 characters.
        InputFilter[] filters = {
                TextValidator.getEmojiFilter(),
                new InputFilter.LengthFilter(20)
        };
        etUserNickname.setFilters(filters);
        etUserNickname.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // pendingType is still 0 here, so every type test in fillUserInfo passes and all fields
        // that have values are shown; a null LoginInfo leaves the views as laid out.
        fillUserInfo((LoginInfo) UserInfoStore.fromJson(preferences.getString("USER_DETIAL_KEY"), LoginInfo.class), pendingType);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.img_head:
                rxPermissions = new RxPermissions(PersonalInfoActivity.this);

                // RxPermissions emits a single true only when all three permissions are granted;
                // any denial gives false and a toast, and the avatar sheet does not open.
                uploadDisposable = rxPermissions.request(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                if (aBoolean) {
                                    bindBackButton();
                                } else {
                                    showToast("权限被拒绝");
                                }
                            }
                        });

                break;
            case R.id.tv_user_nickname:
                showNicknameInput();
                break;
            case R.id.linear_gender:
                openGenderPage();
                break;
            case R.id.linear_birthday:
                showBirthdayPicker();
                break;
            case R.id.linear_city:
                // City and binding screens use request codes 5 and 6; their results are handled in
                // onActivityResult.
                Intent intent = new Intent();
                intent.setClass(PersonalInfoActivity.this, ChangeCityActivity.class);
                startActivityForResult(intent, 5);
                break;
            case R.id.linear_thirdbind:
                Intent intent2 = new Intent();
                intent2.setClass(PersonalInfoActivity.this, UserThirdBindActivity.class);
                startActivityForResult(intent2, 6);
                break;
            default:
                break;
        }

    }

    /**
     * Opens the avatar source sheet. The camera item writes to headImageFile under request code
     * 100, and the gallery item opens a chooser under request code 101; both results go on to
     * cropImage.
     */
    private void bindBackButton() {

        ActionSheetDialog actionSheet = new ActionSheetDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {

                        rxPermissions = new RxPermissions(PersonalInfoActivity.this);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(PersonalInfoActivity.this, getPackageName() + ".fileProvider", headImageFile);//通过FileProvider创建一个content类型的Uri
                        } else {
                            imageUri = Uri.fromFile(headImageFile);
                        }
                        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // EXTRA_OUTPUT makes the camera write the image to imageUri, which is why
                        // the code 100 result uses imageUri rather than the returned Intent.
                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent1, 100);
                    }
                })
                .addSheetItem("从相册中选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {

                        Intent intent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(Intent.createChooser(intent, "请选择图片"), 101);
                    }
                });

        actionSheet.show();
    }


    /**
     * Makes the nickname field editable and opens the soft keyboard; focusability is removed again
     * by the DONE action or by a touch outside the field in dispatchTouchEvent.
     */
    private void showNicknameInput() {
        etUserNickname.setFocusable(true);
        etUserNickname.setFocusableInTouchMode(true);
        etUserNickname.requestFocus();
        etUserNickname.findFocus();
        InputMethodManager imm = (InputMethodManager) etUserNickname.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etUserNickname, 0);
    }

    private void openGenderPage() {
        Intent intent = new Intent(this, GenderActivity.class);
        intent.putExtra("Gender", tvUserGender.getText().toString());
        startActivityForResult(intent, 3);
    }


    /**
     * The picker starts from the shown birthday if there is one, else today in yyyy-MM-dd form. A
     * chosen date is displayed at once and saved as type 4 before the server confirms it.
     */
    private void showBirthdayPicker() {
        String dateString;
        if (!TextUtils.isEmpty(tvUserBirthday.getText().toString()))
            dateString = tvUserBirthday.getText().toString();
        else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            dateString = sdf.format(new Date());
        }

        new DateSelectDialog2(this).setInitDate(dateString).build()
                .setTitle("生日")
                .setOnDateSelectListener(new DateSelectDialog2.OnDateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        birthdayText = date;
                        tvUserBirthday.setText(birthdayText);
                        submitInfo(4);
                    }
                })
                .show();
    }

    /**
     * The gallery case checks only for data, and the camera and crop cases check only for
     * RESULT_OK. The binding case always refetches so the binding label reflects any change made
     * on that screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 101:
                if (data != null) {
                    cropImage(data.getData());
                }
                break;
            case 100:
                if (resultCode == RESULT_OK) {
                    cropImage(imageUri);
                }
                break;
            case 5:
                // City and gender are shown locally first and then sent; the refetch after a
                // successful save overwrites them with the server's values.
                if (data != null && data.getStringExtra("result_city") != null) {
                    String cityName = data.getStringExtra("result_city");
                    LogUtil.log("cityName=" + cityName);
                    tvUserCity.setText(cityName);
                    submitInfo(5);
                }
                break;
            case 6:
                fetchUserInfo();
                break;
            case 3:
                if (data != null && data.getStringExtra("Gender") != null) {
                    String gender = data.getStringExtra("Gender");
                    if (!TextUtils.isEmpty(gender)) {
                        tvUserGender.setText(genderToText(gender));
                        submitInfo(3);
                    }
                }
                break;
            // After cropping, Fresco's memory and disk caches are cleared for the returned URI so
            // a reused URI shows the new image, then headImageFile is uploaded. The return on a
            // null URI also skips super.onActivityResult.
            case 102:
                if (resultCode == RESULT_OK) {
                    Uri resultUri = data.getData();
                    if (resultUri == null) {
                        return;
                    }
                    com.facebook.imagepipeline.core.ImagePipeline builder = Fresco.getImagePipeline();
                    builder.evictFromMemoryCache(resultUri);
                    builder.evictFromDiskCache(resultUri);
                    builder.evictFromCache(resultUri);
                    uploadHeadImage();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On ACTION_DOWN, a tap outside the focused EditText hides the keyboard before normal
     * dispatch. Other events go to the window first and then to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) { //判断用户点击的是否是输入框以外的区域
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && v != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);    //软键盘显示,点击除输入框以外区域,收起软键盘
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * bounds; as a side effect it makes that EditText unfocusable. Bounds are exclusive: for a
     * field at left 100, top 200, width 300 and height 50, a touch at x 150, y 220 keeps the
     * keyboard, while x 100 on the edge hides it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) { //判断得到的焦点控件是否包含EditText
            int[] leftTop = {0, 0}; //得到输入框在屏幕中上下左右的位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom)
                return false; // 点击编辑框，不收起键盘
            v.setFocusable(false);
            v.setFocusableInTouchMode(false);
            return true;
        }
        return false;
    }


    /**
     * A null URI from a failed pick is ignored; otherwise the crop screen receives it as Intent
     * data and replies under request code 102.
     */
    public void cropImage(Uri imageUri) {
        if (imageUri == null) {
            return;
        }
        Intent rIntent = new Intent(this, CutImageActivity.class);
        rIntent.setData(imageUri);
        LogUtil.log("to uri : " + imageUri.getPath());
        startActivityForResult(rIntent, 102);
    }

    /**
     * Handles the result of a one-field update. On code 0 the profile is fetched again so the
     * views and cache match the server; otherwise the server message is toasted. A null result
     * only hides the loading indicator.
     */
    private final ResultCallback saveCallback = new ResultCallback() {
        @Override
        public void onError(int code) {
            hideLoading();
            showError(code);
        }

        @Override
        public void onSuccess(Object t) {
            BaseResult result = (BaseResult) t;
            hideLoading();
            if (result != null) {
                if (result.getCode() == 0)
                    fetchUserInfo();
                else
                    showToast(result.getMsg());
            }
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Records type in pendingType before sending, so the refill after the refetch runs with this
     * field code; each request carries only one field.
     */
    private void submitInfo(int type/*1-头像，2-昵称，3-性别，4-生日，5-城市*/) {
        showLoading();
        pendingType = type;
        UserPresenter presenter = new UserPresenter(PersonalInfoActivity.this, BaseResult.class, PersonalInfoActivity.this.saveCallback);
        presenter.updateUser(buildUpdateRequest(type));
    }

    /**
     * Every request carries the stored uid with id_type "ID" plus the single field for type, and a
     * type outside 1 to 5 sends no field. Gender text is mapped back to its code, so "女" becomes
     * "f".
     */
    private UserRequest buildUpdateRequest(int type) {
        UserRequest userRequest = new UserRequest();
        userRequest.setUid(preferences.getString("ID_KEY"));
        userRequest.setId_type("ID");
        switch (type) {
            case 1:
                userRequest.setHeadimg_url(headImgUrl);
                break;
            case 2:
                userRequest.setNickname(etUserNickname.getText().toString());
                break;
            case 3:
                userRequest.setGender(textToGender(tvUserGender.getText().toString()));
                break;
            case 4:
                userRequest.setBirthday(tvUserBirthday.getText().toString());
                break;
            case 5:
                userRequest.setCity(tvUserCity.getText().toString());
                break;
        }
        return userRequest;
    }

    /**
     * On code 0 the fetched LoginInfo is stored as JSON under the same key initPresenter reads, so
     * the next open shows it before any network call, and is then drawn into the views.
     */
    private final ResultCallback userInfoCallback = new ResultCallback() {
        @Override
        public void onError(int code) {
            showError(code);
        }

        @Override
        public void onSuccess(Object t) {
            LoginInfo result = (LoginInfo) t;
            if (result != null) {
                if (result.getCode() == 0) {
                    preferences.putString("USER_DETIAL_KEY", UserInfoStore.toJson(result));
                    fillUserInfo(result, pendingType);

                } else
                    showToast(result.getMsg());
            }
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Fetches the user detail without showing a loading indicator; userInfoCallback stores and
     * displays it.
     */
    private void fetchUserInfo() {
        UserPresenter presenter = new UserPresenter(PersonalInfoActivity.this, LoginInfo.class, userInfoCallback);
        presenter.fetchUserDetail();
    }

    /**
     * Both outcomes end in the local logout, so a network error still clears the session; only a
     * null success result does nothing.
     */
    private final ResultCallback logoutCallback = new ResultCallback() {
        @Override
        public void onError(int code) {
            onLogoutSuccess();
        }

        @Override
        public void onSuccess(Object t) {
            BaseResult result = (BaseResult) t;
            if (result != null) {
                onLogoutSuccess();
            }
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Sends the stored uid with id_type "ID"; logoutCallback decides what happens next.
     */
    private void logout() {
        LoginPresenter login = new LoginPresenter(this, BaseResult.class, logoutCallback);
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUid(preferences.getString("ID_KEY"));
        loginRequest.setId_type("ID");
        login.logout(loginRequest);
    }

    /**
     * Clears the stored session, updates push tags, and returns RESULT_OK to the caller before
     * closing.
     */
    private void onLogoutSuccess() {
        showToast("退出登录成功");
        SessionUtils.logout(PersonalInfoActivity.this);
        PushTagManager.updateTags(PersonalInfoActivity.this);

        setResult(RESULT_OK, new Intent());
        finish();
    }


    /**
     * The upload response is parsed as an ApiResult; on code 0 its file1 value becomes headImgUrl
     * and is saved as type 1. Errors only hide loading and log the code, so the avatar keeps its
     * old image.
     */
    private RequestCallback uploadCallback = new RequestCallback() {
        @Override
        public void onSuccess(String result) {
            hideLoading();
            ApiResult body = CommonUtils.parseApiResult(result);
            if (body != null && body.getCode() == 0) {
                headImgUrl = body.getFile1();
                submitInfo(1);
            }
        }

        @Override
        public void onError(int code) {
            hideLoading();
            LogUtil.log("" + code);
        }
    };

    /**
     * Builds a signed GET URL for user/file/upload with the parameter type=64 and sends
     * headImageFile under the key file1, the same name read back from the response.
     */
    private void uploadHeadImage() {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "64");
        String actionUrl = RequestSigner.buildGetUrl(ApiEnvironment.getApiBaseUrl() + "user/file/upload", params, this);
        LogUtil.log("actionUrl : " + actionUrl);
        HashMap<String, File> files = new HashMap<>();
        files.put("file1", headImageFile);
        RequestManager.getInstance(this).uploadFiles(actionUrl, files, uploadCallback);
    }

    /**
     * Fills the views from info, and null does nothing. Every caller passes pendingType as type,
     * so each type test passes and every non-empty field is redrawn. The uid is shown masked: an
     * 11-digit run such as 13812345678 becomes 138****5678, while a uid without such a run is
     * shown unchanged.
     */
    private void fillUserInfo(LoginInfo info, int type) {
        if (info != null) {
            if (!TextUtils.isEmpty(info.getName())) {
                tvUserName.setText(info.getName());
                tvTopNick.setText(info.getName());
            } else
                tvUserName.setText("未实名");
            if (!TextUtils.isEmpty(info.getUid())) {
                tvUserPhone.setText(info.getUid().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                tvTopPhone.setText(info.getUid().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            }
            if ((type == 1 || type == pendingType) && !TextUtils.isEmpty(info.getHeadimg_url())) {
                imgHead.setImageURI(info.getHeadimg_url());
            }
            if ((type == 2 || type == pendingType) && !TextUtils.isEmpty(info.getNickname()))
                etUserNickname.setText(info.getNickname());
            if ((type == 3 || type == pendingType) && !TextUtils.isEmpty(info.getGender()))
                tvUserGender.setText(genderToText(info.getGender()));
            if ((type == 4 || type == pendingType) && !TextUtils.isEmpty(info.getBirthday()))
                tvUserBirthday.setText(info.getBirthday());
            if ((type == 5 || type == pendingType) && info.getCity() != null)
                tvUserCity.setText(info.getCity().getName());
            // The binding label reads "已绑定" if any third-party entry's type contains the type name
            // of ThirdPartyPlatform.WEIXIN; an empty or null list gives "未绑定".
            if (type == 6 || type == pendingType) {
                String bindText = "未绑定";
                if (info.getThirdparty() != null && info.getThirdparty().size() > 0)
                    for (ThirdPartyAccount thirdParty : info.getThirdparty()) {
                        if (thirdParty.getType().contains(ThirdPartyPlatform.WEIXIN.getTypeName()))
                            bindText = "已绑定";
                    }
                tvUserThirdBind.setText(bindText);
            }
        }
    }

    /**
     * Maps server codes to labels: "m" to 男, "f" to 女 and anything else to 保密. Because
     * textToGender sends 保密 back as "u", a "u" survives a round trip but any other unknown code
     * returns as "u".
     */
    private String genderToText(String input) {
        String gender;
        switch (input) {
            case "m":
                gender = "男";
                break;
            case "f":
                gender = "女";
                break;
            default:
                gender = "保密";
                break;
        }
        return gender;
    }

    /**
     * Inverse mapping used by buildUpdateRequest for type 3.
     */
    private String textToGender(String input) {
        String gender;
        switch (input) {
            case "男":
                gender = "m";
                break;
            case "女":
                gender = "f";
                break;
            default:
                gender = "u";
                break;
        }
        return gender;
    }

}
