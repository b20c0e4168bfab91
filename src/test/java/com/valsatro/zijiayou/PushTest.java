/*
 * Broadcasts JPush's "notification opened" action with a JSON extra, as the JPush service does,
 * and checks which screen the app's receiver starts: "ORDER" opens the order detail, "URL" opens
 * the general web view, and an empty extra opens the launcher screen.
 */
package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixvevik.sineo.library.city.WebViewParams;
import com.valsatro.zijiayou.travel.ui.activity.GeneralWebViewActivity;
import com.valsatro.zijiayou.travel.ui.activity.OrderDetailActivity;
import com.valsatro.zijiayou.travel.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** An opened JPush notification, broadcast as the JPush service does, routes to its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static Intent open(String extra) {
        Application app = RuntimeEnvironment.getApplication();
        // Sending to the app's own package keeps the broadcast within the app, where its receiver
        // handles it.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        // Idling lets the receiver run before the started intent is read; that intent is null if
        // nothing started.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        return started;
    }

    @Test
    public void openedNotificationsRouteByForward() {
        Intent order = open("{\"forward\":\"ORDER\",\"order_id\":\"5001\"}");
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        Intent page = open("{\"forward\":\"URL\",\"URL\":\"https://example.com/news\"}");
        assertEquals(GeneralWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The URL reaches the web view through a WebViewParams under "WEBVIEWCONFIG".
        assertEquals("https://example.com/news", ((WebViewParams) page.getSerializableExtra("WEBVIEWCONFIG")).getUrl());
        // With the app not running, home is the app's launcher intent.
        Intent home = open("{}");
        assertEquals(SplashActivity.class.getName(), home.getComponent().getClassName());
    }
}
