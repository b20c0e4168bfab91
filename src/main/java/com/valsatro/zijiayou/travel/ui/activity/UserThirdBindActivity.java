/*
 * Shows whether the signed-in user has a WeChat account bound, and lets them bind or unbind it. At
 * setup, the stored login info is scanned for a WeChat entry; that entry fills thirdParty, and
 * updateBindState sets the button text. Binding starts WeChat authorization from the button. The
 * returned code is traded through wxLoginHelper for user details, which are copied into thirdParty
 * and sent as a bind request. Unbinding asks for confirmation and sends the saved openid and
 * unionid. Both request callbacks toast the outcome, update isBound on success and close the
 * screen when the presenter reports completion.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.request.WechatCallback;
import com.valsatro.zijiayou.travel.request.WxCallbackManager;
import com.ixvevik.sineo.library.api.ThirdPartyPresenter;
import com.ixvevik.sineo.library.bean.ThirdPartyBindRequest;
import com.ixvevik.sineo.library.bean.ThirdPartyPlatform;
import com.ixvevik.sineo.library.bean.ThirdPartyUnbindRequest;
import com.ixvevik.sineo.library.bean.LoginInfo;
import com.ixvevik.sineo.library.city.bean.ThirdPartyAccount;
import com.ixvevik.sineo.library.bean.zjy.WeChatUserDetail;
import com.ixvevik.sineo.library.city.BaseResult;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.callback.ObjectCallback;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.util.WxLoginHelper;
import com.ixvevik.sineo.library.util.ChannelUtil;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.UserInfoStore;
import com.ixvevik.sineo.library.widget.dialog.CommonDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Comment: 第三方账号绑定
 */
