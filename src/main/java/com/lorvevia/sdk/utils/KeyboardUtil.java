/*
 * Shows or hides the soft keyboard through the InputMethodManager taken from the view's
 * application context.
 */
package com.lorvevia.sdk.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {
    public static void showSoftInput2(final EditText editText, boolean isDelay) {
        if (editText == null) {return;}
        // Focus must be taken first; if the EditText cannot gain focus, nothing is shown and only
        // a warning is logged.
        if (!editText.requestFocus()) {
            Log.w("KeyboardHelper", "showSoftInput() can not get focus");
            return;
        }
        if (isDelay) {
            // With isDelay, the show request is posted to run 200 ms later on the view's thread;
            // otherwise it is made at once.
            editText.postDelayed(new Runnable() {

                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                            .getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 200);
        } else {
            InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                    .getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hide软键盘
     */
    public static boolean hideSoftInput(View v) {
        if (v == null) {return false;}
        InputMethodManager inputManager = (InputMethodManager) v.getContext()
                .getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves in place a keyboard the user opened explicitly. The method
        // returns the manager's result, or false for a null view.
        return inputManager.hideSoftInputFromWindow(v.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
