/*
 * Opens the app-store page for a package, checking that some app handles the market scheme before
 * starting it.
 */
package com.ixvevik.sineo.library.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 跳转应用市场的本应用详情页（去评分）。
 */
public class MarketUtil {

    /**
     * Opens market://details?id=packageName in whichever store app handles it; without one a
     * toast says so.
     */
    public static void goToMarket(Activity activity, String packageName) {
        // packageName is appended unencoded; a null one becomes "id=null".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking first avoids an ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, "未找到应用市场", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(intent);
    }
}
