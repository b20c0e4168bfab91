/*
 * Checks the main screen's tabs against the stub backend: the destinations tab groups cities into
 * province tabs, the manager tab loads a web page from the server root, and the mine tab sends a
 * visitor to login. The version-check test starts a second stub on a copy of the data with a
 * higher version, points the app at it through a system property, and restores the shared stub
 * afterwards.
 */
package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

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
import java.util.ArrayList;
import java.util.List;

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
        // The stub's data holds two provinces, in this order.
        assertEquals(2, provinces.getTabCount());
        assertEquals("海南", provinces.getTabAt(0).getText().toString());
        assertEquals("四川", provinces.getTabAt(1).getText().toString());
        // The last city arriving shows that every province page has loaded.
        AppHost.runUntil(() -> cityNames(main).contains("九寨沟"), 5000);
        assertEquals("[三亚, 海口, 成都, 九寨沟]", cityNames(main).toString());
    }

    /** The names on the city tiles of the province pages, which the pager keeps all alive. */
    private static List<String> cityNames(Activity main) {
        AppHost.firstFrame(main);
        List<String> names = new ArrayList<>();
        collect(main.findViewById(R.id.package_list_pager), names);
        return names;
    }

    private static void collect(View view, List<String> names) {
        // Only the name views that are shown are collected, in tree order, which follows the pages
        // in tab order.
        if (view.getId() == R.id.item_name_tv && view.isShown()) {
            names.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }

    @Test
    public void tripManagerTabLoadsItsPage() {
        Activity main = AppHost.openMain();
        main.findViewById(R.id.travel_main_navigation_manager).performClick();
        WebView page = main.findViewById(R.id.manager_webView);
        // The shadow records the last URL loaded into the WebView, which is built from the server
        // root.
        assertEquals(AppHost.serverRoot() + "web/tour_manager", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void mineTabSendsVisitorToLogin() {
        Activity main = AppHost.openMain();
        main.findViewById(R.id.travel_main_navigation_mine).performClick();
        // A visitor tapping the user name is sent to log in.
        main.findViewById(R.id.mine_user_name).performClick();
        assertTrue(AppHost.follow(main) instanceof LoginActivity);
    }

    @Test
    public void newerReleaseIsOfferedAndIgnoringItLoadsTheFeed() throws Exception {
        Path data = Files.createTempFile("data", ".json");
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        // The replace matches only the exact text "version": "3.2.0"; if the data is formatted
        // otherwise nothing changes, no newer release is offered and the wait for the dialog
        // fails.
        Files.write(data, json.replace("\"version\": \"3.2.0\"", "\"version\": \"3.3.0\"").getBytes(StandardCharsets.UTF_8));
        BackendStubServer newer = new BackendStubServer(data);
        // The app reads the server address from this property, so it talks to the newer stub until
        // the finally block restores the shared one.
        System.setProperty("zijiayou.server", newer.start());
        try {
            Activity main = AppHost.openMain();
            RecyclerView feed = main.findViewById(R.id.travel_main_recycler);
            AppHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof CheckVersionDialog, 10000);
            Dialog offer = ShadowDialog.getLatestDialog();
            RecyclerView notes = offer.findViewById(R.id.dialog_version_recycler);
            // While the offer is up, the dialog lists 2 release notes and the feed holds only its
            // first 3 items.
            assertEquals(2, notes.getAdapter().getItemCount());
            assertEquals(3, feed.getAdapter().getItemCount());

            offer.findViewById(R.id.dialog_version_ignore).performClick();
            // Ignoring the release closes the dialog and lets the feed load past those 3 items.
            AppHost.runUntil(() -> feed.getAdapter().getItemCount() > 3, 10000);
            assertTrue(!offer.isShowing());
        } finally {
            // Stopping the extra stub and restoring the property keeps later tests on the shared
            // server.
            newer.stop();
            System.setProperty("zijiayou.server", AppHost.serverRoot());
        }
    }
}
