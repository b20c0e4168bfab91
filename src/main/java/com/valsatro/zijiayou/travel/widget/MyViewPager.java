/*
 * Both touch entry points wrap the ViewPager's own handling. On an IllegalArgumentException they
 * log it and report the event as not consumed, so the gesture goes on without the pager.
 */
package com.valsatro.zijiayou.travel.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixvevik.sineo.library.util.LogUtil;

/**
 * ViewPager for zoomable pages (PhotoView). A pinch that lifts one finger can make the pager's
 * touch handling throw "pointerIndex out of range"; such events are dropped instead of crashing.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogUtil.log("MyViewPager onInterceptTouchEvent: " + e.toString());
            // false means the pager does not intercept, so the event stays with the child page.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogUtil.log("MyViewPager onTouchEvent: " + e.toString());
            // Reported as unhandled, so the event passes up to the parent instead of being
            // consumed by the pager.
            return false;
        }
    }
}
