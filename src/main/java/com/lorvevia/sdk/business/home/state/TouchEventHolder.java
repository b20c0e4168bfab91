/*
 * Wraps one MotionEvent and keeps exactly the reference passed to the constructor.
 */
package com.lorvevia.sdk.business.home.state;

import android.view.MotionEvent;

public class TouchEventHolder {

    private final MotionEvent event;

    public TouchEventHolder(MotionEvent event) {
        this.event = event;
    }

    public MotionEvent getEvent() {
        return event;
    }
}
