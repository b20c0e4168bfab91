/*
 * Makes the status bar transparent and sizes a placeholder view to the bar's height.
 * transparentStatusBar lets content draw under the bar; createTranslucentStatusBarView then sizes
 * the placeholder so the rest of the layout starts below it, and can switch the icons to dark.
 * Behaviour depends on API level: 21+ sets a transparent colour, 19–20 use the translucent flag,
 * and older versions leave the window alone and hide the placeholder.
 */
package com.lorvevia.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：内容绘制到透明状态栏下面，布局里的占位View（status_bar）撑出状态栏高度。
 */
public class StatusBarUtil {

    /**
     * 状态栏高度（px），取系统的 status_bar_height 尺寸，取不到时返回0
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimen by name at runtime; getIdentifier returns 0 when it is not
        // found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 状态栏透明，内容从屏幕顶部开始绘制。API 19以下不处理。
     */
    public static void transparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // the translucent flag cleared, hence this pair of calls.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Replaces the decor view's existing system UI flags rather than adding to them, so
            // any light-status-bar flag set earlier is lost.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 把占位View的高度设为状态栏高度并显示；状态栏不能透明（API 19以下）时隐藏占位View。
     * darkIcons为true时（API 23起）状态栏图标和文字用深色，适合浅色背景。
     */
    public static void createTranslucentStatusBarView(View statusBarView, Activity activity, boolean darkIcons) {
        if (statusBarView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            statusBarView.setVisibility(View.GONE);
            return;
        }
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        if (params != null) {
            // If the view has no layout params yet, its height is left as it is, but the view is
            // still made visible below.
            params.height = getStatusBarHeight(activity);
            statusBarView.setLayoutParams(params);
        }
        statusBarView.setVisibility(View.VISIBLE);
        if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // ORed into the current flags so the layout flags from transparentStatusBar are kept.
            // Passing false never clears a light flag set earlier, and calling
            // transparentStatusBar afterwards wipes this one.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
