/*
 * Runs the app from launch against the stub backend. Accepting privacy leads to a home feed filled
 * from the server, and a banner on it opens its page. Declining closes the splash without starting
 * anything.
 */
package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.ixvevik.sineo.library.city.WebViewParams;
import com.valsatro.zijiayou.travel.widget.banner.BannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        // This is called before each test, but the server is created only once per JVM.
        AppHost.startServer();
    }

    @Test
    public void launchAcceptPrivacyShowsHomeFeedFromServer() {
        Activity splash = AppHost.launch();
        AppHost.tapPrivacy(R.id.wk_pub_dialog_member_agree);
        Activity main = AppHost.followToMain(splash);
        RecyclerView feed = main.findViewById(R.id.travel_main_recycler);
        // Waits until more than five items have arrived, then checks the exact count below.
        AppHost.runUntil(() -> feed.getAdapter().getItemCount() > 5, 10000);
        assertEquals(3 + 3 + 2, feed.getAdapter().getItemCount());
        // the second banner, 暑期特惠, opens its page
        AppHost.firstFrame(main);
        ((BannerView) main.findViewById(R.id.item_banner)).onItemClick(1);
        // onItemClick takes a zero-based position, so 1 is the second banner. The page it starts
        // carries its WebViewParams in the WEBVIEWCONFIG extra.
        WebViewParams page = (WebViewParams) shadowOf(main).getNextStartedActivity().getSerializableExtra("WEBVIEWCONFIG");
        assertEquals(AppHost.serverRoot() + "h5/activity/summer", page.getUrl());
    }

    @Test
    public void decliningPrivacyClosesSplash() {
        Activity splash = AppHost.launch();
        AppHost.tapPrivacy(R.id.wk_pub_dialog_member_disagree);
        assertTrue(splash.isFinishing());
        // After a decline, no activity may be queued.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
