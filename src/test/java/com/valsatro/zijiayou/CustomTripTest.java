/*
 * Drives the custom-trip screens through Robolectric against the stub backend that AppHost starts
 * before each test. The tests walk the request screen's step fragments, then the "我的行程" list, the
 * trip detail, product, cost, fill and cashier screens, each reached with AppHost.follow from the
 * activity that started it. The private helpers at the end find a step fragment's view, read a
 * tab's trip rows as "status|product" strings, and tap or read views by their text by walking the
 * view tree. Each test uses its own phone number, and the trip lists it expects differ by number.
 */
package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valsatro.zijiayou.travel.ui.activity.CustomMadeActivity;
import com.valsatro.zijiayou.travel.ui.activity.LoginActivity;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Custom-made trips: a request from the home tile "定制", and the requests followed in "我的行程"
 * up to confirming, ordering and paying the trip a designer made (seeded in data.json).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomTripTest {

    @Before
    public void setUp() throws Exception {
        // Every test needs the stub backend running before any screen asks it for data.
        AppHost.startServer();
    }

    @Test
    public void requestACustomTrip() {
        // This test never logs in, so the contact step sends it to log in first.
        Activity custom = openCustomMade();
        TextView title = custom.findViewById(R.id.title_name);
        // tap fails the test when no view inside the button shows that label, so the label is
        // checked as well as tapped.
        tap(step(custom, CustomMainFragment.class).findViewById(R.id.bottomBtn), "开始定制");
        assertEquals("选择目的地", title.getText().toString());
        View destinations = step(custom, CustomDestinationFragment.class);
        RecyclerView areas = destinations.findViewById(R.id.father_recycler);
        RecyclerView cities = destinations.findViewById(R.id.child_recycler);
        // The area list loads from the stub; firstFrame then lays it out, because a RecyclerView
        // has no child views to click until layout has run.
        AppHost.runUntil(() -> areas.getAdapter().getItemCount() == 3, 10000);
        AppHost.firstFrame(custom);
        // The area at position 1 holds 4 cities; picking cities 2 and 3 makes the selected count
        // "2".
        areas.getChildAt(1).performClick();
        AppHost.firstFrame(custom);
        assertEquals(4, cities.getAdapter().getItemCount());
        cities.getChildAt(2).performClick();
        cities.getChildAt(3).performClick();
        assertEquals("2", ((TextView) destinations.findViewById(R.id.tv_select_count)).getText().toString());
        tap(destinations.findViewById(R.id.btn_last_step), "下一步");

        View need = step(custom, CustomNeedFragment.class);
        // Each row opens a picker dialog, and submitting it unchanged accepts its preset value;
        // the people picker's preset is the single person the detail shows later.
        for (int row : new int[] {R.id.linear_select_time, R.id.linear_select_day, R.id.linear_the_number}) {
            need.findViewById(row).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        }
        // Ticking the children row is what adds "含儿童" to the people text on the detail.
        need.findViewById(R.id.linear_children).performClick();
        ((EditText) need.findViewById(R.id.et_more_need)).setText("想住洱海边");
        tap(need.findViewById(R.id.btn_apply), "下一步");
        assertEquals("填写联系人", title.getText().toString());

        // A visitor fills the contact in, is sent to log in, and submits again.
        View contacts = step(custom, CustomContactsFragment.class);
        ((EditText) contacts.findViewById(R.id.et_contacts)).setText("李雷");
        ((EditText) contacts.findViewById(R.id.et_phone_num)).setText("13800000901");
        // The first submit, made as a visitor, starts LoginActivity instead of sending the
        // request.
        tap(contacts.findViewById(R.id.btn_last_step), "提交定制");
        Activity login = AppHost.follow(custom);
        assertTrue(login instanceof LoginActivity);
        // Logs in with the same number that was typed as the contact phone.
        Booking.logInOn(login, "13800000901");
        // Submits again from the same contact view, which is still alive under the finished login.
        tap(contacts.findViewById(R.id.btn_last_step), "提交定制");
        // The title turns to "提交" only once the reply has come back and the success view is
        // showing.
        AppHost.runUntil(() -> "提交".equals(title.getText().toString()), 10000);
        View success = custom.findViewById(R.id.custom_succ_view);
        assertEquals("您的需求提交成功!", ((TextView) success.findViewById(R.id.tv_pay_desc)).getText().toString());

        success.findViewById(R.id.btn_order).performClick();
        Activity trips = AppHost.follow(custom);
        assertTrue(trips instanceof MyTripActivity);
        // the new request first, above the user's own earlier ones
        assertEquals("[待确认需求|大理、丽江 1-3天定制游, 待下单|丽江大理6日私人定制自驾, 行程待确认|丽江大理6日私人定制自驾]",
                rows(trips, 0).toString());
        // Row 0 is the request that was just submitted.
        list(trips, 0).getChildAt(0).performClick();
        Activity detail = AppHost.follow(trips);
        TextView people = detail.findViewById(R.id.people_tv);
        // The detail fills its fields only after its request returns, so the test waits for the
        // people text.
        AppHost.runUntil(() -> people.length() > 0, 10000);
        assertEquals("1人，含儿童", people.getText().toString());
        assertEquals("想住洱海边", ((TextView) detail.findViewById(R.id.comments_tv)).getText().toString());
        // no designed trip yet
        assertFalse(detail.findViewById(R.id.bottom_btn).isClickable());
    }

    @Test
    public void eachStepChecksItsRequiredFields() {
        // Logging in first makes the contact step fill the phone in on its own.
        logIn("13800000904");
        Activity custom = openCustomMade();
        TextView title = custom.findViewById(R.id.title_name);
        tap(step(custom, CustomMainFragment.class).findViewById(R.id.bottomBtn), "开始定制");
        View destinations = step(custom, CustomDestinationFragment.class);
        AppHost.runUntil(() -> ((RecyclerView) destinations.findViewById(R.id.father_recycler)).getAdapter().getItemCount() > 0, 10000);
        // With no destination picked, "下一步" opens a prompt instead; "先不选" skips the choice and
        // moves on to the needs step.
        tap(destinations.findViewById(R.id.btn_last_step), "下一步");
        View noDestination = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(noDestination).contains("您还没有选择目的地呢"));
        tapText(noDestination, "先不选");
        assertEquals("填写需求", title.getText().toString());

        View need = step(custom, CustomNeedFragment.class);
        String[] toasts = {"请填写出行时间", "请填写出行天数", "请填写总人数"};
        int[] rows = {R.id.linear_select_time, R.id.linear_select_day, R.id.linear_the_number};
        // Each tap of "下一步" reports only the first missing field, in the order time, days, people,
        // so the loop fills exactly that field before tapping again; after the third fill the step
        // moves on.
        for (int i = 0; i < rows.length; i++) {
            tap(need.findViewById(R.id.btn_apply), "下一步");
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            need.findViewById(rows[i]).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        }
        tap(need.findViewById(R.id.btn_apply), "下一步");
        assertEquals("填写联系人", title.getText().toString());

        View contacts = step(custom, CustomContactsFragment.class);
        EditText name = contacts.findViewById(R.id.et_contacts);
        EditText phone = contacts.findViewById(R.id.et_phone_num);
        // The phone field comes filled with the number of the logged-in user.
        assertEquals("13800000904", phone.getText().toString());
        // Each case is {name, phone, expected toast}: an empty name, a name containing a digit, an
        // empty phone, and a number starting with "12". In every case the screen stays on the
        // contact step.
        String[][] cases = {{"", "13800000904", "请填写联系人姓名"}, {"Li3", "13800000904", "姓名只能包含中文或英文"},
                {"李雷", "", "请填写联系人手机号"}, {"李雷", "12800000904", "手机号填写不正确"}};
        for (String[] c : cases) {
            name.setText(c[0]);
            phone.setText(c[1]);
            tap(contacts.findViewById(R.id.btn_last_step), "提交定制");
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertEquals("填写联系人", title.getText().toString());
        }
    }

    @Test
    public void tabsGroupTheStatusesAndEachStatusShowsItsButton() {
        // Tab 0 lists trips in progress, tab 1 completed ones, and tab 2 cancelled ones; each
        // pager page holds its own list.
        logIn("13800000905");
        Activity trips = openMyTrips();
        assertEquals("[待下单|丽江大理6日私人定制自驾, 行程待确认|丽江大理6日私人定制自驾]", rows(trips, 0).toString());
        trips.findViewById(R.id.complete_rb).performClick();
        assertEquals("[已完成|丽江大理6日私人定制自驾]", rows(trips, 1).toString());
        trips.findViewById(R.id.cancel_rb).performClick();
        assertEquals("[已取消|敦煌 8-10天定制游]", rows(trips, 2).toString());
        // a cancelled request had no trip designed
        assertEquals(View.INVISIBLE, list(trips, 2).getChildAt(0).findViewById(R.id.on_look_travel).getVisibility());

        // The two rows of tab 0 open trip screens whose submit buttons read "提交订单" and "确认行程"; the
        // completed trip on tab 1 shows no button, which submitLabel reports as null.
        String[] buttons = {"提交订单", "确认行程"};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(buttons[i], submitLabel(openTrip(trips, 0, i)));
        }
        assertEquals(null, submitLabel(openTrip(trips, 1, 0)));
    }

    @Test
    public void followAndConfirmADesignedTrip() {
        logIn("13800000902");
        Activity trips = openMyTrips();
        // The second row is the designed trip that waits for the user's confirmation.
        assertEquals("行程待确认|丽江大理6日私人定制自驾", rows(trips, 0).get(1));
        list(trips, 0).getChildAt(1).performClick();
        Activity detail = AppHost.follow(trips);
        TextView status = detail.findViewById(R.id.status_tv);
        AppHost.runUntil(() -> status.length() > 0, 10000);
        assertEquals("行程待确认", status.getText().toString());
        assertEquals("丽江、大理", ((TextView) detail.findViewById(R.id.destinations_tv)).getText().toString());
        assertEquals("3人，含儿童", ((TextView) detail.findViewById(R.id.people_tv)).getText().toString());

        // Tapping the status opens the progress timeline.
        status.performClick();
        Activity progress = AppHost.follow(detail);
        // server().day formats a stamp the way the timeline shows it; texts ends every shown text
        // with " | ", which is why the string ends with one.
        assertEquals(AppHost.server().day("2026-12-01 10:00") + " 提交定制需求 | " + AppHost.server().day("2026-12-03 16:20") + " 行程设计完成 | ",
                texts(progress.getWindow().getDecorView()));

        // The bottom button is clickable here because a designed trip exists, unlike the new
        // request in requestACustomTrip.
        assertTrue(detail.findViewById(R.id.bottom_btn).isClickable());
        detail.findViewById(R.id.bottom_btn).performClick();
        Activity product = AppHost.follow(detail);
        View submit = product.findViewById(R.id.custom_product_submit_order);
        TextView money = product.findViewById(R.id.tv_product_money);
        // Both the button and the price arrive with the product reply, so the test waits for both
        // before it lays the screen out.
        AppHost.runUntil(() -> submit.getVisibility() == View.VISIBLE && money.length() > 0, 10000);
        AppHost.firstFrame(product);
        // 2 adults and a child: (1200 + 1500) x 2 + 600
        assertEquals("¥6000", ((TextView) product.findViewById(R.id.tv_product_money)).getText().toString());
        // The cost sheet splits the total: ¥3000 for the car plus ¥3000 for lodging gives the
        // ¥6000 shown as paid.
        product.findViewById(R.id.tv_product_cost).performClick();
        Activity cost = AppHost.follow(product);
        assertEquals("用车 | ¥3000 | 7座商务车含司机 | 住宿 | ¥3000 | 5晚特色客栈 | 保险 | 旅游意外险已含 | 实付：¥6000 | ",
                texts(cost.getWindow().getDecorView()));

        // Confirming asks again in a dialog; once "确定" is tapped the button goes away and the
        // status becomes "待定制师确认".
        tap(submit, "确认行程");
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppHost.runUntil(() -> submit.getVisibility() == View.GONE, 10000);
        assertEquals("待定制师确认", ((TextView) product.findViewById(R.id.tv_custom_detail_status)).getText().toString());
    }

    @Test
    public void orderAndPayTheAcceptedTrip() {
        logIn("13800000903");
        Activity trips = openMyTrips();
        // Row 0 of tab 0 is the accepted trip, which is ready to order.
        Activity product = openTrip(trips, 0, 0);
        assertEquals("提交订单", submitLabel(product));
        // 2 adults: (1200 + 1500) x 2
        assertEquals("¥5400", ((TextView) product.findViewById(R.id.tv_product_money)).getText().toString());
        // "提交订单" opens the order form, which loads the amount to pay.
        tap(product.findViewById(R.id.custom_product_submit_order), "提交订单");
        Activity fill = AppHost.follow(product);
        TextView total = fill.findViewById(R.id.total_amount_tv);
        // less the user's 100 coins
        AppHost.runUntil(() -> total.getText().toString().equals("实付 ¥5300"), 10000);
        // The contact name on the form comes filled in from the user's data.
        assertEquals("王明", ((TextView) fill.findViewById(R.id.name_et)).getText().toString());
        ((CheckBox) fill.findViewById(R.id.protocol_cb)).setChecked(true);
        // The form needs the protocol ticked; after submitting, the cashier starts only when the
        // order reply arrives, so the test waits for the started intent.
        fill.findViewById(R.id.submit_btn).performClick();
        AppHost.runUntil(() -> shadowOf(fill).peekNextStartedActivity() != null, 10000);
        Activity cashier = AppHost.follow(fill);
        TextView amount = cashier.findViewById(R.id.tv_payment_amount);
        AppHost.runUntil(() -> amount.length() > 0, 10000);
        assertEquals("¥5300", amount.getText().toString());

        // Leaving the cashier unpaid: the trip waits for payment, and "支付" opens the cashier again.
        cashier.onBackPressed();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认离开");
        Activity unpaid = AppHost.follow(cashier);
        AppHost.runUntil(() -> "支付".equals(submitLabel(unpaid)), 10000);
        assertEquals("待支付", ((TextView) unpaid.findViewById(R.id.tv_custom_detail_status)).getText().toString());
        tap(unpaid.findViewById(R.id.custom_product_submit_order), "支付");
        Activity desk = AppHost.follow(unpaid);
        AppHost.runUntil(() -> ((TextView) desk.findViewById(R.id.tv_payment_amount)).length() > 0, 10000);
        // Picks paying from the balance before "立即支付".
        desk.findViewById(R.id.layout_balancepay).performClick();
        tap(desk.findViewById(R.id.btn_submit_button), "立即支付");
        View result = desk.findViewById(R.id.pay_result_view);
        // The result view appears only after the payment reply.
        AppHost.runUntil(result::isShown, 10000);
        result.findViewById(R.id.btn_order).performClick();
        Activity paid = AppHost.follow(desk);
        TextView status = paid.findViewById(R.id.tv_custom_detail_status);
        AppHost.runUntil(() -> status.length() > 0, 10000);
        assertEquals("已支付", status.getText().toString());
        // A paid trip shows no submit button.
        assertEquals(null, submitLabel(paid));
    }

    /** Logs in, leaving no screen of the login's own (its permission request) to follow. */
    private static void logIn(String phone) {
        Activity login = AppHost.logIn(phone);
        // getNextStartedActivity removes each queued intent, so looping until null empties the
        // queue and later follow calls cannot pick up the login's own screen.
        while (shadowOf(login).getNextStartedActivity() != null) {
        }
    }

    /** Opens the request screen from the home tile "定制". */
    private static Activity openCustomMade() {
        Activity main = AppHost.openMain();
        // The home feed builds its tiles from a reply, so the test waits until the custom tile
        // exists after layout.
        AppHost.runUntil(() -> AppHost.firstFrame(main).findViewById(R.id.item_main_custom_driving) != null, 10000);
        main.findViewById(R.id.item_main_custom_driving).performClick();
        Activity custom = AppHost.follow(main);
        assertTrue(custom instanceof CustomMadeActivity);
        return custom;
    }

    /** The view of the request screen's step fragment of the given class. */
    private static View step(Activity custom, Class<?> type) {
        // Laying the screen out first makes sure the current step fragment has been added and has
        // a view; the search takes the first fragment of the class, and when there is none the
        // test fails with the class name.
        AppHost.firstFrame(custom);
        for (Fragment fragment : ((FragmentActivity) custom).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Opens "我的行程" from the mine tab's menu. */
    private static Activity openMyTrips() {
        Activity main = AppHost.openMain();
        main.findViewById(R.id.travel_main_navigation_mine).performClick();
        RecyclerView menu = AppHost.firstFrame(main).findViewById(R.id.mine_menu_recycler);
        // Position 2 of the mine menu is the "我的行程" tile.
        menu.getChildAt(2).performClick();
        Activity trips = AppHost.follow(main);
        assertTrue(trips instanceof MyTripActivity);
        return trips;
    }

    private static RecyclerView list(Activity trips, int tab) {
        // The pager's children are the tab pages in tab order, so the tab index also picks the
        // page that holds that tab's list.
        return ((ViewGroup) trips.findViewById(R.id.trip_vp)).getChildAt(tab).findViewById(R.id.my_trip_recycview);
    }

    /** The rows of the trip list on the given tab, once loaded, as "status|product". */
    private static List<String> rows(Activity trips, int tab) {
        // A tab with no rows never meets this condition, so rows only suits tabs that have trips.
        AppHost.runUntil(() -> list(AppHost.firstFrame(trips), tab).getChildCount() > 0, 10000);
        List<String> rows = new ArrayList<>();
        // Only the rows laid out as children are read, which are the rows currently on screen.
        for (int i = 0; i < list(trips, tab).getChildCount(); i++) {
            View row = list(trips, tab).getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.status_tv)).getText() + "|" + ((TextView) row.findViewById(R.id.product_tv)).getText());
        }
        return rows;
    }

    /** Taps "查看行程" on the row of the tab and follows to the loaded trip. */
    private static Activity openTrip(Activity trips, int tab, int row) {
        // Called only so that it waits for the tab's rows to load; its result is not used.
        rows(trips, tab);
        list(trips, tab).getChildAt(row).findViewById(R.id.on_look_travel).performClick();
        Activity product = AppHost.follow(trips);
        // The trip screen is ready once its status text arrives.
        AppHost.runUntil(() -> ((TextView) product.findViewById(R.id.tv_custom_detail_status)).length() > 0, 10000);
        return AppHost.firstFrame(product);
    }

    /** The label of the trip screen's submit button, or null when it is hidden. */
    private static String submitLabel(Activity product) {
        ViewGroup button = product.findViewById(R.id.custom_product_submit_order);
        // The button container's first child is the Button; both INVISIBLE and GONE give null.
        return button.getVisibility() == View.VISIBLE ? ((Button) button.getChildAt(0)).getText().toString() : null;
    }

    /** Taps the button labelled so inside a GeneralButton. */
    private static void tap(View generalButton, String label) {
        // The failure message names the label that was not found.
        assertTrue("no button " + label, tapText(generalButton, label));
    }

    /** Taps the view showing the given text. */
    private static boolean tapText(View view, String text) {
        // performClick returns true only when a click listener ran, so a matching label with no
        // listener counts as not tapped and the search goes on depth-first; the first match that
        // handles the click wins.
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
        // Hidden and empty TextViews are skipped; each shown text is followed by " | ", and
        // recursion keeps the layout order.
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
}
