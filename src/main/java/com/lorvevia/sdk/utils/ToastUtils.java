/*
 * Holds the last Toast in a static field and cancels it before the next one. The Toast is built
 * from the application context, so the field never holds an Activity.
 */
package com.lorvevia.sdk.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * SDK内的短提示。只保留一个Toast，新消息替换正在显示的旧消息。
 */
public class ToastUtils {

    private static Toast toast;

    public static void showToast(Context context, String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
