/*
 * Drives the cashier screen end to end against the stub backend that AppHost starts. Booking
 * places an order, and the test checks the cashier's amount, order number, description and
 * deadline against the server's own record of that order. It then picks a pay method and taps
 * "立即支付". Alipay and WeChat leave the app, so each is simulated by installing its package in the
 * shadow package manager, following the screen the cashier starts, and handing that screen's
 * result back. Each test uses its own phone number, so accounts and orders on the shared server
 * never mix.
 */
package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.ixvevik.sineo.library.bean.PayMethod;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valsatro.zijiayou.travel.ui.activity.TravelMainActivity;
import com.valsatro.zijiayou.wxapi.WXPayEntryActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        // Runs before every test, so each test can read order and account state through
        // AppHost.server().
        AppHost.startServer();
    }

    private static JsonObject server(String json) {
        // Server state calls answer with a JSON string; the tests read status, status_time and
        // account fields from the parsed object.
        return new JsonParser().parse(json).getAsJsonObject();
    }

    @Test
    public void balancePaysTheOrderBeforeItsDeadline() {
        String phone = "13907070081";
        Activity cashier = Booking.placeOrder(phone);
        // The cashier is opened with the order id as an int extra, and a missing extra would read
        // as 0.
        int orderId = cashier.getIntent().getIntExtra("ORDER_ID_PARAM", 0);
        // Waiting for the balance text means the account has loaded, so the later balance payment
        // has funds to draw on.
        AppHost.runUntil(() -> Booking.text(cashier, R.id.tv_paymethod_describe).equals("(¥10000可用)"), 10000);
        // two adults at 899, less 100 coins
        assertEquals("¥1698", Booking.text(cashier, R.id.tv_payment_amount));
        assertEquals(String.valueOf(orderId), Booking.text(cashier, R.id.tv_payment_orderid));
        assertEquals("京郊古北水镇2日游", Booking.text(cashier, R.id.tv_payment_order_desc));
        String submitted = server(AppHost.server().orderState(phone, orderId)).getAsJsonObject("status_time").get("order_submited").getAsString();
        // The deadline is the server's submission time plus 48 hours, cut to minutes: a submission
        // at 09:15:30 shows 09:15 two days later.
        String deadline = LocalDateTime.parse(submitted, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).plusHours(48)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        assertEquals("请于   " + deadline + " 之前完成支付，超时该订单自动取消", Booking.text(cashier, R.id.tv_payment_time));

        // The method must be selected before "立即支付" is tapped, because the tap pays with whichever
        // method is selected.
        cashier.findViewById(R.id.layout_balancepay).performClick();
        Booking.tap(cashier, "立即支付");
        AppHost.runUntil(() -> "支付成功".equals(Booking.text(cashier, R.id.tv_pay_desc)), 10000);
        assertEquals("ORDER_PAID", server(AppHost.server().orderState(phone, orderId)).get("status").getAsString());
        // 10000 − 1698 = 8302, so exactly the order amount left the available balance.
        assertEquals(8302, server(AppHost.server().userState(phone)).getAsJsonObject("account").get("available_amount").getAsInt());
        Booking.tap(cashier, "回到首页");
        // "回到首页" must lead back to the main travel screen.
        assertTrue(AppHost.follow(cashier) instanceof TravelMainActivity);
    }

    /** The app of that package is on the phone. */
    private static void install(String packageName) {
        // Only the package name is set, which is all the Alipay path in this test needs to find
        // the app installed.
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    @Test
    public void billingServicesPayOnlyWhenTheServerHasTheirNotice() {
        String phone = "13907070082";
        Activity cashier = Booking.placeOrder(phone);
        int orderId = cashier.getIntent().getIntExtra("ORDER_ID_PARAM", 0);
        // This test never pays by balance, so it waits on the amount rather than the balance line.
        AppHost.runUntil(() -> Booking.text(cashier, R.id.tv_payment_amount).equals("¥1698"), 10000);

        // Alipay's stand-in answers that nothing was paid
        install("com.eg.android.AlipayGphone");
        cashier.findViewById(R.id.layout_alipay).performClick();
        Booking.tap(cashier, "立即支付");
        // peek leaves the started intent in place so that AppHost.follow can still take it.
        AppHost.runUntil(() -> shadowOf(cashier).peekNextStartedActivity() != null, 10000);
        Activity alipay = AppHost.follow(cashier);
        // The started screen finishes by itself; waiting for that ensures its result code is set
        // before returnResult reads it.
        AppHost.runUntil(alipay::isFinishing, 5000);
        Booking.returnResult(cashier, alipay);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        // A cancelled payment leaves the order submitted, so it can still be paid by another
        // method.
        assertEquals("ORDER_SUBMITTED", server(AppHost.server().orderState(phone, orderId)).get("status").getAsString());

        // WeChat says it paid, but the server has had no notice: pay/query answers FAIL
        installWeChat();
        // With noticed false the server has no record for the billing id, so its query fails even
        // though WeChat reports errCode 0.
        payByWeChat(cashier, false);
        AppHost.runUntil(() -> "支付失败".equals(Booking.text(cashier, R.id.tv_pay_desc)), 10000);
        assertEquals("ORDER_SUBMITTED", server(AppHost.server().orderState(phone, orderId)).get("status").getAsString());

        // again, and this time WeChat's notice reaches the server first: SUCCESS, the order is paid
        cashier.onBackPressed();
        // The second attempt records the server notice first, so the same WeChat answer now ends
        // in success.
        payByWeChat(cashier, true);
        AppHost.runUntil(() -> "支付成功".equals(Booking.text(cashier, R.id.tv_pay_desc)), 10000);
        assertEquals("ORDER_PAID", server(AppHost.server().orderState(phone, orderId)).get("status").getAsString());
    }

    /** WeChat with its pay entry, as its manifest names it for the SDK. */
    private static void installWeChat() {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.tencent.mm";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.metaData = new Bundle();
        // The WeChat SDK reads this metadata from the installed package to find its pay entry;
        // payByWeChat asserts that the pay request is sent to com.tencent.mm.
        app.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /**
     * Pays by WeChat at the cashier: WeChat takes the payment and answers "paid" to the app's
     * WXPayEntryActivity, as it does, after its notice to the server if noticed.
     */
    private static void payByWeChat(Activity cashier, boolean noticed) {
        cashier.findViewById(R.id.layout_wechatpay).performClick();
        Booking.tap(cashier, "立即支付");
        AppHost.runUntil(() -> shadowOf(cashier).peekNextStartedActivity() != null, 10000);
        Activity loading = AppHost.follow(cashier);
        // The loading screen carries a PayMethod under the tag from PayMethod.Companion, and its
        // tn is the billing id that ties the server's notice to WeChat's answer.
        String tn = ((PayMethod) loading.getIntent().getSerializableExtra(PayMethod.Companion.getLoadingEntityTag())).getTn();
        // getNextStartedActivity consumes the intent, checking that the loading screen sent the
        // pay request to WeChat's package.
        assertEquals("com.tencent.mm", shadowOf(loading).getNextStartedActivity().getComponent().getPackageName());
        if (noticed) {
            // The notice must reach the server before WeChat's answer arrives, because the answer
            // triggers the app's query.
            AppHost.server().billingPaid(tn);
        }
        PayResp paid = new PayResp();
        // An errCode of 0 is PayResp's success code, and prepayId carries the tn so the answer
        // matches this billing.
        paid.errCode = 0;
        paid.prepayId = tn;
        Bundle answer = new Bundle();
        // toBundle writes the response fields as extras, the form in which the SDK delivers them.
        paid.toBundle(answer);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // The extras mimic WeChat's delivery: the sending package, SDK version and content, plus a
        // checksum made by the SDK's own channel helper over those same three values, so the entry
        // activity accepts the message.
        Intent fromWeChat = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 638058496).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 638058496, "com.tencent.mm"));
        // Setting up WXPayEntryActivity hands it the answer; the loading screen is expected to
        // finish in response, and the next line waits for that.
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup();
        AppHost.runUntil(loading::isFinishing, 5000);
        // The loading screen's result goes back to the cashier, which then shows success or
        // failure.
        Booking.returnResult(cashier, loading);
    }

    @Test
    public void nothingToPayIsPaidAtOnce() {
        String phone = "13907070083";
        // A coupon worth 2000 exceeds the 1698 order, which leaves nothing to pay.
        AppHost.server().giveCoupon(phone, OrderFormTest.coupon("FULL", 1, "\"amount\": 2000"));
        Activity cashier = Booking.placeOrder(phone);
        // This is checked without waiting, so the paid state is already shown when placeOrder
        // returns.
        assertEquals("支付成功", Booking.text(cashier, R.id.tv_pay_desc));
        JsonObject order = server(AppHost.server().orderState(phone, cashier.getIntent().getIntExtra("ORDER_ID_PARAM", 0)));
        assertEquals("ORDER_PAID", order.get("status").getAsString());
        assertEquals(0, order.get("total_amount").getAsInt());
        // The balance is still 10000, because a zero total draws nothing from the account.
        assertEquals(10000, server(AppHost.server().userState(phone)).getAsJsonObject("account").get("available_amount").getAsInt());
    }
}
