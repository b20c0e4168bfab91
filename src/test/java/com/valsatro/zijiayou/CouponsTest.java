/*
 * Exercises coupons from two places under Robolectric: the coupon centre opened from a home tile,
 * and the user's own coupons opened from the Mine tab's wallet. Each coupon row's button text
 * encodes its state. Grabbing one changes it, and a second tap uses it, opening the package list
 * in coupon mode. The stock is shared between users, so one user's grab can sell a coupon out for
 * the next. Exchange codes go through a dialog that the exchange helper reuses while it stays
 * open, with local format errors and server errors shown in the same error line.
 */
package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvevik.sineo.library.bean.Conditions;
import com.ixvevik.sineo.library.widget.CouponInputDialog;
import com.valsatro.zijiayou.travel.ui.activity.CouponCenterActivity;
import com.valsatro.zijiayou.travel.ui.activity.CouponsManageActivity;
import com.valsatro.zijiayou.travel.ui.activity.GeneralWebViewActivity;
import com.valsatro.zijiayou.travel.ui.activity.PackageListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Coupons: the centre from the home tile, my coupons from the Mine tab, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    /** The coupon centre as the home tile "领券中心" opens it. */
    /** Logs in; the login screen's permission request is answered by nobody. */
    static void logIn(String phone) {
        Activity login = AppHost.logIn(phone);
        // The loop drains every queued started intent, so later follow and getNextStartedActivity
        // calls see only screens started after the login.
        while (shadowOf(login).getNextStartedActivity() != null) {
        }
    }

    /**
     * The item_main_luxury_driving view is the centre's tile. The centre is ready when its list
     * holds four coupons.
     */
    private static Activity openCenter(String phone) {
        logIn(phone);
        Activity main = AppHost.openMain();
        RecyclerView feed = main.findViewById(R.id.travel_main_recycler);
        AppHost.runUntil(() -> main.findViewById(R.id.item_main_luxury_driving) != null, 10000);
        main.findViewById(R.id.item_main_luxury_driving).performClick();
        Activity center = AppHost.follow(main);
        assertTrue(center instanceof CouponCenterActivity);
        RecyclerView list = center.findViewById(R.id.recyclerView);
        AppHost.runUntil(() -> list.getAdapter().getItemCount() == 4, 10000);
        return center;
    }

    private static View couponRow(Activity center, int position) {
        // A frame is drawn before each lookup so the holder at that position is bound; otherwise
        // findViewHolderForAdapterPosition could return null.
        AppHost.firstFrame(center);
        RecyclerView list = center.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String button(Activity center, int position) {
        return ((TextView) couponRow(center, position).findViewById(R.id.grabCoupons)).getText().toString();
    }

    @Test
    public void centerGrabsACouponThenUsesItOnThePackages() {
        Activity center = openCenter("13800000801");
        // Positions 0, 2 and 3 start as grabbable, sold out and expired.
        assertEquals("抢券去浪", button(center, 0));
        assertEquals("已抢光", button(center, 2));
        assertEquals("已失效", button(center, 3));

        couponRow(center, 0).findViewById(R.id.linearGrabCoupons).performClick();
        // Grabbing is asynchronous; the button turns to "现在去浪" when the reply arrives, followed by
        // the success toast.
        AppHost.runUntil(() -> "现在去浪".equals(button(center, 0)), 10000);
        assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());

        // Used, it lists the packages of its conditions: self-drive ones.
        couponRow(center, 0).findViewById(R.id.linearGrabCoupons).performClick();
        // peek keeps the intent queued for follow. Its TYPE of 10 and its single channel code come
        // from the coupon's conditions.
        Intent use = shadowOf(center).peekNextStartedActivity();
        assertEquals(10, use.getIntExtra("TYPE", 0));
        assertEquals(Arrays.asList("SELFHELP"), ((Conditions) use.getSerializableExtra("TYPE_FROM_COUPON_PARAM")).getChannel_codes());
        Activity packages = AppHost.follow(center);
        assertTrue(packages instanceof PackageListActivity);
        AppHost.runUntil(() -> PackageListTest.row(PackageListTest.shownList(packages), "海南环岛7日自驾游") != null, 10000);
        // Only packages of the coupon's channel are listed: the self-drive trip appears and the
        // convoy trip does not.
        assertNull(PackageListTest.row(PackageListTest.shownList(packages), "川西环线8日车队游"));
    }

    @Test
    public void couponStatesFollowStockAndHolder() {
        Activity first = openCenter("13800000802");
        assertEquals("抢券去浪", button(first, 1));
        couponRow(first, 1).findViewById(R.id.linearGrabCoupons).performClick();
        // This user takes the last coupon at position 1, which is why it shows as sold out to the
        // next user.
        AppHost.runUntil(() -> "现在去浪".equals(button(first, 1)), 10000);

        // The last one is gone for everybody else; sold-out and expired coupons take no tap.
        Activity second = openCenter("13800000803");
        assertEquals("已抢光", button(second, 1));
        couponRow(second, 1).findViewById(R.id.linearGrabCoupons).performClick();
        couponRow(second, 3).findViewById(R.id.linearGrabCoupons).performClick();
        AppHost.runUntil(() -> true, 500);
        // Neither the sold-out nor the expired button started a screen, while position 0,
        // untouched by the first user, is still grabbable.
        assertNull(shadowOf(second).getNextStartedActivity());
        assertEquals("抢券去浪", button(second, 0));
    }

    /** My coupons as the Mine tab's wallet tile "优惠券" opens them. */
    private static Activity openMyCoupons(String phone) {
        logIn(phone);
        Activity main = AppHost.openMain();
        main.findViewById(R.id.travel_main_navigation_mine).performClick();
        AppHost.firstFrame(main);
        RecyclerView wallet = main.findViewById(R.id.mine_wallet_recycler);
        // Position 1 of the wallet strip opens the coupons screen; a frame is drawn first so its
        // holder is bound.
        wallet.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity coupons = AppHost.follow(main);
        assertTrue(coupons instanceof CouponsManageActivity);
        return coupons;
    }

    private static String tab(Activity coupons, int id) {
        return ((TextView) coupons.findViewById(id)).getText().toString();
    }

    private static Dialog exchange(Activity coupons, String code) {
        // A new dialog is opened only when no coupon dialog is showing. After an error the same
        // dialog stays open and is reused, while a successful exchange closes it, so the next call
        // opens a fresh one through the bottom bar's child with id 1001.
        if (!(ShadowDialog.getLatestDialog() instanceof CouponInputDialog) || !ShadowDialog.getLatestDialog().isShowing()) {
            coupons.findViewById(R.id.bottomBtn).findViewById(1001).performClick();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_add_coupon)).setText(code);
        dialog.findViewById(R.id.tv_submit).performClick();
        return dialog;
    }

    private static String dialogError(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_err_text)).getText().toString();
    }

    @Test
    public void myCouponsCountByStatusExchangeACodeAndShowTheRules() {
        Activity coupons = openMyCoupons("13800000804");
        // The tab labels carry per-status counts filled by a reply, so the first is awaited before
        // the others are read.
        AppHost.runUntil(() -> tab(coupons, R.id.unusedBtn).equals("未使用(0)"), 10000);
        assertEquals("已使用(1)", tab(coupons, R.id.usedBtn));
        assertEquals("已过期(1)", tab(coupons, R.id.overdueBtn));

        Dialog dialog = exchange(coupons, "GIFT2026");
        // The exchanged coupon raises the unused count from 0 to 1 and closes the dialog.
        AppHost.runUntil(() -> tab(coupons, R.id.unusedBtn).equals("未使用(1)"), 10000);
        assertFalse(dialog.isShowing());
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // The unused page (the first) offers the new coupon for use: the package list in coupon mode.
        AppHost.firstFrame(coupons);
        RecyclerView unused = coupons.findViewById(R.id.couponRecyclerView);
        View row = unused.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("新人礼券", ((TextView) row.findViewById(R.id.type)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.onUse).getVisibility());
        row.findViewById(R.id.onUse).performClick();
        // Using the coupon starts the package list with the same TYPE of 10 as a use from the
        // centre.
        Intent use = shadowOf(coupons).getNextStartedActivity();
        assertEquals(PackageListActivity.class.getName(), use.getComponent().getClassName());
        assertEquals(10, use.getIntExtra("TYPE", 0));

        coupons.findViewById(R.id.title_text).performClick();
        Activity rules = AppHost.follow(coupons);
        assertTrue(rules instanceof GeneralWebViewActivity);
        // The rules open in a web view whose URL starts with the server root plus the rule path;
        // its query string is left unchecked.
        assertTrue(shadowOf((android.webkit.WebView) rules.findViewById(R.id.webView1)).getLastLoadedUrl()
                .startsWith(AppHost.serverRoot() + "web/agreement/use_rule?"));
    }

    @Test
    public void exchangeCodeMustBeEightOrTenLettersOrDigitsAndWorksOnce() {
        Activity coupons = openMyCoupons("13800000805");
        // An empty code and codes of 7 or 9 characters are rejected at once, without waiting, so
        // they fail the format check on the device. An 8- or 10-character code reaches the server,
        // whose answer is awaited.
        assertEquals("未输入兑换码", dialogError(exchange(coupons, "")));
        assertEquals("兑换码错误", dialogError(exchange(coupons, "AB12CD3")));
        assertEquals("兑换码错误", dialogError(exchange(coupons, "AB12CD345")));
        Dialog dialog = exchange(coupons, "ZZZZ9999");
        AppHost.runUntil(() -> dialogError(dialog).equals("兑换码无效"), 10000);

        // The 10-character code succeeds once and closes the dialog. Entered again in a fresh
        // dialog, it comes back as already used.
        Dialog again = exchange(coupons, "ZJY8A2026B");
        AppHost.runUntil(() -> !again.isShowing(), 10000);
        Dialog third = exchange(coupons, "ZJY8A2026B");
        AppHost.runUntil(() -> dialogError(third).equals("兑换码已被使用"), 10000);
    }
}
