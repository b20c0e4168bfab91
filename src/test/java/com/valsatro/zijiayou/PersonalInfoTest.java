/*
 * Edits the profile screen, reached from the Mine tab after logging in, through its own controls.
 * Each edit is confirmed by polling the cached user JSON that UserInfoStore keeps under
 * "USER_DETIAL_KEY". Sub-screens for gender, city and crop are handled in the same order each
 * time: click, follow the started activity, act there, then pass its result back with
 * receiveResult, since the test delivers activity results by hand. The avatar test also downloads
 * the uploaded image from the server, compares its bytes with the cropped file, and ends by
 * logging out.
 */
package com.valsatro.zijiayou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevik.sineo.library.db.CityHistoryDbHelper;
import com.ixvevik.sineo.library.util.SessionUtils;
import com.ixvevik.sineo.library.util.UserInfoStore;
import com.valsatro.zijiayou.travel.ui.activity.ChangeCityActivity;
import com.valsatro.zijiayou.travel.ui.activity.CutImageActivity;
import com.valsatro.zijiayou.travel.ui.activity.GenderActivity;
import com.valsatro.zijiayou.travel.ui.activity.PersonalInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Editing the profile from the Mine tab: nickname, gender, city, avatar, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        // Granting these up front lets the gallery, camera and SMS paths run without stopping at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static String cachedUser() {
        // The default is an empty string when nothing is cached, which is what logout must leave;
        // tests match substrings rather than parse the JSON.
        return new UserInfoStore(RuntimeEnvironment.getApplication()).getStringWithDefault("USER_DETIAL_KEY", "");
    }

    /** Taps the view, follows to the screen it starts, lets `act` work there, and hands its result back. */
    private static Activity visit(Activity from, int viewId, java.util.function.Consumer<Activity> act) {
        from.findViewById(viewId).performClick();
        // Peeking keeps the sent intent, which receiveResult needs to route the result to the
        // right request.
        Intent sent = shadowOf(from).peekNextStartedActivity();
        Activity started = AppHost.follow(from);
        act.accept(started);
        // The act must end the sub-screen, since an unfinished screen has no result code to
        // return.
        assertTrue(started.isFinishing());
        shadowOf(from).receiveResult(sent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        return started;
    }

    private static Activity openPersonalInfo(String phone) {
        Activity main = AppHost.openMain();
        // Logging in after the main screen is open makes the Mine tab's user name lead to the
        // profile rather than to login.
        AppHost.logIn(phone);
        main.findViewById(R.id.travel_main_navigation_mine).performClick();
        main.findViewById(R.id.mine_user_name).performClick();
        Activity info = AppHost.follow(main);
        assertTrue(info instanceof PersonalInfoActivity);
        return info;
    }

    @Test
    public void editsNicknameGenderAndCity() {
        Activity info = openPersonalInfo("13800000511");
        EditText nickname = info.findViewById(R.id.tv_user_nickname);
        nickname.setText("旅行者\uD83D\uDE00的一个很长很长很长很长很长很长的名字");
        // The emoji, a surrogate pair, is dropped and the text is cut to 20 characters: 3 + 3 + 12
        // + 2.
        assertEquals("旅行者的一个很长很长很长很长很长很长的名", nickname.getText().toString());
        nickname.setText("旅行者");
        // The done action is what saves the nickname; setting the text alone does not.
        nickname.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHost.runUntil(() -> cachedUser().contains("\"nickname\":\"旅行者\""), 10000);

        Activity gender = visit(info, R.id.linear_gender, screen -> screen.findViewById(R.id.female).performClick());
        assertTrue(gender instanceof GenderActivity);
        AppHost.runUntil(() -> cachedUser().contains("\"gender\":\"f\""), 10000);
        // Choosing female stores "f" on the user and shows "女" on the profile.
        assertEquals("女", ((TextView) info.findViewById(R.id.tv_user_gender)).getText().toString());

        info.findViewById(R.id.linear_birthday).performClick();
        // Submitting the date dialog unchanged stores its default date, today's, in yyyy-MM-dd
        // form.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        AppHost.runUntil(() -> cachedUser().contains("\"birthday\":\"" + today + "\""), 10000);

        Activity cities = visit(info, R.id.linear_city, screen -> {
            ListView list = screen.findViewById(R.id.list_view);
            // The list must hold more than three rows before position 3 can be clicked.
            AppHost.runUntil(() -> list.getAdapter().getCount() > 3, 10000);
            // searched by pinyin: 上海, 深圳
            ((EditText) screen.findViewById(R.id.sh)).setText("sh");
            // The search results appear in their own list, separate from the full city list.
            assertEquals(2, ((ListView) screen.findViewById(R.id.search_result)).getAdapter().getCount());
            ((EditText) screen.findViewById(R.id.sh)).setText("");
            // Clearing the search first restores the full list, in which position 3 is 北京.
            list.performItemClick(null, 3, 3);
        });
        assertTrue(cities instanceof ChangeCityActivity);
        AppHost.runUntil(() -> cachedUser().contains("\"city\":{\"name\":\"北京\"}"), 10000);
        try (Cursor history = new CityHistoryDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .query("hiscitys", null, null, null, null, null, null)) {
            // Picking a city also adds it to the "hiscitys" history table, so at least one row
            // must exist.
            assertTrue(history.moveToFirst());
            assertEquals("北京", history.getString(history.getColumnIndex("name")));
        }
    }

    /** On a 1080x1920 phone, the size that the host lays screens out at (the crop reads the drawn image). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void uploadsCroppedAvatarThenLogsOut() throws Exception {
        Activity info = openPersonalInfo("13800000512");
        File picture = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 400x300 JPEG written to a temp file serves as the picked gallery photo.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        info.findViewById(R.id.img_head).performClick();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选择");
        Intent chooser = shadowOf(info).getNextStartedActivity();
        // The gallery chooser's intent is consumed and answered with the file's URI, as if the
        // user had picked it.
        shadowOf(info).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent sent = shadowOf(info).peekNextStartedActivity();
        Activity cut = AppHost.follow(info);
        assertTrue(cut instanceof CutImageActivity);
        // Idling lets the crop screen load and draw the image before OK is pressed, since the crop
        // reads the drawn image.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        cut.findViewById(R.id.bt_ok).performClick();
        assertTrue(cut.isFinishing());
        shadowOf(info).receiveResult(sent, shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());
        // The cached user holds a "/files/" path only once the upload has finished and the profile
        // has been saved.
        AppHost.runUntil(() -> cachedUser().contains("/files/"), 10000);
        // If headimg_url is absent, replaceAll leaves the whole string unchanged and opening the
        // URL fails.
        String url = cachedUser().replaceAll(".*\"headimg_url\":\"([^\"]*)\".*", "$1");
        try (InputStream served = new URL(url).openStream()) {
            // The served bytes must equal the cropped headImageFile, not the original photo.
            assertArrayEquals(Files.readAllBytes(PersonalInfoActivity.headImageFile.toPath()), served.readAllBytes());
        }

        info.findViewById(1001).performClick();
        // The tap ends the profile screen, then shows the toast, clears the login and empties the
        // cached user.
        AppHost.runUntil(info::isFinishing, 10000);
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(SessionUtils.isLoggedIn(new UserInfoStore(RuntimeEnvironment.getApplication())));
        assertEquals("", cachedUser());
    }

    static void tapText(View view, String text) {
        // The search is depth first and clicks every TextView whose text matches exactly; a
        // missing text clicks nothing.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tapText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
