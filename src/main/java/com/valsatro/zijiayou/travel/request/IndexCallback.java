/*
 * Declares a callback that receives one int index.
 */
package com.valsatro.zijiayou.travel.request;

public interface IndexCallback {
    void onPositionSelected(int index);
}
