/*
 * Tests the SMS-code login reached from the mine tab, with the local checks on phone and code, the
 * server's rejection of a wrong code, and how the login's result reaches the main screen. A second
 * test overwrites the stored token and expects the app to send the user back to login.
 * UserInfoStore reads and writes the values the app keeps for the session.
 */
package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvevik.sineo.library.util.UserInfoStore;
import com.valsatro.zijiayou.travel.ui.activity.LoginActivity;
import com.valsatro.zijiayou.travel.ui.activity.NewsManageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in with an SMS code, the checks on the way, and an expired session. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        // READ_SMS is granted before each test so the login screen finds the permission already
        // given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_SMS);
    }

    private static UserInfoStore store() {
        // A new store reads whatever the app has written so far.
        return new UserInfoStore(RuntimeEnvironment.getApplication());
    }

    /** The tile of the Mine tab's menu at this position. */
    static void tapTile(Activity main, int position) {
        android.support.v7.widget.RecyclerView menu = main.findViewById(R.id.mine_menu_recycler);
        // The menu has child views only after layout, so the screen is laid out before the tile is
        // picked.
        AppHost.firstFrame(main);
        menu.getChildAt(position).performClick();
    }

    @Test
    public void messagesTileLogsInWithSmsCodeThenOpens() {
        String phone = "13800000501";
        Activity main = AppHost.openMain();
        main.findViewById(R.id.travel_main_navigation_mine).performClick();
        // Tile 4 opens messages, but a visitor is sent to login first.
        tapTile(main, 4);
        // The intent is kept so the login's result can be delivered against it later.
        Intent toLogin = shadowOf(main).peekNextStartedActivity();
        Activity login = AppHost.follow(main);
        assertTrue(login instanceof LoginActivity);

        EditText phoneField = login.findViewById(R.id.etPhone);
        EditText codeField = login.findViewById(R.id.etSmsCode);
        Button smsCode = login.findViewById(R.id.smsCode);
        // A seven-digit number is rejected on the screen, before any request is sent.
        phoneField.setText("1380000");
        smsCode.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phoneField.setText(phone);
        Button voiceCode = login.findViewById(R.id.voiceCode);
        // Asking for a voice code opens a dialog and makes the voice button unclickable, while the
        // SMS button stays enabled.
        voiceCode.performClick();
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertFalse(voiceCode.isClickable());
        assertTrue(smsCode.isEnabled());
        smsCode.performClick();
        // The SMS button shows a countdown ending in "s" and stays disabled while it runs.
        AppHost.runUntil(() -> smsCode.getText().toString().endsWith("s"), 10000);
        assertFalse(smsCode.isEnabled());

        // A two-digit code is rejected on the screen.
        codeField.setText("12");
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        String code = AppHost.server().lastCode(phone);
        // A wrong code is built from the real one: add 1, wrap at 1000000 and pad to six digits,
        // so "999999" gives "000000" and the code always differs from the real one.
        codeField.setText(String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        login.findViewById(R.id.login).performClick();
        AppHost.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(login.isFinishing());

        // With the real code the login finishes with RESULT_OK and stores the phone.
        codeField.setText(code);
        login.findViewById(R.id.login).performClick();
        AppHost.runUntil(login::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(phone, store().getString("USER_PHONE_KEY"));

        // The login's result is handed back to the main screen by hand through its shadow, which
        // makes the mine tab show the masked phone.
        shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        TextView phoneView = main.findViewById(R.id.mine_user_phone);
        AppHost.runUntil(() -> "138****0501".equals(phoneView.getText().toString()), 10000);
        // Logged in now, the same tile opens the messages screen.
        tapTile(main, 4);
        assertTrue(AppHost.follow(main) instanceof NewsManageActivity);
    }

    @Test
    public void expiredTokenReturnsToLogin() {
        Activity main = AppHost.openMain();
        AppHost.logIn("13800000502");
        // A token the stub does not accept makes the mine tab's request send the user to login and
        // clears the stored ID and the shown name.
        store().putString("TOKEN_KEY", "expired");
        main.findViewById(R.id.travel_main_navigation_mine).performClick();
        AppHost.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 10000);
        assertTrue(AppHost.follow(main) instanceof LoginActivity);
        assertEquals("", store().getStringWithDefault("ID_KEY", ""));
        assertEquals("登录/注册", ((TextView) main.findViewById(R.id.mine_user_name)).getText().toString());
    }
}
