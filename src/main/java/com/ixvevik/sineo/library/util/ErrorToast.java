/*
 * Maps request error codes to a string resource and shows it in one reusable short toast, which
 * cancelToast can hide.
 */
package com.ixvevik.sineo.library.util;

import android.content.Context;
import android.widget.Toast;

import com.ixvevik.sineo.library.R;

public class ErrorToast {
    private Toast toast;

    private int messageRes;

    public void showError(Context context, int errorCode) {
        // 10000 and 10001 mean a timeout and 10002 a server error. 10003 and any other code fall
        // back to the generic message.
        switch (errorCode) {
            case 10000:
            case 10001:
                messageRes = R.string.timeout_exception;
                break;
            case 10002:
                messageRes = R.string.server_exception;
                break;
            case 10003:
                messageRes = R.string.other_exception;
                break;
            default:
                messageRes = R.string.other_exception;
                break;
        }
        // The first call creates the toast with its context. Later calls reuse that toast and
        // replace its text instead of showing another one.
        if (toast == null) {
            toast = Toast.makeText(context, messageRes, Toast.LENGTH_SHORT);
        } else {
            toast.setText(messageRes);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
