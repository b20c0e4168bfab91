/*
 * Checks whether the Alipay app is present by asking the package manager for its package info.
 */
package com.ixvevik.sineo.library.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 支付宝相关检查。
 */
public class AliPayUtil {

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    private final Context context;

    public AliPayUtil(Context context) {
        this.context = context;
    }

    /**
     * Whether the Alipay app is installed (from Android 11 on this needs the package listed under
     * &lt;queries&gt; in the manifest).
     */
    public boolean isAliPayInstalled() {
        try {
            // A package that is missing or hidden from this app throws NameNotFoundException,
            // which is read as not installed.
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
