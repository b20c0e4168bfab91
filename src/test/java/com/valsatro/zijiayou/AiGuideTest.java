package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvevia.sdk.admin.AiSdkDirector;
import com.lorvevia.sdk.admin.AiSdkImplBuilder;
import com.lorvevia.sdk.api.ApiClient;
import com.lorvevia.sdk.business.autoPlay.activity.AutoPlayAty;
import com.lorvevia.sdk.playrecord.PlayRecordDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.file.Paths;

import stubserver.SdkStubServer;

/** The AI-guide SDK's jobs, run from the app against the SDK's stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AiGuideTest {
    /** Inside the West Lake spot area and its 白堤 section. */
    static final String IN_WEST_LAKE = "30.258,120.152,杭州";
    /** In Hangzhou, outside every narrated area. */
    static final String IN_TOWN = "30.280,120.200,杭州";
    private static String sdkRoot;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        if (sdkRoot == null) {
            sdkRoot = new SdkStubServer(Paths.get("stubs/server/sdk-data.json")).start();
        }
        // As the SDK's caller sets it, before the SDK's first request.
        ApiClient.BASE_URL = sdkRoot;
        // The device plays every narration for 3 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void tearDown() {
        System.clearProperty("baidu.location");
        System.clearProperty("iflytek.speech");
    }

    @Test
    public void routeTourPlaysTheNarrationsOfTheAreaAroundTheUser() {
        System.setProperty("baidu.location", IN_WEST_LAKE);
        Activity list = PackageListTest.openList();
        RecyclerView products = PackageListTest.shownList(list);
        AppHost.runUntil(() -> PackageListTest.find(products, "海南环岛7日自驾游") != null, 10000);
        products.findContainingItemView(PackageListTest.find(products, "海南环岛7日自驾游")).performClick();
        Activity product = AppHost.follow(list);
        View ai = product.findViewById(R.id.btn_ai);
        AppHost.runUntil(ai::isShown, 10000);
        ai.performClick();
        AutoPlayAty tour = (AutoPlayAty) AppHost.follow(product);
        PlayRecordDao records = PlayRecordDao.getInstance(tour);
        TextView title = tour.findViewById(com.lorvevia.sdk.R.id.tv_title_name);
        // Each narration is remembered once played through; the area's and the town's, the most
        // relevant first; then music plays until the user walks into another area.
        AppHost.runUntil(() -> title.getText().toString().startsWith("当您走到"), 30000);
        assertEquals("[C090n002, P101n001, S100n001, P102n001, C090n001]", records.getRecords().toString());
    }
}
