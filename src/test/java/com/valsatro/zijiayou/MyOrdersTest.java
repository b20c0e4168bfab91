/*
 * Exercises the My orders screen and offers helpers that other test classes reuse to reach it.
 * openOrders logs in, opens the Mine tab's first tile and waits for an exact row count; row,
 * actions and tapAction all lay out a frame first, so view holders exist when a row is read or
 * tapped. Each test logs in with its own phone number, whose orders on the server give the
 * statuses and row counts it expects. The tests cover status actions, cancelling, trip and order
 * detail, the traveller form and loading a second page by dragging.
 */
package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.baidu.mapapi.map.MapView;
import com.ixvevik.sineo.library.widget.TitleLeftTextView;
import com.valsatro.zijiayou.travel.ui.activity.AddTravelerActivity;
import com.valsatro.zijiayou.travel.ui.activity.CashierDeskActivity;
import com.valsatro.zijiayou.travel.ui.activity.MyOrdersActivity;
import com.valsatro.zijiayou.travel.ui.activity.OrderDetailActivity;
import com.valsatro.zijiayou.travel.ui.activity.OrderTripDetailActivity;
import com.valsatro.zijiayou.travel.ui.activity.SiteMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** My orders from the Mine tab: rows, the actions of each status, cancel, trip detail, order detail. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    @Before
    public void setUp() throws Exception {
        // The orders, trips and travellers all come from the server AppHost starts here.
        AppHost.startServer();
    }

    /** My orders as the Mine tab's tile "订单" opens them, with the first page loaded. */
    static Activity openOrders(String phone, int rows) {
        // Logging in before opening the main screen makes the Mine tab show this user's orders.
        CouponsTest.logIn(phone);
        Activity main = AppHost.openMain();
        main.findViewById(R.id.travel_main_navigation_mine).performClick();
        AppHost.firstFrame(main);
        RecyclerView menu = main.findViewById(R.id.mine_menu_recycler);
        // Menu position 0 is the orders tile.
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity orders = AppHost.follow(main);
        assertTrue(orders instanceof MyOrdersActivity);
        RecyclerView list = orders.findViewById(R.id.order_list_recycler);
        // The wait is for an exact count, so a caller passing a count the server does not return
        // times out.
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows, 10000);
        return orders;
    }

    static View row(Activity orders, int position) {
        // A frame is laid out first so the view holder exists; a position not laid out would still
        // give null and fail here.
        AppHost.firstFrame(orders);
        RecyclerView list = orders.findViewById(R.id.order_list_recycler);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row's status and its action buttons, e.g. "待支付: 取消订单, 支付". */
    static String actions(Activity orders, int position) {
        View row = row(orders, position);
        ViewGroup buttons = row.findViewById(R.id.item_travel_package_mark_layout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Button texts are trimmed so padding around a label does not change the string.
            names.add(((TextView) buttons.getChildAt(i)).getText().toString().trim());
        }
        // With no buttons the result still ends in ": ", as in "已取消: ".
        return ((TextView) row.findViewById(R.id.order_status_textview)).getText() + ": " + String.join(", ", names);
    }

    static void tapAction(Activity orders, int position, String name) {
        ViewGroup buttons = row(orders, position).findViewById(R.id.item_travel_package_mark_layout);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Only an exact trimmed match counts, and the first such button is clicked.
            if (((TextView) buttons.getChildAt(i)).getText().toString().trim().equals(name)) {
                buttons.getChildAt(i).performClick();
                return;
            }
        }
        // A missing action fails the test instead of silently doing nothing.
        throw new AssertionError("no action " + name);
    }

    /** Taps the text (a dialog's button) in the latest dialog. */
    static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> found = new ArrayList<>();
        // findViewsWithText needs an ArrayList, hence the cast through List<?>; it matches text by
        // containment, so a dialog title or message can match too.
        dialog.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List<?>) found, text, View.FIND_VIEWS_WITH_TEXT);
        // The last match is taken because the buttons come after the title and message in view
        // order.
        found.get(found.size() - 1).performClick();
    }

    private static String content(Activity activity, int id) {
        return ((TitleLeftTextView) activity.findViewById(id)).getContentText();
    }

    @Test
    public void ordersListCancelsShowsTripsAndDetail() {
        Activity orders = openOrders("13800000811", 5);
        assertEquals("待支付: 取消订单, 支付", actions(orders, 0));
        // Row 2 is a trip already under way, which offers the trip detail used below.
        assertEquals("出游中: 旅游管家, 行程详情", actions(orders, 2));

        tapAction(orders, 0, "支付");
        // The pay tap's intent is only checked, not followed, so row 0 stays unpaid for the cancel
        // that follows.
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(CashierDeskActivity.class.getName(), pay.getComponent().getClassName());
        tapAction(orders, 0, "取消订单");
        // Cancelling asks for confirmation in a dialog whose button carries the same text.
        tapInDialog("取消订单");
        // After the server accepts the cancel, the row shows its new status with no actions left.
        AppHost.runUntil(() -> actions(orders, 0).equals("已取消: "), 10000);
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());

        // A self-drive trip: the car and where it is picked up; a group trip: leader and gathering.
        tapAction(orders, 2, "行程详情");
        Activity car = AppHost.follow(orders);
        assertTrue(car instanceof OrderTripDetailActivity);
        // The trip detail loads asynchronously, so reading waits for the pickup site to appear.
        AppHost.runUntil(() -> "海口门店".equals(content(car, R.id.take_car_site_titlelefttextview)), 10000);
        assertEquals("08:00-20:00", content(car, R.id.return_car_time_titlelefttextview));
        // Each day of the trip: its date, and the room and tickets booked.
        AppHost.firstFrame(car);
        View firstDay = ((RecyclerView) car.findViewById(R.id.schedule_daily_info_recycler)).getChildAt(0);
        // The first day's row must hold a text of its start date followed by 出发.
        assertTrue(Booking.find(firstDay, AppHost.server().day("2026-12-12") + "出发") != null);
        assertEquals("标准双床房 × 1间", ((TitleLeftTextView) firstDay.findViewById(R.id.room_type_titlelefttextview)).getContentText());
        assertEquals("成人票 × 1张", ((TextView) firstDay.findViewById(R.id.sight_ticket_textview)).getText().toString());
        // The pickup site on the map, with navigation: without Baidu Map a toast asks for it, with it
        // the app hands the driving route there over.
        car.findViewById(R.id.take_car_address_relativelayout).performClick();
        Activity map = AppHost.follow(car);
        assertTrue(map instanceof SiteMapActivity);
        // The navigation button lives in the first info window attached to the map.
        View navigate = ((MapView) map.findViewById(R.id.bmapView)).getMap().getAllInfoWindows().get(0).getView()
                .findViewById(R.id.navigation);
        navigate.performClick();
        // With no app able to take the route, the app shows a toast instead of starting anything.
        assertEquals("请先安装百度地图", ShadowToast.getTextOfLatestToast());
        // A component with a VIEW filter for the baidumap scheme is registered, so the same tap
        // now resolves to an app.
        ComponentName baiduMap = new ComponentName("com.baidu.BaiduMap", "com.baidu.BaiduMap.Main");
        IntentFilter routes = new IntentFilter(Intent.ACTION_VIEW);
        routes.addCategory(Intent.CATEGORY_DEFAULT);
        routes.addDataScheme("baidumap");
        shadowOf(map.getPackageManager()).addActivityIfNotPresent(baiduMap);
        shadowOf(map.getPackageManager()).addIntentFilterForActivity(baiduMap, routes);
        navigate.performClick();
        Uri sent = shadowOf(map).getNextStartedActivity().getData();
        // Scheme, host and path are reassembled, leaving the query to be checked parameter by
        // parameter.
        assertEquals("baidumap://map/direction", sent.getScheme() + "://" + sent.getHost() + sent.getPath());
        assertEquals("driving", sent.getQueryParameter("mode"));
        // The destination parameter ends with the pickup site's name.
        assertTrue(sent.getQueryParameter("destination").endsWith("|name:海口门店"));
        // Row 3 is a group trip, whose detail shows a leader and gathering point instead of a car.
        tapAction(orders, 3, "行程详情");
        Activity group = AppHost.follow(orders);
        AppHost.runUntil(() -> "王领队".equals(content(group, R.id.leader_name_titlelefttextview)), 10000);
        assertEquals("成都市集合点", content(group, R.id.assemble_address_titlelefttextview));
        // The start date is shown with the pattern yyyy年M月d日, without leading zeros, so 9 January
        // reads 1月9日.
        assertEquals(java.time.LocalDate.parse(AppHost.server().day("2027-01-09")).format(java.time.format.DateTimeFormatter.ofPattern("yyyy年M月d日")),
                content(group, R.id.start_date_titlelefttextview));

        // A tap on the row itself, not on one of its buttons, opens the order detail.
        row(orders, 1).performClick();
        Activity detail = AppHost.follow(orders);
        assertTrue(detail instanceof OrderDetailActivity);
        AppHost.runUntil(() -> "已付款".equals(content(detail, R.id.order_status_titlelefttextview)), 10000);
        AppHost.firstFrame(detail);
        // The date field carries the label 出发日期 next to its value.
        assertTrue(Booking.find(detail.findViewById(R.id.order_date_titlelefttextview), "出发日期") != null);
        assertEquals(AppHost.server().day("2027-02-01"), content(detail, R.id.order_date_titlelefttextview));
    }

    @Test
    public void eachStatusOffersItsActions() {
        // This user has one order per status, and each status shows a fixed set of actions.
        Activity orders = openOrders("13800000812", 6);
        assertEquals("待支付: 取消订单, 支付", actions(orders, 0));
        assertEquals("已受理: 旅游管家, 行程详情, 出游人信息", actions(orders, 1));
        assertEquals("已付款: 取消订单, 出游人信息", actions(orders, 2));
        assertEquals("出游中: 旅游管家, 行程详情", actions(orders, 3));
        assertEquals("已完成: 评论", actions(orders, 4));
        assertEquals("已取消: ", actions(orders, 5));
    }

    /**
     * Writes straight into the content views of the row's three fields, the way typing would fill
     * them.
     */
    private static void fill(Activity travelers, int position, String name, String id, String phone) {
        AppHost.firstFrame(travelers);
        RecyclerView list = travelers.findViewById(R.id.add_person_info_recycler);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        ((TitleLeftTextView) row.findViewById(R.id.item_add_person_name)).getContentView().setText(name);
        ((TitleLeftTextView) row.findViewById(R.id.item_add_person_id)).getContentView().setText(id);
        ((TitleLeftTextView) row.findViewById(R.id.item_add_person_phone)).getContentView().setText(phone);
    }

    @Test
    // A phone held sideways shows fewer rows than the order has travellers.
    @Config(qualifiers = "w640dp-h360dp-land")
    public void travellersAreCheckedAsTheCodeChecksThemThenSaved() {
        Activity orders = openOrders("13800000813", 1);
        tapAction(orders, 0, "出游人信息");
        Activity travelers = AppHost.follow(orders);
        assertTrue(travelers instanceof AddTravelerActivity);
        RecyclerView list = travelers.findViewById(R.id.add_person_info_recycler);
        // The form has one row per traveller in the order, three here.
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 10000);
        assertEquals("您已经订购1辆车，请从出游人中选择1位驾驶人去提车",
                ((TextView) travelers.findViewById(R.id.add_traverler_info_textview)).getText().toString());
        // The save button is found by the fixed id it has inside the submit bar.
        View save = travelers.findViewById(R.id.order_submit).findViewById(1001);

        fill(travelers, 0, "张三", "110101199003074258", "");
        fill(travelers, 1, "李四", "110105198511201234", "");
        fill(travelers, 2, "小明", "110108201506014569", "");
        // With no phone in any row, no driver is named, and save stays disabled.
        assertFalse(save.isEnabled());
        fill(travelers, 0, "张三", "110101199003074258", "13912345678");
        fill(travelers, 1, "李四", "110105198511201230", "");
        // A phone in row 0 enables save even though row 1's ID now ends with a different check
        // digit; IDs are only checked on save.
        assertTrue(save.isEnabled());
        save.performClick();
        assertEquals("身份证输入有误", ShadowToast.getTextOfLatestToast());
        // With the ID right again, the seven-digit phone is rejected on save with its own toast.
        fill(travelers, 1, "李四", "110105198511201234", "1391234");
        save.performClick();
        assertEquals("手机号输入有误", ShadowToast.getTextOfLatestToast());

        // A traveller who is not the driver may leave the phone empty.
        fill(travelers, 1, "李四", "110105198511201234", "");
        save.performClick();
        AppHost.runUntil(travelers::isFinishing, 10000);
        // Saving finishes the form with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(travelers).getResultCode());
        // Back on the list, the order's row is fetched again and asks for travellers no more.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(orders);
        // With travellers saved, the paid order offers only cancelling.
        AppHost.runUntil(() -> actions(orders, 0).equals("已付款: 取消订单"), 10000);
    }

    @Test
    public void pushingPastTheLastRowLoadsTheNextPage() {
        // The first page holds ten orders.
        Activity orders = openOrders("13800000815", 10);
        assertEquals("已受理: 旅游管家, 行程详情, 出游人信息", actions(orders, 0));
        RecyclerView list = orders.findViewById(R.id.order_list_recycler);
        list.scrollToPosition(9);
        // The last row is scrolled into view and laid out, so the drag starts at the bottom of the
        // list.
        AppHost.firstFrame(orders);
        View refresh = orders.findViewById(R.id.order_list_refresh_layout);
        // Every event shares one timestamp; the drag goes from y 1500 up to 200 through seven
        // moves in 200-pixel steps, a pull-up past the last row.
        long now = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        for (int y = 1400; y >= 200; y -= 200) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 500, 200, 0));
        // The next page adds one order, a cancelled one, at position 10.
        AppHost.runUntil(() -> list.getAdapter().getItemCount() == 11, 10000);
        assertEquals("已取消: ", actions(orders, 10));
    }
}
