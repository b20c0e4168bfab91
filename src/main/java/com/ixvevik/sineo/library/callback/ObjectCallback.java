/*
 * Callback that receives a stream of values and then a completion signal.
 */
package com.ixvevik.sineo.library.callback;

public interface ObjectCallback {
    void onValue(Object value);

    void onDone();
}
