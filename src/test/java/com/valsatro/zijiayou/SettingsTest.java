/*
 * Exercises the settings screen reached from the Mine tab. tapRow draws the screen once so the
 * settings list has laid-out rows to click. Most checks read an effect outside the screen: a
 * stored flag, the push state, a started web page, a toast, or the feedback saved on the stub
 * server. The update test first sees no update, then starts a second stub server whose data names
 * a newer version. It points the app at that server through the "zijiayou.server" property, awaits
 * the download's completion broadcast, and restores the property at the end.
 */
package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.ixvevik.sineo.library.city.WebViewParams;
import com.ixvevik.sineo.library.util.FileUtils;
import com.ixvevik.sineo.library.util.UserInfoStore;
import com.ixvevik.sineo.library.widget.CheckVersionDialog;
import com.valsatro.zijiayou.travel.ui.activity.FeedbackActivity;
import com.valsatro.zijiayou.travel.ui.activity.SystemSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import cn.jpush.android.api.JPushInterface;
import stubserver.BackendStubServer;

/** The settings screen: switches, agreements, clear cache, feedback, and a manual update with its download. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_SMS);
    }

    private static Activity openSettings() {
        Activity main = AppHost.openMain();
        main.findViewById(R.id.travel_main_navigation_mine).performClick();
        LoginTest.tapTile(main, 5);
        Activity settings = AppHost.follow(main);
        assertTrue(settings instanceof SystemSettingsActivity);
        return settings;
    }

    private static void tapRow(Activity settings, int position, int viewId) {
        RecyclerView rows = settings.findViewById(R.id.recycler_setting);
        // Drawing once lays out the list, so getChildAt returns rows that exist.
        AppHost.firstFrame(settings);
        (viewId == 0 ? rows.getChildAt(position) : rows.getChildAt(position).findViewById(viewId)).performClick();
    }

    @Test
    public void switchesPagesCacheAndFeedback() {
        Activity settings = openSettings();
        UserInfoStore store = new UserInfoStore(RuntimeEnvironment.getApplication());
        tapRow(settings, 0, R.id.toggle_button);
        // The first row's toggle turns the video switch off.
        assertEquals(false, store.getBoolean("VIDEO_SWITCH"));
        tapRow(settings, 1, R.id.toggle_button);
        assertEquals("已关闭推送", ShadowToast.getTextOfLatestToast());
        // The second row stops JPush and confirms with a toast.
        assertTrue(JPushInterface.isPushStopped(settings));

        tapRow(settings, 3, 0);
        Intent page = shadowOf(settings).getNextStartedActivity();
        WebViewParams params = (WebViewParams) page.getSerializableExtra("WEBVIEWCONFIG");
        // The agreement URL is built from the server root, so it follows whichever server the app
        // uses.
        assertEquals(AppHost.serverRoot() + "web/agreement/user", params.getUrl());
        tapRow(settings, 7, 0);
        // Clearing the cache finishes in the background, so the test waits for its toast.
        AppHost.runUntil(() -> "缓存清理完成".equals(ShadowToast.getTextOfLatestToast()), 5000);

        tapRow(settings, 4, 0);
        Activity feedback = AppHost.follow(settings);
        assertTrue(feedback instanceof FeedbackActivity);
        // Submit stays disabled until feedback text is entered.
        assertTrue(!feedback.findViewById(1001).isEnabled());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望增加更多海岛线路");
        feedback.findViewById(1001).performClick();
        AppHost.runUntil(feedback::isFinishing, 10000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        int count = AppHost.server().worksheets().size();
        // The newest worksheet on the server must hold the submitted text.
        assertEquals("希望增加更多海岛线路", AppHost.server().worksheets().get(count - 1).get("feedback").getAsString());
    }

    @Test
    public void manualCheckOffersNewerReleaseAndDownloadsIt() throws Exception {
        Activity settings = openSettings();
        tapRow(settings, 6, 0);
        // The stub's data names version 3.2.0, which is not newer than the app, so no update is
        // offered.
        AppHost.runUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 10000);

        Path data = Files.createTempFile("data", ".json");
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        // Only the version field changes, so the newer server serves the same data otherwise.
        Files.write(data, json.replace("\"version\": \"3.2.0\"", "\"version\": \"3.3.0\"").getBytes(StandardCharsets.UTF_8));
        BackendStubServer newer = new BackendStubServer(data);
        String root = newer.start();
        // The next check asks the newer server, since the app reads its server root from this
        // property.
        System.setProperty("zijiayou.server", root);
        try {
            tapRow(settings, 6, 0);
            AppHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof CheckVersionDialog
                    && ShadowDialog.getLatestDialog().isShowing(), 10000);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_version_update).performClick();
            // The screens' receivers start the system installer on completion and end the process;
            // the test takes the download's broadcasts in their place.
            shadowOf(RuntimeEnvironment.getApplication()).clearRegisteredReceivers();
            // The one-element array lets the anonymous receiver store the path for the waiting
            // test.
            String[] done = new String[1];
            RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    done[0] = intent.getStringExtra("DOWNLOAD_DEST_PATH");
                }
            }, new IntentFilter("ACTION_DOWNLOAD_COMPLETED"));
            AppHost.runUntil(() -> done[0] != null, 10000);
            byte[] served;
            try (InputStream in = new URL(root + "dl/zijiayou-3.2.0.apk").openStream()) {
                served = in.readAllBytes();
            }
            // 204800 bytes is 200 KiB, the size of the served package.
            assertEquals(204800, served.length);
            assertTrue(java.util.Arrays.equals(served, Files.readAllBytes(Paths.get(done[0]))));
            // The file is saved in the app data folder under the offered version, 3.3.0, not the
            // name it was served under.
            assertEquals(new File(FileUtils.getAppDataFolder(), "zijiayou_3.3.0.apk").getPath(), new File(done[0]).getPath());
        } finally {
            newer.stop();
            // Stopping the newer server and restoring the property sends later tests back to the
            // main server.
            System.setProperty("zijiayou.server", AppHost.serverRoot());
        }
    }
}
