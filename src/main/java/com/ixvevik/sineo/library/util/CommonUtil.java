/*
 * Collects version and device values and writes them under fixed keys through UserInfoStore, where
 * other parts of the app read them later. readDeviceId chooses between the IMEI and ANDROID_ID. A
 * static debug flag, set by enableDebug, only adds a log line of the stored values.
 */
package com.ixvevik.sineo.library.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 启动时记录本机信息：把版本号、系统版本和设备标识写入 UserInfoStore，
 * BasePresenter 的公共参数、H5 页面参数和推送标签都从这里读取。
 */
public class CommonUtil {

    /**
     * Static and off by default. enableDebug has to run before init for the log line to appear.
     */
    private static boolean debug;

    /**
     * Turns on logging of the device values written by init.
     */
    public static void enableDebug() {
        debug = true;
    }

    /**
     * Writes APP_VERSION and VERSION_NAME_KEY (versionName), DEVICE_VERSION and SYSTEM_VERSION
     * (Android release), DEVICE_TYPE ("android") and DEVICE_IMEI (the IMEI where it may still be
     * read, otherwise ANDROID_ID). Runs on every start, so an updated app stores its new version.
     */
    public static void init(Context context) {
        UserInfoStore store = new UserInfoStore(context);
        String versionName = AppUtil.getVersionName(context);
        // The same value is stored under two keys, as is the OS release below, and both are
        // rewritten on every call.
        store.putString("APP_VERSION", versionName);
        store.putString("VERSION_NAME_KEY", versionName);
        store.putString("DEVICE_VERSION", Build.VERSION.RELEASE);
        store.putString("SYSTEM_VERSION", Build.VERSION.RELEASE);
        store.putString("DEVICE_TYPE", "android");
        store.putString("DEVICE_IMEI", readDeviceId(context));
        if (debug) {
            LogUtil.log("CommonUtil.init version=" + versionName + " os=" + Build.VERSION.RELEASE
                    + " device=" + store.getString("DEVICE_IMEI"));
        }
    }

    /**
     * The IMEI needs READ_PHONE_STATE and is closed to apps from Android 10 on; then ANDROID_ID is
     * used instead.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String readDeviceId(Context context) {
        String deviceId = null;
        // The IMEI is tried only below Android 10 and only with READ_PHONE_STATE granted.
        // Otherwise the code goes straight to ANDROID_ID.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    deviceId = tm.getDeviceId();
                }
            } catch (Exception e) {
                // Any failure while reading is logged and leaves deviceId null, so the fallback
                // below applies.
                LogUtil.log("read IMEI failed: " + e.toString());
            }
        }
        // A null or empty IMEI both fall back to ANDROID_ID.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Never returns null, so the store always gets a string.
        return deviceId == null ? "" : deviceId;
    }
}
