/*
 * Declares a pair of no-argument callbacks, onStart and onStop.
 */
package com.valsatro.zijiayou.travel.request;

public interface StartStopCallback {
    void onStart();

    void onStop();
}
