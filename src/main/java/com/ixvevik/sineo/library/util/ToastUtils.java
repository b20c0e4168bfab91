/*
 * Shows one short toast at a time per holder. Each instance keeps its own Toast, while the static
 * methods share one Toast across the app. In both cases a new message cancels the previous one
 * before it is shown. Toasts are built from the application context, so a toast that outlives its
 * page holds no reference to the activity.
 */
package com.ixvevik.sineo.library.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示。实例方式（BaseActivity/BaseFragment 各持一个）：同一实例只保留一个Toast，
 * 新消息替换旧消息，页面销毁时 cancelToast。静态方式：全局共用一个Toast，用于没有页面实例的地方。
 */
public class ToastUtils {

    private static Toast sharedToast;

    private Toast toast;

    public void showToast(Context context, String message) {
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // Cancelling first stops a burst of messages from queueing up one after another.
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * Despite the name, used for any one-line message (errors, "分享成功", …).
     */
    public static void showErrorToast(Context context, String message) {
        showShared(context, message);
    }

    public static void showShort(Context context, String message) {
        showShared(context, message);
    }

    private static void showShared(Context context, String message) {
        if (context == null) {
            return;
        }
        if (sharedToast != null) {
            sharedToast.cancel();
        }
        sharedToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        sharedToast.show();
    }
}
