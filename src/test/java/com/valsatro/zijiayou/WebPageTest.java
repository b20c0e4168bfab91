package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valsatro.zijiayou.travel.ui.activity.GeneralWebViewActivity;
import com.valsatro.zijiayou.travel.ui.activity.LoginActivity;
import com.valsatro.zijiayou.travel.ui.activity.PayLoadingActivity;
import com.valsatro.zijiayou.travel.ui.activity.ShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** The app's web pages: the page asked for with the app's parameters, and the wktrip: bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        // The share test adds an installed client and changes the answer; both are restored so the
        // next test starts from the same state.
        ShareSDK.installedClients.clear();
        ShareSDK.clientAnswer = 1;
    }

    /** Opens a city's page from the destinations tab. */
    private static Activity openCityPage(String city) {
        PackageListTest.dropStarts();
        Activity main = AppHost.openMain();
        main.findViewById(R.id.travel_main_navigation_address).performClick();
        AppHost.runUntil(() -> PackageListTest.find(main.findViewById(R.id.package_list_pager), city) != null, 10000);
        View tile = PackageListTest.find(main.findViewById(R.id.package_list_pager), city);
        // The text found is inside the tile, so the walk climbs to the RecyclerView's direct
        // child, the item view that takes the click.
        while (!(tile.getParent() instanceof RecyclerView)) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        Activity page = AppHost.follow(main);
        assertTrue(page instanceof GeneralWebViewActivity);
        return page;
    }

    /** The page navigates to a link, as a tap or its script would. */
    private static void navigate(Activity page, String url) {
        WebView web = page.findViewById(R.id.webView1);
        // Calling the client directly runs the app's link handling without any page or script
        // behind it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    private static String bridge(String path, String params) {
        return "wktrip://app/" + path + "?params=" + Uri.encode(params);
    }

    private static String lastLoaded(Activity page) {
        // Callbacks to the page are loaded as javascript: URLs, so the last loaded URL shows what
        // the app answered.
        return shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    @Test
    public void aPageOfAnotherSiteGetsNoLoginDetails() {
        AppHost.logIn("13800000605");
        Activity product = PackageListTest.openProduct(R.id.item_main_self_driving, "海南环岛7日自驾游");
        product.findViewById(R.id.package_info_call).performClick();
        Activity page = AppHost.follow(product);
        navigate(page, bridge("login", "{\"callbacks\":{\"success\":\"onLogin\"}}"));
        // On another site's page the login bridge gets no answer: the last URL stays that site's
        // page rather than a javascript: callback.
        assertTrue(lastLoaded(page).startsWith("https://www.sobot.com/"));
    }

    @Test
    public void cityPageLoadsWithAppParametersAndTheBridgeHandsOnAndAnswers() {
        Activity page = openCityPage("三亚");
        // The city page is loaded from the server root with the app's source, version and
        // OS-version parameters appended.
        assertTrue(lastLoaded(page).startsWith(AppHost.serverRoot() + "h5/city/sanya?&source=ZJYAPP&appVersion=3.2.0&deviceOSVersion="));

        navigate(page, bridge("pagetitle", "{\"title\":\"三亚攻略\"}"));
        assertEquals("三亚攻略", ((TextView) page.findViewById(R.id.title_name)).getText().toString());

        // A tel link is not loaded in the web view; it starts an ACTION_VIEW intent instead.
        navigate(page, "tel://4000000000");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());

        // login: the login screen; backed out of, the page's login_return callback
        navigate(page, bridge("login", "{\"callbacks\":{\"success\":\"onLogin\",\"login_return\":\"onBack\"}}"));
        Activity back = AppHost.follow(page);
        back.onBackPressed();
        // Backing out of login returns a result that makes the app call the page's login_return
        // callback.
        shadowOf(page).receiveResult(back.getIntent(), shadowOf(back).getResultCode(), shadowOf(back).getResultIntent());
        assertEquals("javascript:onBack()", lastLoaded(page));
        // logged in there, the page's success callback with the user
        navigate(page, bridge("login", "{\"callbacks\":{\"success\":\"onLogin\",\"login_return\":\"onBack\"}}"));
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Activity done = AppHost.logIn("13800000604");
        // The result of a real login is handed back, and the app calls success with the user's
        // details, which include the phone.
        shadowOf(page).receiveResult(login, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        assertTrue(lastLoaded(page).startsWith("javascript:onLogin({"));
        assertTrue(lastLoaded(page).contains("13800000604"));

        // pay: the paying screen (no WeChat here, so unpaid), then the page's failed callback.
        navigate(page, bridge("pay", "{\"payMethod\":6,\"orderid\":\"R1001\",\"price\":100,\"callbacks\":{\"success\":\"paid\",\"failed\":\"unpaid\"}}"));
        Activity paying = AppHost.follow(page);
        assertTrue(paying instanceof PayLoadingActivity);
        // Without WeChat available the paying screen finishes on its own, unpaid.
        AppHost.runUntil(paying::isFinishing, 10000);
        shadowOf(page).receiveResult(paying.getIntent(), shadowOf(paying).getResultCode(), shadowOf(paying).getResultIntent());
        // The unpaid result calls the page's failed callback.
        assertTrue(lastLoaded(page).startsWith("javascript:unpaid("));

        // share: the share panel, and the client's answer back to the page's callback.
        ShareSDK.installedClients.add(Wechat.NAME);
        // WeChat is marked installed so the share panel lists it; with this answer from the client
        // the page gets its failed callback.
        ShareSDK.clientAnswer = 2;
        navigate(page, bridge("share", "{\"type\":4,\"title\":\"三亚\",\"shareUrl\":\"" + AppHost.serverRoot()
                + "h5/city/sanya\",\"callbacks\":{\"success\":\"shared\",\"failed\":\"notShared\"}}"));
        Activity share = AppHost.follow(page);
        assertTrue(share instanceof ShareActivity);
        PackageListTest.row(share.findViewById(R.id.share_recycler), "微信").performClick();
        // The callback may arrive after the tap returns, so the test waits for it.
        AppHost.runUntil(() -> "javascript:notShared()".equals(lastLoaded(page)), 10000);
    }
}
