/*
 * Runs the app once under Robolectric rather than checking it; its only outputs are two console
 * lines and a PNG. Native graphics mode makes View.draw produce real pixels, and the fixed
 * w360dp-h640dp-xxhdpi qualifiers set the screen the picture is taken from.
 */
package com.valsatro.zijiayou;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): Robolectric hosts the app. It starts the stub backend, launches
 * the launcher activity with its launcher intent, accepts the privacy dialog, follows the app to
 * the main screen, prints what shows and saves target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.startServer();
        Activity activity = AppHost.launch();
        AppHost.tapPrivacy(R.id.wk_pub_dialog_member_agree);
        activity = AppHost.followToMain(activity);
        RecyclerView feed = activity.findViewById(R.id.travel_main_recycler);
        AppHost.runUntil(() -> feed.getAdapter().getItemCount() > 5, 10000);

        RadioGroup tabs = activity.findViewById(R.id.travel_main_bottom_navigation);
        // getCheckedRadioButtonId gives -1 when no tab is checked, and findViewById(-1) returns
        // null, which the print shows as "(none checked)".
        RadioButton tab = activity.findViewById(tabs.getCheckedRadioButtonId());
        System.out.println("shows " + activity.getClass().getSimpleName() + ", tab "
                + (tab == null ? "(none checked)" : tab.getText()) + ", home feed items: " + feed.getAdapter().getItemCount());

        View root = AppHost.firstFrame(activity).getWindow().getDecorView();
        // 1080x1920 is the configured 360x640dp at xxhdpi's factor of 3, so the bitmap covers the
        // whole screen pixel for pixel.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if target/ does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to target/start-screen.png");
    }
}
