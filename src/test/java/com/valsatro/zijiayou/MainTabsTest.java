package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.ixvevik.sineo.library.widget.CheckVersionDialog;
import com.valsatro.zijiayou.travel.ui.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubserver.BackendStubServer;

/** The main screen's tabs and its version check, each fed by the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    @Test
    public void destinationsTabGroupsCitiesByProvince() {
        Activity main = AppHost.openMain();
        main.findViewById(R.id.travel_main_navigation_address).performClick();
        TabLayout provinces = main.findViewById(R.id.package_list_tab_layout);
        AppHost.runUntil(() -> provinces.getTabCount() > 0, 10000);
        assertEquals(2, provinces.getTabCount());
        assertEquals("海南", provinces.getTabAt(0).getText().toString());
        assertEquals("四川", provinces.getTabAt(1).getText().toString());
    }

    @Test
    public void tripManagerTabLoadsItsPage() {
        Activity main = AppHost.openMain();
        main.findViewById(R.id.travel_main_navigation_manager).performClick();
        WebView page = main.findViewById(R.id.manager_webView);
        assertEquals(AppHost.serverRoot() + "web/tour_manager", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void mineTabSendsVisitorToLogin() {
        Activity main = AppHost.openMain();
        main.findViewById(R.id.travel_main_navigation_mine).performClick();
        main.findViewById(R.id.mine_user_name).performClick();
        assertTrue(AppHost.follow(main) instanceof LoginActivity);
    }

    @Test
    public void newerReleaseIsOfferedAndIgnoringItLoadsTheFeed() throws Exception {
        Path data = Files.createTempFile("data", ".json");
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        Files.write(data, json.replace("\"version\": \"3.2.0\"", "\"version\": \"3.3.0\"").getBytes(StandardCharsets.UTF_8));
        BackendStubServer newer = new BackendStubServer(data);
        System.setProperty("zijiayou.server", newer.start());
        try {
            Activity main = AppHost.openMain();
            RecyclerView feed = main.findViewById(R.id.travel_main_recycler);
            AppHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof CheckVersionDialog, 10000);
            Dialog offer = ShadowDialog.getLatestDialog();
            RecyclerView notes = offer.findViewById(R.id.dialog_version_recycler);
            assertEquals(2, notes.getAdapter().getItemCount());
            assertEquals(3, feed.getAdapter().getItemCount());

            offer.findViewById(R.id.dialog_version_ignore).performClick();
            AppHost.runUntil(() -> feed.getAdapter().getItemCount() > 3, 10000);
            assertTrue(!offer.isShowing());
        } finally {
            newer.stop();
            System.setProperty("zijiayou.server", AppHost.serverRoot());
        }
    }
}
