package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvevik.sineo.library.bean.zjy.WeChatUserDetail;
import com.ixvevik.sineo.library.util.UserInfoStore;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valsatro.zijiayou.travel.ui.activity.BindPhoneActivity;
import com.valsatro.zijiayou.travel.ui.activity.LoginActivity;
import com.valsatro.zijiayou.travel.ui.activity.PersonalInfoActivity;
import com.valsatro.zijiayou.travel.ui.activity.UserThirdBindActivity;
import com.valsatro.zijiayou.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The WeChat path without a WeChat app: the login screen asks for one, WXEntryActivity takes the
 * SDK's answer, a WeChat account binds a phone and logs in, and the binding is undone.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_SMS);
    }

    @Test
    public void wechatAccountBindsPhoneLogsInAndUnbinds() {
        String phone = "13800000541";
        Activity main = AppHost.openMain();
        main.findViewById(R.id.travel_main_navigation_mine).performClick();
        main.findViewById(R.id.mine_user_name).performClick();
        Intent toLogin = shadowOf(main).peekNextStartedActivity();
        Activity login = AppHost.follow(main);
        login.findViewById(R.id.wxLogin).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        // WeChat answers an authorization the user cancelled, through the SDK's message channel.
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = login.getPackageName();
        args.bundle = new Bundle();
        cancelled.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        MMessageActV2.send(login, args);
        Activity entry = AppHost.follow(login);
        assertTrue(entry instanceof WXEntryActivity);
        assertTrue(entry.isFinishing());

        // The WeChat profile exchanged for a code (api.weixin.qq.com, out of reach here) is not
        // bound yet, so the login screen asks for a phone, as its binding check does.
        WeChatUserDetail wxUser = new Gson().fromJson(
                "{\"openid\":\"o541\",\"unionid\":\"u541\",\"nickname\":\"微信用户\",\"sex\":\"2\"}", WeChatUserDetail.class);
        Intent toBind = new Intent(login, BindPhoneActivity.class).putExtra("mTitle", "绑定手机号").putExtra("mWxResult", wxUser);
        login.startActivityForResult(toBind, 10);
        Activity bind = AppHost.follow(login);
        ((EditText) bind.findViewById(R.id.etPhone)).setText(phone);
        bind.findViewById(R.id.smsCode).performClick();
        AppHost.runUntil(() -> AppHost.server().lastCode(phone) != null, 10000);
        ((EditText) bind.findViewById(R.id.etSmsCode)).setText(AppHost.server().lastCode(phone));
        bind.findViewById(R.id.login).performClick();
        AppHost.runUntil(bind::isFinishing, 10000);
        shadowOf(login).receiveResult(toBind, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        AppHost.runUntil(login::isFinishing, 10000);
        assertEquals(phone, new UserInfoStore(login).getString("USER_PHONE_KEY"));

        shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        AppHost.runUntil(() -> "微信用户".equals(((TextView) main.findViewById(R.id.mine_user_name)).getText().toString())
                || "138****0541".equals(((TextView) main.findViewById(R.id.mine_user_phone)).getText().toString()), 10000);
        main.findViewById(R.id.mine_user_name).performClick();
        Activity info = AppHost.follow(main);
        assertTrue(info instanceof PersonalInfoActivity);
        info.findViewById(R.id.linear_thirdbind).performClick();
        Activity third = AppHost.follow(info);
        assertTrue(third instanceof UserThirdBindActivity);
        TextView status = third.findViewById(R.id.tv_bind_status);
        assertEquals("解除绑定", status.getText().toString());
        status.performClick();
        PersonalInfoTest.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "解绑");
        AppHost.runUntil(() -> "未绑定".equals(status.getText().toString()), 10000);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
    }
}
