/*
 * Drives WeChat login against the stub backend. The test plays WeChat's part: it installs a bare
 * com.tencent.mm package and sends SendAuth answers through the SDK's MMessageActV2 channel, which
 * lands in WXEntryActivity. Robolectric does not return results to callers, so each launching
 * intent is peeked, kept, and used with receiveResult. The backend issues the auth code for an
 * openid and the SMS code for a phone, which is how the bind step passes verification.
 */
package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The WeChat path: without a WeChat app the login screen asks for one; with it, WeChat's answer
 * reaches WXEntryActivity, a new WeChat account binds a phone and logs in, a bound one logs in
 * straight away, and the binding is undone.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        // The grant is made on the shadow application, so the app's READ_SMS checks pass without a
        // system dialog in this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_SMS);
    }

    /** WeChat answers the login screen's request through the SDK's message channel, as WeChat does. */
    private static void wechatAnswers(Activity login, BaseResp answer) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = login.getPackageName();
        args.bundle = new Bundle();
        answer.toBundle(args.bundle);
        // The SDK's receiving side checks this token before it accepts the bundle as a WeChat
        // message.
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // send starts the target package's .wxapi.WXEntryActivity, which the assertions below
        // confirm; that activity must finish at once after handling the answer.
        MMessageActV2.send(login, args);
        Activity entry = AppHost.follow(login);
        assertTrue(entry instanceof WXEntryActivity);
        assertTrue(entry.isFinishing());
    }

    /** Taps the WeChat login; WeChat, asked for the sign-in, is allowed it by the user of that account. */
    private static void signInWithWechat(Activity login, String openid) {
        login.findViewById(R.id.wxLogin).performClick();
        // Tapping wxLogin must start an activity of WeChat's package. getNextStartedActivity also
        // removes that intent from the shadow's list of started intents.
        assertEquals("com.tencent.mm", shadowOf(login).getNextStartedActivity().getComponent().getPackageName());
        SendAuth.Resp allowed = new SendAuth.Resp();
        // The backend gives the code it will later exchange for this openid's profile; o541 has no
        // phone until this test binds one.
        allowed.code = AppHost.server().wechatCode(openid);
        wechatAnswers(login, allowed);
    }

    @Test
    public void wechatAccountBindsPhoneLogsInAndUnbinds() {
        String phone = "13800000541";
        Activity main = AppHost.openMain();
        main.findViewById(R.id.travel_main_navigation_mine).performClick();
        main.findViewById(R.id.mine_user_name).performClick();
        // peek leaves the intent queued; it is kept as the request the login result is replayed
        // against later.
        Intent toLogin = shadowOf(main).peekNextStartedActivity();
        Activity login = AppHost.follow(main);
        login.findViewById(R.id.wxLogin).performClick();
        // No com.tencent.mm package is installed yet, so the click only shows this toast.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        // WeChat installed (its package is all the SDK looks at); an authorization the user cancelled.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(login.getPackageManager()).installPackage(wechat);
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled answer must still pass through WXEntryActivity and leave the login screen
        // usable for the next attempt.
        wechatAnswers(login, cancelled);

        // Allowed: the code buys the WeChat profile, whose account is bound to no phone yet.
        signInWithWechat(login, "o541");
        // The login screen starts the bind screen only once the backend has answered, hence the
        // wait.
        AppHost.runUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        Intent toBind = shadowOf(login).peekNextStartedActivity();
        Activity bind = AppHost.follow(login);
        assertTrue(bind instanceof BindPhoneActivity);
        ((EditText) bind.findViewById(R.id.etPhone)).setText(phone);
        bind.findViewById(R.id.smsCode).performClick();
        // The backend records the SMS code it issued for the phone, and the test types it in as a
        // user would.
        AppHost.runUntil(() -> AppHost.server().lastCode(phone) != null, 10000);
        ((EditText) bind.findViewById(R.id.etSmsCode)).setText(AppHost.server().lastCode(phone));
        bind.findViewById(R.id.login).performClick();
        AppHost.runUntil(bind::isFinishing, 10000);
        // The bind result goes back to the login screen, which must then finish with the phone
        // saved in UserInfoStore.
        shadowOf(login).receiveResult(toBind, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        AppHost.runUntil(login::isFinishing, 10000);
        assertEquals(phone, new UserInfoStore(login).getString("USER_PHONE_KEY"));

        // The binding kept WeChat's nickname.
        shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        AppHost.runUntil(() -> "阿青".equals(((TextView) main.findViewById(R.id.mine_user_name)).getText().toString()), 10000);

        // Bound now, the account logs in straight from WeChat.
        Activity again = AppHost.firstFrame(Robolectric.buildActivity(LoginActivity.class).setup().get());
        signInWithWechat(again, "o541");
        AppHost.runUntil(again::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());

        main.findViewById(R.id.mine_user_name).performClick();
        Activity info = AppHost.follow(main);
        assertTrue(info instanceof PersonalInfoActivity);
        info.findViewById(R.id.linear_thirdbind).performClick();
        Activity third = AppHost.follow(info);
        assertTrue(third instanceof UserThirdBindActivity);
        TextView status = third.findViewById(R.id.tv_bind_status);
        assertEquals("解除绑定", status.getText().toString());
        status.performClick();
        // Unbinding asks for confirmation in a dialog; its 解绑 button is found by its text in the
        // dialog's view tree.
        PersonalInfoTest.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "解绑");
        AppHost.runUntil(() -> "未绑定".equals(status.getText().toString()), 10000);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
    }
}
