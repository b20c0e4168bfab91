package com.valsatro.zijiayou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ixvevik.sineo.library.manager.RequestManager;
import com.ixvevik.sineo.library.util.FileUtils;
import com.ixvevik.sineo.library.util.UserInfoStore;
import com.valsatro.zijiayou.travel.ui.activity.LoginActivity;
import com.valsatro.zijiayou.travel.ui.activity.SplashActivity;
import com.valsatro.zijiayou.travel.ui.activity.TravelMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import stubserver.BackendStubServer;

/**
 * Does the host's part for tests and the start command: serves the backend from stubs/, starts
 * the launcher activity with its launcher intent, and lets the main looper run.
 */
public final class AppHost {
    private static BackendStubServer server;
    private static String root;

    private AppHost() {
    }

    /** Starts the stub backend once per JVM and points ApiEnvironment, the photo store and WeChat's sign-in at it. */
    public static synchronized void startServer() throws Exception {
        if (server == null) {
            server = new BackendStubServer(Paths.get("stubs/server/data.json"));
            root = server.start();
        }
        System.setProperty("zijiayou.server", root);
        System.setProperty("zijiayou.oss", root + "oss/zijiayou-comment");
        System.setProperty("zijiayou.wechat", root);
    }

    public static String serverRoot() {
        return root;
    }

    public static BackendStubServer server() {
        return server;
    }

    /**
     * Logs in on the login screen as a user does: the phone, "获取验证码", the code that the SMS
     * brought, "登录". Returns the finished login screen.
     */
    public static Activity logIn(String phone) {
        return logInOn(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone);
    }

    /** Logs in as logIn does, on a login screen that the app opened. Returns that screen. */
    public static Activity logInOn(Activity login, String phone) {
        firstFrame(login);
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        login.findViewById(R.id.smsCode).performClick();
        runUntil(() -> server.lastCode(phone) != null, 10000);
        ((EditText) login.findViewById(R.id.etSmsCode)).setText(server.lastCode(phone));
        login.findViewById(R.id.login).performClick();
        runUntil(login::isFinishing, 10000);
        return login;
    }

    public static Activity launch() {
        // The device's media player: the intro video lasts 10 s and prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FileUtils.naviVideoPath),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /**
     * Starts the app as a returning user would: privacy accepted and the intro video switched
     * off in the settings, so the splash moves on to the main screen after its second.
     */
    public static Activity openMain() {
        UserInfoStore store = new UserInfoStore(RuntimeEnvironment.getApplication());
        store.putBoolean("USE_PRIVACY_PROTOCOL", false);
        store.putBoolean("VIDEO_SWITCH", true);
        Activity splash = launch();
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000);
        return follow(splash);
    }

    public static void tapPrivacy(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
    }

    /**
     * Waits until the app's requests have been answered and their replies have reached the screens
     * that asked for them.
     */
    public static void awaitReplies() {
        try {
            Field instance = RequestManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            Object manager = instance.get(null);
            if (manager == null) {
                return;
            }
            Field client = RequestManager.class.getDeclaredField("client");
            client.setAccessible(true);
            OkHttpClient http = (OkHttpClient) client.get(manager);
            long end = System.currentTimeMillis() + 10000;
            do {
                while (http.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
                    Thread.sleep(10);
                }
                shadowOf(Looper.getMainLooper()).idle();
            } while (http.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and with it the app's clock) until the condition holds. */
    public static void runUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the app");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lays the window out as a device does with its first frame, which comes long before any
     * network reply; under Robolectric it would otherwise wait for the looper.
     */
    static Activity firstFrame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        return activity;
    }

    /**
     * Follows the app from the splash whose privacy dialog was accepted to the main screen, tapping
     * the intro screen's button where the intro shows.
     */
    public static Activity followToMain(Activity splash) {
        Activity activity = follow(splash);
        while (!(activity instanceof TravelMainActivity)) {
            System.out.println("shows " + activity.getClass().getSimpleName() + "; tapping its button");
            activity.findViewById(R.id.button).performClick();
            activity = follow(activity);
        }
        return activity;
    }

    /** Starts the activity that the given one started last, as the system would. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            BackendStubServer.holdReplies(true);
            try {
                return firstFrame(Robolectric.buildActivity(type, next).setup().get());
            } finally {
                BackendStubServer.holdReplies(false);
            }
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

}
