/*
 * Tests the self-drive order form for one package. A visitor fills in contact details and must
 * tick the agreement, and submitting sends them to log in. After login the account's coins come
 * off the total, and phone and ID checks block submitting. A remark and the cost breakdown are
 * checked before the order is placed and the server's saved copy is compared. A second test gives
 * a member a set of coupons and checks which ones come off automatically and how a manual pick
 * changes the total. coupon builds each coupon's JSON, and EXPDATE is its default expiry text.
 */
package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsatro.zijiayou.travel.ui.activity.CashierDeskActivity;
import com.valsatro.zijiayou.travel.ui.activity.CostDetailSelfActivity;
import com.valsatro.zijiayou.travel.ui.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** The order form: contact, agreement, login, remark, cost breakdown, coupons and coins, submitting. */
@RunWith(RobolectricTestRunner.class)
public class OrderFormTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    @Test
    public void formNeedsContactAgreementAndLoginThenPlacesTheOrder() {
        Activity fill = Booking.orderForm(Booking.packageFor("海南环岛7日自驾游"));
        // A visitor sees the undiscounted total of 4880.
        AppHost.runUntil(() -> Booking.text(fill, R.id.total_amount_tv).equals("实付 ¥4880"), 10000);
        ((EditText) fill.findViewById(R.id.name_et)).setText("张三");
        ((EditText) fill.findViewById(R.id.phone_et)).setText("1380000");
        // Name and phone filled in are not enough; submit stays unclickable until the agreement
        // box is ticked.
        assertFalse(fill.findViewById(R.id.submit_btn).isClickable());
        fill.findViewById(R.id.protocol_cb).performClick();
        assertTrue(fill.findViewById(R.id.submit_btn).isClickable());

        // a visitor logs in first; then the coins of the account come off
        fill.findViewById(R.id.submit_btn).performClick();
        Activity login = AppHost.follow(fill);
        assertTrue(login instanceof LoginActivity);
        Booking.logInOn(login, "13907070071");
        Booking.returnResult(fill, login);
        // After login, 100 coins of the account come off: 4880 - 100 = 4780.
        AppHost.runUntil(() -> Booking.text(fill, R.id.total_amount_tv).equals("实付 ¥4780"), 10000);

        fill.findViewById(R.id.submit_btn).performClick();
        // The seven-digit phone entered earlier is only rejected now that the member is logged in.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) fill.findViewById(R.id.phone_et)).setText("13907070071");
        ((EditText) fill.findViewById(R.id.idcard_et)).setText("1101011990");
        fill.findViewById(R.id.submit_btn).performClick();
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        // Neither failed check started any screen.
        assertNull(shadowOf(fill).peekNextStartedActivity());
        ((EditText) fill.findViewById(R.id.idcard_et)).setText("");

        // The remark screen returns its text when its title text is tapped, and returnResult then
        // hands the result to the form.
        fill.findViewById(R.id.other_ll).performClick();
        Activity other = AppHost.follow(fill);
        ((EditText) other.findViewById(R.id.content_et)).setText("需要儿童座椅");
        other.findViewById(R.id.title_text).performClick();
        Booking.returnResult(fill, other);

        fill.findViewById(R.id.cost_detail_tv).performClick();
        Activity cost = AppHost.follow(fill);
        assertTrue(cost instanceof CostDetailSelfActivity);
        assertEquals("¥1260", Booking.text(cost, R.id.rentCarTotal));
        // The breakdown's amount to pay matches the form's total after coins.
        assertEquals("实付：¥4780", Booking.text(cost, R.id.realPay));

        fill.findViewById(R.id.submit_btn).performClick();
        // Placing the order is asynchronous, so the test waits for the cashier to be started.
        AppHost.runUntil(() -> shadowOf(fill).peekNextStartedActivity() != null, 10000);
        Activity cashier = AppHost.follow(fill);
        assertTrue(cashier instanceof CashierDeskActivity);
        int orderId = cashier.getIntent().getIntExtra("ORDER_ID_PARAM", 0);
        // The order saved by the server for this member is read back by the id the cashier was
        // given.
        JsonObject order = new JsonParser().parse(AppHost.server().orderState("13907070071", orderId)).getAsJsonObject();
        assertEquals("张三", order.getAsJsonObject("contact").get("name").getAsString());
        assertEquals("需要儿童座椅", order.get("other_demand").getAsString());
        assertEquals("ORDER_SUBMITTED", order.get("status").getAsString());
    }

    /** A coupon as the coupon store keeps it, valid from a year ago to four years on unless the terms say otherwise. */
    static String coupon(String id, int multiSelect, String terms) {
        // The fixed default expiry comes right after start_date, so a caller can remove it by
        // replacing EXPDATE and pass its own in terms.
        return "{\"id\": \"" + id + "\", \"name\": \"" + id + "\", \"category\": \"ZIJIAYOU\", \"used\": 0, \"multi_select\": "
                + multiSelect + ", \"start_date\": \"" + LocalDate.now().minusYears(1) + " 00:00\"" + EXPDATE + ", " + terms + "}";
    }

    /**
     * Computed once when the class loads, four years after that day; it must match exactly for the
     * replace calls below to remove it.
     */
    private static final String EXPDATE = ", \"expdate\": \"" + LocalDate.now().plusYears(4) + " 23:59\"";

    @Test
    public void couponsAndCoinsComeOffByTheirRules() {
        String phone = "13907070072";
        // S200 and R90 are single-select (0), C10 to C60 multi-select (1); S200 needs 2000 and the
        // SELFHELP channel, and R90 caps its 10% at 300.
        AppHost.server().giveCoupon(phone, coupon("S200", 0, "\"amount\": 200, \"amount_desc\": \"满2000元可用\", \"conditions\": {\"channel_codes\": [\"SELFHELP\"]}"));
        AppHost.server().giveCoupon(phone, coupon("R90", 0, "\"ratio\": \"9折\", \"amount_desc\": \"最高减300元\""));
        for (int amount = 10; amount <= 60; amount += 10) {
            AppHost.server().giveCoupon(phone, coupon("C" + amount, 1, "\"amount\": " + amount));
        }
        // not usable here: another channel, expired, below its threshold, spent
        AppHost.server().giveCoupon(phone, coupon("M100", 1, "\"amount\": 100, \"conditions\": {\"channel_codes\": [\"MOTORCADE\"]}"));
        // Replacing EXPDATE leaves only this coupon's own expiry, ten months ago, rather than two
        // expdate keys.
        AppHost.server().giveCoupon(phone, coupon("OLD", 1, "\"amount\": 500, \"expdate\": \"" + LocalDate.now().minusMonths(10) + " 23:59\"").replace(EXPDATE, ""));
        AppHost.server().giveCoupon(phone, coupon("BIG", 0, "\"amount\": 1000, \"amount_desc\": \"满9000元可用\""));
        // Only the used flag changes, from 0 to 1.
        AppHost.server().giveCoupon(phone, coupon("USED", 1, "\"amount\": 80").replace("\"used\": 0", "\"used\": 1"));

        Activity fill = Booking.orderForm(Booking.packageFor("海南环岛7日自驾游"));
        // A visitor's coupon field reads "点击登录 " with a trailing space, and tapping its row leads
        // to login.
        AppHost.runUntil(() -> Booking.text(fill, R.id.coupons_amount_tv).equals("点击登录 "), 10000);
        ((View) fill.findViewById(R.id.coupons_amount_tv).getParent()).performClick();
        Activity login = AppHost.follow(fill);
        Booking.logInOn(login, phone);
        Booking.returnResult(fill, login);
        // the best single coupon (10% off, at most 300) and the five largest cash coupons (200), 100 coins
        AppHost.runUntil(() -> Booking.text(fill, R.id.total_amount_tv).equals("实付 ¥4280"), 10000);
        assertEquals("¥500", Booking.text(fill, R.id.coupons_amount_tv));

        ((View) fill.findViewById(R.id.coupons_amount_tv).getParent()).performClick();
        Activity coupons = AppHost.follow(fill);
        RecyclerView singles = coupons.findViewById(R.id.couponsViewPager).findViewById(R.id.couponRecyclerView);
        AppHost.firstFrame(coupons);
        // Only S200 and R90 are listed as singles; BIG's 9000 threshold keeps it out.
        assertEquals(2, singles.getAdapter().getItemCount());
        singles.findViewHolderForAdapterPosition(0).itemView.performClick();
        Booking.tap(coupons, "确定");
        Booking.returnResult(fill, coupons);
        // 200 off instead of 300
        AppHost.runUntil(() -> Booking.text(fill, R.id.total_amount_tv).equals("实付 ¥4380"), 10000);
        assertEquals("¥400", Booking.text(fill, R.id.coupons_amount_tv));
    }
}
