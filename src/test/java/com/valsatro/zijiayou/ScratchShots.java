package com.valsatro.zijiayou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.valsatro.zijiayou.travel.ui.activity.TravelMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Temporary screenshots for the layout pass (helper H9); deleted at the end. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchShots {

    static void save(View root, String name, int w, int h) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                h > 0 ? View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int hh = h > 0 ? h : Math.max(1, root.getMeasuredHeight());
        root.layout(0, 0, w, hh);
        Bitmap bitmap = Bitmap.createBitmap(w, hh, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(230, 230, 230));
        root.draw(new Canvas(bitmap));
        new File("target/shots").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/shots/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void idle(int ms) {
        for (int i = 0; i < ms / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(10); } catch (InterruptedException e) { }
        }
    }

    @Test
    public void startPath() throws Exception {
        AppHost.startServer();
        Activity activity = AppHost.launch();
        idle(2000);
        save(activity.getWindow().getDecorView(), "splash", 1080, 1920);
        Dialog d = ShadowDialog.getLatestDialog();
        save(d.getWindow().getDecorView(), "privacy", 1080, 1920);
        AppHost.tapPrivacy(R.id.wk_pub_dialog_member_agree);
        activity = AppHost.follow(activity);
        int n = 0;
        while (!(activity instanceof TravelMainActivity)) {
            idle(500);
            save(activity.getWindow().getDecorView(), "navi" + (n++), 1080, 1920);
            activity.findViewById(R.id.button).performClick();
            activity = AppHost.follow(activity);
        }
        RecyclerView feed = activity.findViewById(R.id.travel_main_recycler);
        AppHost.runUntil(() -> feed.getAdapter().getItemCount() > 5, 10000);
        idle(4000);
        Dialog coupons = ShadowDialog.getLatestDialog();
        save(activity.getWindow().getDecorView(), "tab0", 1080, 1920);
        if (coupons != null && coupons.isShowing()) {
            save(coupons.getWindow().getDecorView(), "tab0dialog", 1080, 1920);
        }
        int[] tabs = {R.id.travel_main_navigation_address, R.id.travel_main_navigation_manager, R.id.travel_main_navigation_mine};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) activity.findViewById(tabs[i])).performClick();
            idle(3000);
            save(activity.getWindow().getDecorView(), "tab" + (i + 1), 1080, 1920);
        }
    }

    @Test
    public void layouts() throws Exception {
        String list = System.getProperty("shots.layouts", "");
        if (list.isEmpty()) return;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String name : list.split(",")) {
            int id = activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
            FrameLayout parent = new FrameLayout(activity);
            View v = LayoutInflater.from(activity).inflate(id, parent, false);
            parent.addView(v);
            save(parent, "L_" + name, 1080, v.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT ? 1920 : 0);
        }
    }
}
