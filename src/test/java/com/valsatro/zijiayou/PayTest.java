package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.ixvevik.sineo.library.bean.PayMethod;
import com.valsatro.zijiayou.travel.ui.activity.TravelMainActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** The cashier: the order to pay and its deadline, paying by balance, and the billing services. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    private static JsonObject server(String json) {
        return new JsonParser().parse(json).getAsJsonObject();
    }

    @Test
    public void balancePaysTheOrderBeforeItsDeadline() {
        String phone = "13800000081";
        Activity cashier = Booking.placeOrder(phone);
        int orderId = cashier.getIntent().getIntExtra("ORDER_ID_PARAM", 0);
        AppHost.runUntil(() -> Booking.text(cashier, R.id.tv_paymethod_describe).equals("(¥10000可用)"), 10000);
        // two adults at 899, less 100 coins
        assertEquals("¥1698", Booking.text(cashier, R.id.tv_payment_amount));
        assertEquals(String.valueOf(orderId), Booking.text(cashier, R.id.tv_payment_orderid));
        assertEquals("京郊古北水镇2日游", Booking.text(cashier, R.id.tv_payment_order_desc));
        String submitted = server(AppHost.server().orderState(phone, orderId)).getAsJsonObject("status_time").get("order_submited").getAsString();
        String deadline = LocalDateTime.parse(submitted, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).plusHours(48)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        assertEquals("请于   " + deadline + " 之前完成支付，超时该订单自动取消", Booking.text(cashier, R.id.tv_payment_time));

        cashier.findViewById(R.id.layout_balancepay).performClick();
        Booking.tap(cashier, "立即支付");
        AppHost.runUntil(() -> "支付成功".equals(Booking.text(cashier, R.id.tv_pay_desc)), 10000);
        assertEquals("ORDER_PAID", server(AppHost.server().orderState(phone, orderId)).get("status").getAsString());
        assertEquals(8302, server(AppHost.server().userState(phone)).getAsJsonObject("account").get("available_amount").getAsInt());
        Booking.tap(cashier, "回到首页");
        assertTrue(AppHost.follow(cashier) instanceof TravelMainActivity);
    }

    /** The app of that package is on the phone. */
    private static void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    @Test
    public void billingServicesLeaveTheOrderUnpaidUntilTheyTellTheServer() {
        String phone = "13800000082";
        Activity cashier = Booking.placeOrder(phone);
        int orderId = cashier.getIntent().getIntExtra("ORDER_ID_PARAM", 0);
        AppHost.runUntil(() -> Booking.text(cashier, R.id.tv_payment_amount).equals("¥1698"), 10000);

        // Alipay's stand-in answers that nothing was paid
        install("com.eg.android.AlipayGphone");
        cashier.findViewById(R.id.layout_alipay).performClick();
        Booking.tap(cashier, "立即支付");
        AppHost.runUntil(() -> shadowOf(cashier).peekNextStartedActivity() != null, 10000);
        Activity alipay = AppHost.follow(cashier);
        AppHost.runUntil(alipay::isFinishing, 5000);
        Booking.returnResult(cashier, alipay);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals("ORDER_SUBMITTED", server(AppHost.server().orderState(phone, orderId)).get("status").getAsString());

        // WeChat's SDK can't hand this WeChat the payment: unpaid again
        install("com.tencent.mm");
        cashier.findViewById(R.id.layout_wechatpay).performClick();
        Booking.tap(cashier, "立即支付");
        AppHost.runUntil(() -> shadowOf(cashier).peekNextStartedActivity() != null, 10000);
        Activity wechat = AppHost.follow(cashier);
        String tn = ((PayMethod) wechat.getIntent().getSerializableExtra(PayMethod.Companion.getLoadingEntityTag())).getTn();
        AppHost.runUntil(wechat::isFinishing, 5000);
        Booking.returnResult(cashier, wechat);
        assertEquals("微信支付启动失败", ShadowToast.getTextOfLatestToast());
        assertEquals("ORDER_SUBMITTED", server(AppHost.server().orderState(phone, orderId)).get("status").getAsString());

        // once WeChat tells the server of the payment the order is paid, and can't be paid again
        AppHost.server().billingPaid(tn);
        assertEquals("ORDER_PAID", server(AppHost.server().orderState(phone, orderId)).get("status").getAsString());
        cashier.findViewById(R.id.layout_balancepay).performClick();
        Booking.tap(cashier, "立即支付");
        AppHost.runUntil(() -> "订单已付款，不能支付".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void nothingToPayIsPaidAtOnce() {
        String phone = "13800000083";
        AppHost.server().giveCoupon(phone, "{\"id\": \"FULL\", \"name\": \"全额券\", \"amount\": 2000, \"multi_select\": 1, \"used\": 0,"
                + " \"start_date\": \"2026-01-01 00:00\", \"expdate\": \"2030-12-31 23:59\"}");
        Activity cashier = Booking.placeOrder(phone);
        assertEquals("支付成功", Booking.text(cashier, R.id.tv_pay_desc));
        JsonObject order = server(AppHost.server().orderState(phone, cashier.getIntent().getIntExtra("ORDER_ID_PARAM", 0)));
        assertEquals("ORDER_PAID", order.get("status").getAsString());
        assertEquals(0, order.get("total_amount").getAsInt());
        assertEquals(10000, server(AppHost.server().userState(phone)).getAsJsonObject("account").get("available_amount").getAsInt());
    }
}
