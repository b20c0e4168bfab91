package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/** The order form: contact, agreement, login, remark, cost breakdown, coupons and coins, submitting. */
@RunWith(RobolectricTestRunner.class)
public class OrderFormTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    @Test
    public void formNeedsContactAgreementAndLoginThenPlacesTheOrder() {
        Activity fill = Booking.orderForm(Booking.packageFor("海南环岛7日自驾游", "2026-12-20"));
        AppHost.runUntil(() -> Booking.text(fill, R.id.total_amount_tv).equals("实付 ¥4880"), 10000);
        ((EditText) fill.findViewById(R.id.name_et)).setText("张三");
        ((EditText) fill.findViewById(R.id.phone_et)).setText("1380000");
        assertFalse(fill.findViewById(R.id.submit_btn).isClickable());
        fill.findViewById(R.id.protocol_cb).performClick();
        assertTrue(fill.findViewById(R.id.submit_btn).isClickable());

        // a visitor logs in first; then the coins of the account come off
        fill.findViewById(R.id.submit_btn).performClick();
        Activity login = AppHost.follow(fill);
        assertTrue(login instanceof LoginActivity);
        Booking.logInOn(login, "13800000071");
        Booking.returnResult(fill, login);
        AppHost.runUntil(() -> Booking.text(fill, R.id.total_amount_tv).equals("实付 ¥4780"), 10000);

        fill.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) fill.findViewById(R.id.phone_et)).setText("13800000071");
        ((EditText) fill.findViewById(R.id.idcard_et)).setText("1101011990");
        fill.findViewById(R.id.submit_btn).performClick();
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(fill).peekNextStartedActivity());
        ((EditText) fill.findViewById(R.id.idcard_et)).setText("");

        fill.findViewById(R.id.other_ll).performClick();
        Activity other = AppHost.follow(fill);
        ((EditText) other.findViewById(R.id.content_et)).setText("需要儿童座椅");
        other.findViewById(R.id.title_text).performClick();
        Booking.returnResult(fill, other);

        fill.findViewById(R.id.cost_detail_tv).performClick();
        Activity cost = AppHost.follow(fill);
        assertTrue(cost instanceof CostDetailSelfActivity);
        assertEquals("¥1260", Booking.text(cost, R.id.rentCarTotal));
        assertEquals("实付：¥4780", Booking.text(cost, R.id.realPay));

        fill.findViewById(R.id.submit_btn).performClick();
        AppHost.runUntil(() -> shadowOf(fill).peekNextStartedActivity() != null, 10000);
        Activity cashier = AppHost.follow(fill);
        assertTrue(cashier instanceof CashierDeskActivity);
        int orderId = cashier.getIntent().getIntExtra("ORDER_ID_PARAM", 0);
        JsonObject order = new JsonParser().parse(AppHost.server().orderState("13800000071", orderId)).getAsJsonObject();
        assertEquals("张三", order.getAsJsonObject("contact").get("name").getAsString());
        assertEquals("需要儿童座椅", order.get("other_demand").getAsString());
        assertEquals("ORDER_SUBMITTED", order.get("status").getAsString());
    }
}
