/*
 * Reads this app's own version name from the package manager. It returns "" instead of null or
 * failing, so callers can compare or store the result directly.
 */
package com.ixvevik.sineo.library.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 读取本应用的版本信息。
 */
public class AppUtil {

    /**
     * versionName of this package, e.g. "3.2.0"; "" if the package info cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.log("getVersionName failed: " + e.toString());
            return "";
        }
    }
}
