/*
 * Lazily creates one shared instance whose init switches on StrictMode logging and WebView
 * debugging once per process.
 */
package com.ixvevik.sineo.library.util;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.webkit.WebView;

/**
 * 调试工具：仅调试包启用。打开 StrictMode 日志和 WebView 远程调试。
 */
public class DebugTool {

    private static DebugTool instance;
    private boolean initialized;

    private DebugTool() {
    }

    /**
     * synchronized so that two threads cannot create two instances.
     */
    public static synchronized DebugTool getInstance() {
        if (instance == null) {
            instance = new DebugTool();
        }
        return instance;
    }

    /**
     * Must run on the main thread. StrictMode reports disk/network use on the main thread and leaked
     * closables to logcat (no crash); H5 pages become inspectable from a desktop browser. A second
     * call does nothing.
     */
    public void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        // detectAll with penaltyLog only: violations are written to logcat and nothing is stopped.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
        // setWebContentsDebuggingEnabled exists only from KitKat (API 19) on, hence the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        LogUtil.log("DebugTool enabled for " + context.getPackageName());
    }
}
