/*
 * Receives either a raw reply body on success or an integer error code.
 */
package com.ixvevik.sineo.library.api;

public interface RequestCallback {
    public void onSuccess(String result);
    public void onError(int code);
}
