/*
 * A RelativeLayout that, during a touch gesture on it, asks a linked NestedScrollView not to
 * intercept, and lifts that request on ACTION_UP. Its children therefore keep the gesture instead
 * of the scroll view taking it. It never intercepts events itself.
 */
package com.ixvevik.sineo.library.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyLayout extends RelativeLayout {

    private NestedScrollView scrollView;

    public MyLayout(Context context) {
        super(context);
    }

    public MyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_UP clears the request; ACTION_CANCEL and every other action set it.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (scrollView != null) {
                scrollView.requestDisallowInterceptTouchEvent(false);
            }
        } else {
            if (scrollView != null) {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        }
        // Returning false lets every event pass on to the children.
        return false;
    }
}
