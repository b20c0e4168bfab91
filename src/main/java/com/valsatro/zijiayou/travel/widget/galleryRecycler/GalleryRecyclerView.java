/*
 * A RecyclerView that asks its parent not to intercept touches on every dispatched event, so it
 * keeps the gesture even inside another scrolling container. setFlingAble can switch off fling
 * momentum, and the fling override enforces that choice.
 */
package com.valsatro.zijiayou.travel.widget.galleryRecycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止父控件拦截触摸事件、可关闭惯性滑动的 RecyclerView
 */
public class GalleryRecyclerView extends RecyclerView {

    /**
     * Starts as true, so the view flings like a plain RecyclerView until setFlingAble(false) is
     * called.
     */
    private boolean flingable = true;
    public GalleryRecyclerView(Context context) {
        super(context);
    }

    public GalleryRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * 设置是否允许惯性滑动
     * @param flingAble
     */
    public void setFlingAble(boolean flingAble) {
        flingable = flingAble;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // 关闭时不进行惯性滑动
        if(flingable) {
            return super.fling(velocityX, velocityY);
        }else {
            // Returning false reports that no fling started, so the list does not keep moving
            // after the finger lifts.
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This is called on every event, not only ACTION_DOWN, because ViewGroup clears the
        // disallow flag when a new gesture begins. It assumes getParent() is non-null while the
        // view receives touches.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
