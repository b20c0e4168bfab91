/*
 * Turns off ViewPager touch handling by making both touch hooks return false, so only code changes
 * pages.
 */
package com.ixvevik.sineo.library.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that cannot be swiped: pages change only through setCurrentItem (tab bars and
 * step buttons), and touches go to the page content.
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Never intercepting keeps a horizontal drag with the child that received the down event.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不拦截，事件交给子控件
        return false;
    }

    /**
     * Returning false, even for a down event, passes touches that no child takes on to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 不消费，禁止左右滑动翻页
        return false;
    }
}
