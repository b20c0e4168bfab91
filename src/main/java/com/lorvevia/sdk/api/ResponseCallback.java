/*
 * Generic result callback: requestSuccess receives parsed data, requestError a message.
 */
package com.lorvevia.sdk.api;

public interface ResponseCallback<T> {

    void requestSuccess(T data);
    void requestError(String errorMessage);

}
