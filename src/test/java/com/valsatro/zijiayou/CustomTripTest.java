package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valsatro.zijiayou.travel.ui.activity.CustomMadeActivity;
import com.valsatro.zijiayou.travel.ui.activity.MyTripActivity;
import com.valsatro.zijiayou.travel.ui.fragment.CustomContactsFragment;
import com.valsatro.zijiayou.travel.ui.fragment.CustomDestinationFragment;
import com.valsatro.zijiayou.travel.ui.fragment.CustomMainFragment;
import com.valsatro.zijiayou.travel.ui.fragment.CustomNeedFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Custom-made trips: a request from the home tile "定制", and following the requests in "我的行程". */
@RunWith(RobolectricTestRunner.class)
public class CustomTripTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    /** Logs in, leaving no screen of the login's own (its permission request) to follow. */
    private static void logIn(String phone) {
        Activity login = AppHost.logIn(phone);
        while (shadowOf(login).getNextStartedActivity() != null) {
        }
    }

    /** Opens the request screen from the home tile "定制". */
    private static Activity openCustomMade() {
        Activity main = AppHost.openMain();
        AppHost.runUntil(() -> AppHost.firstFrame(main).findViewById(R.id.item_main_custom_driving) != null, 10000);
        main.findViewById(R.id.item_main_custom_driving).performClick();
        Activity custom = AppHost.follow(main);
        assertTrue(custom instanceof CustomMadeActivity);
        return custom;
    }

    /** The view of the request screen's step fragment of the given class. */
    private static View step(Activity custom, Class<?> type) {
        AppHost.firstFrame(custom);
        for (Fragment fragment : ((FragmentActivity) custom).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the button labelled so inside a GeneralButton. */
    private static void tap(View generalButton, String label) {
        ViewGroup group = (ViewGroup) generalButton;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof Button && label.equals(((Button) group.getChildAt(i)).getText().toString())) {
                group.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    @Test
    public void requestACustomTrip() {
        logIn("13800000901");
        Activity custom = openCustomMade();
        TextView title = custom.findViewById(R.id.title_name);
        assertEquals("自由定制", title.getText().toString());
        tap(step(custom, CustomMainFragment.class).findViewById(R.id.bottomBtn), "开始定制");
        assertEquals("选择目的地", title.getText().toString());
        View destinations = step(custom, CustomDestinationFragment.class);
        RecyclerView areas = destinations.findViewById(R.id.father_recycler);
        RecyclerView cities = destinations.findViewById(R.id.child_recycler);
        AppHost.runUntil(() -> areas.getAdapter().getItemCount() == 3, 10000);
        AppHost.firstFrame(custom);
        areas.getChildAt(1).performClick();
        AppHost.firstFrame(custom);
        assertEquals(4, cities.getAdapter().getItemCount());
        cities.getChildAt(2).performClick();
        cities.getChildAt(3).performClick();
        AppHost.firstFrame(custom);
        assertEquals("2", ((TextView) destinations.findViewById(R.id.tv_select_count)).getText().toString());
        tap(destinations.findViewById(R.id.btn_last_step), "下一步");
        assertEquals("填写需求", title.getText().toString());

        View need = step(custom, CustomNeedFragment.class);
        View needButton = need.findViewById(R.id.btn_apply);
        tap(needButton, "下一步");
        assertEquals("请填写出行时间", ShadowToast.getTextOfLatestToast());
        need.findViewById(R.id.linear_select_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        tap(needButton, "下一步");
        assertEquals("请填写出行天数", ShadowToast.getTextOfLatestToast());
        need.findViewById(R.id.linear_select_day).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        tap(needButton, "下一步");
        assertEquals("请填写总人数", ShadowToast.getTextOfLatestToast());
        need.findViewById(R.id.linear_the_number).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        need.findViewById(R.id.linear_children).performClick();
        ((EditText) need.findViewById(R.id.et_more_need)).setText("想看雪山");
        tap(needButton, "下一步");
        assertEquals("填写联系人", title.getText().toString());

        View contacts = step(custom, CustomContactsFragment.class);
        EditText name = contacts.findViewById(R.id.et_contacts);
        EditText phone = contacts.findViewById(R.id.et_phone_num);
        assertEquals("13800000901", phone.getText().toString());
        name.setText("");
        tap(contacts.findViewById(R.id.btn_last_step), "提交定制");
        assertEquals("请填写联系人姓名", ShadowToast.getTextOfLatestToast());
        name.setText("李雷");
        phone.setText("1380000");
        tap(contacts.findViewById(R.id.btn_last_step), "提交定制");
        assertEquals("手机号填写不正确", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000901");
        tap(contacts.findViewById(R.id.btn_last_step), "提交定制");
        AppHost.runUntil(() -> "提交".equals(title.getText().toString()), 10000);
        View success = custom.findViewById(R.id.custom_succ_view);
        assertEquals(View.VISIBLE, success.getVisibility());
        success.findViewById(R.id.btn_order).performClick();
        Activity trips = AppHost.follow(custom);
        assertTrue(trips instanceof MyTripActivity);
    }

    /** Taps the view showing the given text. */
    private static boolean tapText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts a screen shows, in layout order. */
    private static String texts(View view) {
        StringBuilder shown = new StringBuilder();
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            shown.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return shown.toString();
    }

    /** Opens "我的行程" from the mine tab's menu. */
    private static Activity openMyTrips() {
        Activity main = AppHost.openMain();
        main.findViewById(R.id.travel_main_navigation_mine).performClick();
        RecyclerView menu = AppHost.firstFrame(main).findViewById(R.id.mine_menu_recycler);
        menu.getChildAt(2).performClick();
        Activity trips = AppHost.follow(main);
        assertTrue(trips instanceof MyTripActivity);
        return trips;
    }

    /** The rows of the trip list on the given tab, once loaded, as "status|product". */
    private static java.util.List<String> rows(Activity trips, int tab) {
        ViewGroup pager = trips.findViewById(R.id.trip_vp);
        java.util.List<String> rows = new java.util.ArrayList<>();
        AppHost.runUntil(() -> {
            AppHost.firstFrame(trips);
            RecyclerView list = pager.getChildAt(tab).findViewById(R.id.my_trip_recycview);
            return list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0;
        }, 10000);
        RecyclerView list = pager.getChildAt(tab).findViewById(R.id.my_trip_recycview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.status_tv)).getText() + "|" + ((TextView) row.findViewById(R.id.product_tv)).getText());
        }
        return rows;
    }

    @Test
    public void followAndConfirmADesignedTrip() {
        logIn("13800000902");
        Activity trips = openMyTrips();
        assertEquals("[待下单|丽江大理6日私人定制自驾, 行程待确认|丽江大理6日私人定制自驾]", rows(trips, 0).toString());
        RecyclerView list = ((ViewGroup) trips.findViewById(R.id.trip_vp)).getChildAt(0).findViewById(R.id.my_trip_recycview);
        list.getChildAt(1).performClick();
        Activity detail = AppHost.follow(trips);
        AppHost.runUntil(() -> ((TextView) detail.findViewById(R.id.status_tv)).length() > 0, 10000);
        assertEquals("行程待确认", ((TextView) detail.findViewById(R.id.status_tv)).getText().toString());
        assertEquals("丽江、大理", ((TextView) detail.findViewById(R.id.destinations_tv)).getText().toString());
        assertEquals("3人，含儿童", ((TextView) detail.findViewById(R.id.people_tv)).getText().toString());
        detail.findViewById(R.id.status_tv).performClick();
        Activity progress = AppHost.follow(detail);
        assertEquals("2026-12-01 10:00 提交定制需求 | 2026-12-03 16:20 行程设计完成 | ", texts(progress.getWindow().getDecorView()));
        assertTrue(detail.findViewById(R.id.bottom_btn).isClickable());
        detail.findViewById(R.id.bottom_btn).performClick();
        Activity product = AppHost.follow(detail);
        AppHost.runUntil(() -> ((TextView) product.findViewById(R.id.tv_product_title)).length() > 0, 10000);
        AppHost.firstFrame(product);
        assertEquals("¥6000", ((TextView) product.findViewById(R.id.tv_product_money)).getText().toString());
        product.findViewById(R.id.tv_product_cost).performClick();
        Activity cost = AppHost.follow(product);
        assertEquals("用车 | ¥3000 | 7座商务车含司机 | 住宿 | ¥3000 | 5晚特色客栈 | 保险 | 旅游意外险已含 | 实付：¥6000 | ",
                texts(cost.getWindow().getDecorView()));
        View submit = product.findViewById(R.id.custom_product_submit_order);
        tap(submit, "确认行程");
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppHost.runUntil(() -> submit.getVisibility() == View.GONE, 10000);
        assertEquals("待定制师确认", ((TextView) product.findViewById(R.id.tv_custom_detail_status)).getText().toString());
    }

    @Test
    public void orderTheAcceptedTripAndOpenTheCashier() {
        logIn("13800000903");
        Activity trips = openMyTrips();
        assertEquals("待下单|丽江大理6日私人定制自驾", rows(trips, 0).get(0));
        RecyclerView list = ((ViewGroup) trips.findViewById(R.id.trip_vp)).getChildAt(0).findViewById(R.id.my_trip_recycview);
        list.getChildAt(0).findViewById(R.id.on_look_travel).performClick();
        Activity product = AppHost.follow(trips);
        View submit = product.findViewById(R.id.custom_product_submit_order);
        AppHost.runUntil(() -> submit.getVisibility() == View.VISIBLE, 10000);
        // 2 adults: (1200 + 1500) x 2
        assertEquals("¥5400", ((TextView) product.findViewById(R.id.tv_product_money)).getText().toString());
        tap(submit, "提交订单");
        Activity fill = AppHost.follow(product);
        TextView total = fill.findViewById(R.id.total_amount_tv);
        // less the user's 100 coins
        AppHost.runUntil(() -> total.getText().toString().equals("实付 ¥5300"), 10000);
        assertEquals("王明", ((TextView) fill.findViewById(R.id.name_et)).getText().toString());
        ((android.widget.CheckBox) fill.findViewById(R.id.protocol_cb)).setChecked(true);
        fill.findViewById(R.id.submit_btn).performClick();
        AppHost.runUntil(() -> shadowOf(fill).peekNextStartedActivity() != null, 10000);
        Activity cashier = AppHost.follow(fill);
        TextView amount = cashier.findViewById(R.id.tv_payment_amount);
        AppHost.runUntil(() -> amount.length() > 0, 10000);
        assertEquals("¥5300", amount.getText().toString());

        // Leaving the cashier unpaid: the trip now waits for payment
        cashier.onBackPressed();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认离开");
        Activity unpaid = AppHost.follow(cashier);
        View pay = unpaid.findViewById(R.id.custom_product_submit_order);
        AppHost.runUntil(() -> pay.getVisibility() == View.VISIBLE, 10000);
        assertEquals("待支付", ((TextView) unpaid.findViewById(R.id.tv_custom_detail_status)).getText().toString());
        tap(pay, "支付");
        Activity payDesk = AppHost.follow(unpaid);
        AppHost.runUntil(() -> ((TextView) payDesk.findViewById(R.id.tv_payment_amount)).length() > 0, 10000);
        payDesk.findViewById(R.id.layout_balancepay).performClick();
        tap(payDesk.findViewById(R.id.btn_submit_button), "立即支付");
        View result = payDesk.findViewById(R.id.pay_result_view);
        AppHost.runUntil(() -> result.isShown(), 10000);
        result.findViewById(R.id.btn_order).performClick();
        Activity paid = AppHost.follow(payDesk);
        TextView status = paid.findViewById(R.id.tv_custom_detail_status);
        AppHost.runUntil(() -> status.length() > 0, 10000);
        assertEquals("已支付", status.getText().toString());
        assertEquals(View.GONE, paid.findViewById(R.id.custom_product_submit_order).getVisibility());
    }
}
