/*
 * Splits a request outcome into three callbacks, so a caller handles a parsed reply, a numeric
 * failure and an early end separately.
 */
package com.ixvevik.sineo.library.callback2;

/**
 * What a presenter hands its reply to: the parsed reply, a local or HTTP error code (10000
 * offline, 10001 no response, 10002 server error, 10003 empty body, 10004 parse failure), or the
 * end of a request that was cut short (expired token).
 */
public interface ResultCallback {
    void onSuccess(Object result);

    void onError(int code);

    void onComplete();
}
