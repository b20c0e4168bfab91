/*
 * Colours the window's status bar and reports its height. init must run before setStatusBarColor,
 * because the colour shows only once the translucent flag is cleared and the bar-background flag
 * is set. setStatusBarColor resolves a colour resource and applies it. From API 23 it also flips
 * the light-status-bar flag according to isLightColor, so the icons stay readable. Below API 21
 * both methods do nothing.
 */
package com.ixvevik.sineo.library.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色（BaseActivity 每个页面调用）及状态栏高度。着色需要 API 21；API 23 起浅色状态栏配深色图标。
 * 页面自己再加 FLAG_TRANSLUCENT_STATUS 时，以透明状态栏为准。
 */
public class StatusBarUtil2 {

    /**
     * Lets the window paint the status bar background itself, so setStatusBarColor takes effect.
     */
    public static void init(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Because this clears FLAG_TRANSLUCENT_STATUS, a page that wants a transparent bar
            // must add the flag after init runs.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    /**
     * colorRes is a colour resource id (e.g. R.color.color_white_ff). On a light colour the status
     * bar icons turn dark (API 23+) so they stay visible.
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int color = ContextCompat.getColor(activity, colorRes);
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            // Only the light-status-bar bit is changed, so other system UI flags the page has set
            // are kept.
            int flags = decorView.getSystemUiVisibility();
            if (isLightColor(color)) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * Height of the status bar in px (system dimen status_bar_height), 0 if it cannot be read.
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // getIdentifier returns 0 when the dimen does not exist, hence the > 0 test.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    // Perceived brightness above the middle counts as light.
    private static boolean isLightColor(int color) {
        // Channels run from 0 to 255. White scores 255 and gets dark icons. Pure red scores about
        // 76 and keeps light icons, while pure green scores about 150 and gets dark icons.
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance > 127;
    }
}
