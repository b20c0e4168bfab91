/*
 * Checks a member's Mine tab after login: the name, three wallet figures and the unread badge on
 * the fifth menu tile, all served by the local server. It then taps each of the six menu tiles and
 * the wallet's coupon cell, and checks which activity each one starts. A coupon given before the
 * app opens is the only unused one, so the wallet's coupon count is 1.
 */
package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valsatro.zijiayou.travel.ui.activity.CommentListActivity;
import com.valsatro.zijiayou.travel.ui.activity.CouponsManageActivity;
import com.valsatro.zijiayou.travel.ui.activity.MyFavoritesActivity;
import com.valsatro.zijiayou.travel.ui.activity.MyOrdersActivity;
import com.valsatro.zijiayou.travel.ui.activity.MyTripActivity;
import com.valsatro.zijiayou.travel.ui.activity.NewsManageActivity;
import com.valsatro.zijiayou.travel.ui.activity.SystemSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Mine tab of a member: profile, wallet, unread badge, and the screens its tiles open. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_SMS);
    }

    /**
     * The row at that position must already be laid out; an unlaid child makes getChildAt return
     * null.
     */
    private static String text(RecyclerView list, int position, int viewId) {
        return ((TextView) list.getChildAt(position).findViewById(viewId)).getText().toString();
    }

    @Test
    public void memberSeesWalletAndBadgeAndTilesOpenTheirScreens() {
        // the wallet counts the member's unused coupons: this one, not the starting ones spent or expired
        AppHost.server().giveCoupon("13800000520", OrderFormTest.coupon("W50", 1, "\"amount\": 50"));
        Activity main = AppHost.openMain();
        AppHost.logIn("13800000520");
        main.findViewById(R.id.travel_main_navigation_mine).performClick();
        RecyclerView wallet = main.findViewById(R.id.mine_wallet_recycler);
        RecyclerView menu = main.findViewById(R.id.mine_menu_recycler);
        // Rows bind only after the profile and counts arrive, so each poll lays out a frame first.
        // It then waits for all six tiles and a badge of 5 on tile 4.
        AppHost.runUntil(() -> {
            AppHost.firstFrame(main);
            return menu.getChildCount() == 6 && "5".equals(text(menu, 4, R.id.tv_unread));
        }, 10000);
        assertEquals("老王", ((TextView) main.findViewById(R.id.mine_user_name)).getText().toString());
        // The three wallet cells show, in order, a balance, the coupon count and a third count,
        // each as the server reports for this member.
        assertEquals("¥1280", text(wallet, 0, R.id.tv_count));
        assertEquals("1", text(wallet, 1, R.id.tv_count));
        assertEquals("560", text(wallet, 2, R.id.tv_count));

        // The order of this array must match the menu's tile positions 0 to 5.
        Class<?>[] screens = {MyOrdersActivity.class, MyFavoritesActivity.class, MyTripActivity.class,
                CommentListActivity.class, NewsManageActivity.class, SystemSettingsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            menu.getChildAt(i).performClick();
            // getNextStartedActivity consumes each start, so every pass sees only the start of the
            // tile just tapped.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        wallet.getChildAt(1).performClick();
        assertEquals(CouponsManageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
