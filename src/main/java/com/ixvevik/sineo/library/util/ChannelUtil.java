/*
 * Reads the APK_CHANNEL meta-data from the app's own package info and turns it into the channel
 * string that the analytics setup reports. Two known names lose a prefix, and every value read
 * gets a fixed suffix. getChannel only guards against a null context and then delegates.
 */
package com.ixvevik.sineo.library.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * @description: 读取渠道的工具
 */
public class ChannelUtil {

    public static String getChannel(Context context) {
        if (context == null) {
            return "";
        }
        String channelValue = "";
        String channelKey = "APK_CHANNEL";
        channelValue = readMetaData(context, channelKey);

        return channelValue;
    }

    private static String readMetaData(Context context, String chanelKey) {
        if (context == null || TextUtils.isEmpty(chanelKey)) {
            return "";
        }
        // "qq" comes back unchanged when the package manager, the application info or the
        // meta-data bundle is missing, or when the lookup throws.
        String resultData = "qq";
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        resultData = applicationInfo.metaData.getString(chanelKey);
                        // replace removes every "a", which turns "a360" into "360" and "a91" into
                        // "91".
                        if (TextUtils.equals(resultData, "a360") || TextUtils.equals(resultData, "a91")) {
                            resultData = resultData.replace("a", "");
                        }
                        // The suffix is always added. A missing key makes getString return null,
                        // and string concatenation then gives "null-zjy".
                        resultData = resultData +"-zjy";
                        LogUtil.log("resultData = " + resultData);
                    }
                }
            }
        } catch (Exception e) {

        }
        return resultData;
    }

}
