/*
 * Callback that reports either a result string or a failure string.
 */
package com.ixvevik.sineo.library.callback;

public interface StringCallback {
    void onResult(String value);
    void onFailure(String value);
}