public class UserThirdBindActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imgIcon;
    private Button bindButton;

    private LinearLayout layoutWechat;

    private IWXAPI wxApi;
    private WxLoginHelper wxLoginHelper;

    /**
     * Shared singleton that relays WeChat authorization results to this screen; the listener is
     * registered in initListeners and cleared in onDestroy, so the singleton no longer holds this
     * screen's callback once it is destroyed.
     */
    private WxCallbackManager authManager;

    /**
     * Account used when unbinding. It is either the WeChat entry found in stored login info or an
     * empty one that wxAuthCallback fills with openid and unionid.
     */
    private ThirdPartyAccount thirdParty;

    private UserInfoStore prefs;

    /**
     * Always matches the button text; onClick reads it to choose between the unbind dialog and
     * starting authorization.
     */
    private boolean isBound = false;

    @Override
    protected void onDestroy() {
        authManager.clearListener();
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        layoutWechat = (LinearLayout) findViewById(R.id.layout_wechat);
        imgIcon = (ImageView) layoutWechat.findViewById(R.id.img_icon);
        bindButton = (Button) layoutWechat.findViewById(R.id.tv_bind_status);
    }

    @Override
    protected void initListeners() {
        bindButton.setOnClickListener(this);

        // This dereferences authManager, which is assigned only in initPresenter, so initPresenter
        // must have run before this method.
        authManager.setListener(new WechatCallback() {
            @Override
            public void onWechatCode(String code) {
                hideLoading();
                // An empty code ends the flow with a toast. A non-empty code is traded for user
                // details, which arrive in wxAuthCallback.
                if (!TextUtils.isEmpty(code)) {
                    wxLoginHelper.loginWithCode(code, wxAuthCallback);
                } else {
                    showToast("授权失败");
                }
            }

            @Override
            public void onWechatResponse(BaseResp resp) {
                // Any other WeChat response only dismisses the loading indicator.
                hideLoading();
            }
        });
    }

    @Override
    protected void initPresenter() {
        prefs = new UserInfoStore(this);

        authManager = WxCallbackManager.getInstance();
        wxLoginHelper = new WxLoginHelper(this);
        thirdParty = new ThirdPartyAccount();

        // Starts unbound; only a matching entry in the stored login info changes it.
        boolean isWeChatBind = false;
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        getTitleName().setText(getString(R.string.user_thirdbind));
        imgIcon.setImageResource(R.mipmap.ic_login_wx);

        //判断并设置绑定状态
        LoginInfo userDetail = (LoginInfo) UserInfoStore.fromJson(prefs.getString("USER_DETIAL_KEY"), LoginInfo.class);
        // Login info is parsed from the JSON cached under USER_DETIAL_KEY, and a missing or empty
        // third-party list leaves the screen unbound. The loop does not stop at the first match,
        // so when several entries contain the WeChat type name, the last one becomes thirdParty.
        if (userDetail != null && userDetail.getThirdparty() != null && userDetail.getThirdparty().size() > 0) {
            for (ThirdPartyAccount item : userDetail.getThirdparty()) {
                if (item.getType().contains(ThirdPartyPlatform.WEIXIN.getTypeName())) {
                    isWeChatBind = true;
                    thirdParty = item;
                }
            }
        }

        updateBindState(isWeChatBind);
    }

    @Override
    protected void onResume() {
        // Dismisses the loading indicator shown in onClick when the user comes back to this
        // screen, for example after switching to the WeChat app.
        hideLoading();
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        if (view == bindButton) {
            if (isBound) {
                showUnbindDialog(ThirdPartyPlatform.WEIXIN.getTypeName());
            } else {
                // Without the WeChat app installed, authorization is not started and no loading
                // indicator is shown.
                if (!wxApi.isWXAppInstalled()) {
                    showToast("请先安装微信");
                    return;
                }

                showLoading();
                wxLoginHelper.startAuth(wxApi);
            }
        }
    }


    /**
     * 解绑
     */
    private void showUnbindDialog(final String platform) {
        // The negative button adds nothing beyond the dialog's own handling. Only the positive
        // button calls unbind, and only when thirdParty is non-null.
        new CommonDialog(this).builder().setMessage("确定解除绑定？", true)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setPositiveButton("解绑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thirdParty != null) {
                    unbind(platform);
                }
            }
        }).show();
    }

    /**
     * 解除绑定
     */
    private void unbind(String platform) {
        showLoading();
        // A new presenter is created for each request; its response is parsed as BaseResult and
        // delivered to unbindCallback.
        new ThirdPartyPresenter(this, BaseResult.class, unbindCallback).unbindThirdParty(buildUnbindRequest(platform));
    }

    /**
     * 解绑回调
     */
    private final ResultCallback unbindCallback = new ResultCallback() {

        @Override
        public void onSuccess(Object arg0) {
            hideLoading();
            BaseResult unBind = (BaseResult) arg0;
            if (unBind != null) {
                // Code 0 means success and switches the screen to unbound, while any other code
                // shows the server message. A null result shows nothing.
                if (unBind.getCode() == 0) {
                    showToast("解绑成功");
                    updateBindState(false);
                } else {
                    showToast(unBind.getMsg());
                }
            }
        }

        @Override
        public void onError(int result) {
            hideLoading();
            showError(result);
        }

        @Override
        public void onComplete() {
            // Closes this screen once the presenter reports completion, so the user does not stay
            // on this page after an unbind attempt.
            finish();
        }
    };

    /**
     * 设置解绑参数
     */
    private ThirdPartyUnbindRequest buildUnbindRequest(String thirdParty) {
        // The parameter supplies only the type name. The openid and unionid come from the
        // thirdParty field, uid is the ID_KEY value from preferences, and id_type is the literal
        // ID.
        ThirdPartyUnbindRequest unBind = new ThirdPartyUnbindRequest();
        unBind.setUid(prefs.getString("ID_KEY"));
        unBind.setId_type("ID");
        unBind.setOpenid(this.thirdParty.getOpenid());
        unBind.setUnionid(this.thirdParty.getUnionid());
        unBind.setType(thirdParty);
        return unBind;
    }

    /**
     * 设置绑定状态
     */
    private void updateBindState(boolean isWeChatBind) {
        if (isWeChatBind) {
            bindButton.setText("解除绑定");
        } else {
            bindButton.setText("未绑定");
        }

        // isBound is written only here, which keeps it in step with the button text.
        this.isBound = isWeChatBind;
        LogUtil.e("isWeChatBind : " + isBound);
    }

    /**
     * 绑定第三方账号
     */
    private void bindWeChat(WeChatUserDetail data) {
        showLoading();
        new ThirdPartyPresenter(this, BaseResult.class, bindCallback).bindThirdParty(buildBindRequest(data));
    }

    /**
     * 绑定回调
     */
    private final ResultCallback bindCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object arg0) {
            hideLoading();
            BaseResult bind = (BaseResult) arg0;
            if (bind != null) {
                // Mirrors unbindCallback: code 0 marks the screen bound, and any other code shows
                // the server message.
                if (bind.getCode() == 0) {
                    showToast("绑定成功");
                    updateBindState(true);
                } else {
                    showToast(bind.getMsg());
                }
            }
        }

        @Override
        public void onError(int result) {
            hideLoading();
            showError(result);
        }

        @Override
        public void onComplete() {
            // As in unbindCallback, the screen closes when the bind request completes.
            finish();
        }
    };

    /**
     * 设置绑定参数
     */
    private ThirdPartyBindRequest buildBindRequest(WeChatUserDetail data) {
        ThirdPartyBindRequest bind = new ThirdPartyBindRequest();
        bind.setUid(prefs.getString("ID_KEY"));
        bind.setId_type("ID");
        bind.setOpenid(data.getOpenid());
        bind.setUnionid(data.getUnionid());
        bind.setType(ThirdPartyPlatform.WEIXIN.getTypeName());

        // The channel is added only when ChannelUtil reports a non-empty one, and it is queried a
        // second time to get the value.
        if (!TextUtils.isEmpty(ChannelUtil.getChannel(this))) {
            bind.setChannel(ChannelUtil.getChannel(this));
        }

        // 以下信息有可能为空
        if (!TextUtils.isEmpty(data.getNickname())) {
            bind.setNickname(data.getNickname());
        }

        if (!TextUtils.isEmpty(data.getSex())) {
            // Only the string 2 maps to female; any other non-empty value, such as 1 or 0, is sent
            // as male. An empty value leaves gender unset.
            if (TextUtils.equals(data.getSex(), "2")) {
                bind.setGender("女");
            } else {
                bind.setGender("男");
            }
        }

        if (!TextUtils.isEmpty(data.getProvince())) {
            bind.setProvince(data.getProvince());
        }

        if (!TextUtils.isEmpty(data.getCity())) {
            bind.setCity(data.getCity());
        }

        if (!TextUtils.isEmpty(data.getCountry())) {
            bind.setCountry(data.getCountry());
        }

        if (!TextUtils.isEmpty(data.getHeadimgurl())) {
            bind.setHeadimgurl(data.getHeadimgurl());
        }
        return bind;
    }

    /**
     * 微信登录回调
     */
    private final ObjectCallback wxAuthCallback = new ObjectCallback() {
        @Override
        public void onValue(Object object) {
            WeChatUserDetail data = (WeChatUserDetail) object;
            // The identifiers are stored on thirdParty before binding, so thirdParty holds the
            // same openid and unionid that the bind request sends.
            thirdParty.setOpenid(data.getOpenid());
            thirdParty.setUnionid(data.getUnionid());
            thirdParty.setType(ThirdPartyPlatform.WEIXIN.getTypeName());
            bindWeChat(data);
        }

        @Override
        public void onDone() {
            // Reports the authorization failure with a toast only; the loading indicator was
            // already dismissed in onWechatCode.
            showToast("授权失败");

        }
    };

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // -1 is Activity.RESULT_OK, returned with an empty intent whenever the user backs out.
        setResult(-1, intent);
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_thirdbind;
    }

    @Override
    protected void initData() {

    }

}
