/*
 * Checks a product's page as reached from the main screen's product lists through
 * PackageListTest.openProduct. The page fills in asynchronously, so each test waits on a sign of
 * loaded data before asserting. It then checks the counts of itinerary, car, price and comment
 * views, the H5 tab pager and WebView URL, and the favourite heart. Drawer animations only
 * progress when the looper advances and the window is drawn, so frames does both together before
 * the drawer's state is read. The favourite test shows that the heart needs a login and is stored
 * per user on the server.
 */
package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.zijiayou.travel.ui.activity.LoginActivity;
import com.valsatro.zijiayou.travel.ui.activity.PriceProtocolActivity;
import com.valsatro.zijiayou.travel.ui.activity.ProductDetailActivity;
import com.valsatro.zijiayou.travel.ui.activity.SelectDateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A product's page: its details, its H5 tabs, booking, price notes and the favourite heart. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    /** Draws the screen frame by frame for half a second, so that its animations run. */
    private static void frames(Activity activity) {
        // One 1080x1920 bitmap is reused as the canvas for every frame.
        Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            // 30 steps of 20 ms advance the looper by 600 ms, drawing the window after each step
            // so frame-driven animations move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            AppHost.firstFrame(activity).getWindow().getDecorView().draw(new Canvas(frame));
        }
    }

    @Test
    public void detailShowsItineraryCarsNotesAndCommentsAndLeadsToBookingAndPriceNotes() {
        Activity detail = PackageListTest.openProduct(R.id.item_main_self_driving, "海南环岛7日自驾游");
        LinearLayout notes = detail.findViewById(R.id.linear_trip_html);
        // The third note block holds the policy WebView, so all three must exist before reading
        // it.
        AppHost.runUntil(() -> notes.getChildCount() == 3, 10000);
        assertEquals("海口出发", ((TextView) detail.findViewById(R.id.package_info_mark_address)).getText().toString());
        assertEquals("¥3280", ((TextView) detail.findViewById(R.id.package_info_money)).getText().toString());
        // A seven-day trip gives seven itinerary rows and seven price entries.
        assertEquals(7, ((ViewGroup) detail.findViewById(R.id.linear_trip_details)).getChildCount());
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.linear_trip_recommend_cars)).getChildCount());
        assertEquals(7, ((RecyclerView) detail.findViewById(R.id.package_info_money_recycler)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.comment_list_recycler)).getAdapter().getItemCount());
        assertTrue(detail.findViewById(R.id.all_comment_linear_layout).isShown());
        WebView policy = (WebView) ((ViewGroup) notes.getChildAt(2)).findViewById(R.id.tv_html_content);
        // The shadow keeps the data last passed to loadDataWithBaseURL, which is how the policy
        // text is read without rendering.
        assertTrue(shadowOf(policy).getLastLoadDataWithBaseURL().data.contains("出发前7天免费取消"));

        // The detailed itinerary, its outline drawer, and a day picked there.
        detail.findViewById(R.id.btn_details).performClick();
        TextView route = ((ViewGroup) detail.findViewById(R.id.linear_trip_details)).getChildAt(0).findViewById(R.id.tv_trip_route);
        // Opening the details fills each day's route text, ending with its mileage and travel
        // time.
        assertTrue(route.getText().toString().endsWith("\n行程里程：95公里\n时间：2小时"));
        detail.findViewById(R.id.btn_outline).performClick();
        DrawerLayout drawer = detail.findViewById(R.id.drawer_layout);
        // The drawer reports open only after its animation has run.
        frames(detail);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        RecyclerView days = detail.findViewById(R.id.route_recycler);
        assertEquals(7, PackageListTest.count(days));
        // Picking a day closes the drawer, which again takes frames to finish.
        days.getChildAt(2).performClick();
        frames(detail);
        assertFalse(drawer.isDrawerOpen(Gravity.END));

        detail.findViewById(R.id.package_info_description).performClick();
        // The price description opens the price notes, and the commit button opens date selection.
        assertTrue(AppHost.follow(detail) instanceof PriceProtocolActivity);
        detail.findViewById(R.id.package_info_commit).performClick();
        assertTrue(AppHost.follow(detail) instanceof SelectDateActivity);
    }

    @Test
    public void h5ProductShowsItsFourTabPages() {
        Activity detail = PackageListTest.openProduct(R.id.item_main_group_driving, "川西环线8日车队游");
        ViewPager pager = detail.findViewById(R.id.package_info_pager);
        // The pager's adapter is set only once the product has loaded.
        AppHost.runUntil(() -> pager.getAdapter() != null, 10000);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("费用说明", pager.getAdapter().getPageTitle(1).toString());
        ViewGroup webLayout = detail.findViewById(R.id.package_info_web_layout);
        // The WebView is the last child added to the web layout.
        View web = webLayout.getChildAt(webLayout.getChildCount() - 1);
        // The URL is built from the server root, the product id 1002 and the trip tab.
        assertEquals(AppHost.serverRoot() + "h5/product/1002/trip", shadowOf((WebView) web).getLastLoadedUrl());
    }

    @Test
    public void favouriteNeedsLoginThenTogglesPerUser() {
        Activity visitor = PackageListTest.openProduct(R.id.item_main_zhoubian_driving, "京郊古北水镇2日游");
        CheckBox heart = visitor.findViewById(R.id.package_info_collection);
        // A visitor's tap never checks the heart and opens login instead.
        visitor.findViewById(R.id.package_info_collection_layout).performClick();
        assertFalse(heart.isChecked());
        assertTrue(AppHost.follow(visitor) instanceof LoginActivity);

        AppHost.logIn("13800000601");
        Activity detail = PackageListTest.openProduct(R.id.item_main_zhoubian_driving, "京郊古北水镇2日游");
        CheckBox box = detail.findViewById(R.id.package_info_collection);
        assertFalse(box.isChecked());
        detail.findViewById(R.id.package_info_collection_layout).performClick();
        AppHost.runUntil(box::isChecked, 10000);

        // Reopening the product shows the heart still set, so the favourite is kept on the server
        // for this user.
        Activity again = PackageListTest.openProduct(R.id.item_main_zhoubian_driving, "京郊古北水镇2日游");
        CheckBox kept = again.findViewById(R.id.package_info_collection);
        assertTrue(kept.isChecked());
        again.findViewById(R.id.package_info_collection_layout).performClick();
        AppHost.runUntil(() -> !kept.isChecked(), 10000);
        // After clearing it, a fresh page shows the heart unchecked.
        assertFalse(((CheckBox) PackageListTest.openProduct(R.id.item_main_zhoubian_driving, "京郊古北水镇2日游").findViewById(R.id.package_info_collection)).isChecked());
    }
}
