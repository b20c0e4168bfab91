/*
 * NestedScrollView that leaves mostly horizontal drags to its children and reports when scrolling
 * stops after the finger lifts. On ACTION_UP it starts a handler loop that checks getScrollY every
 * 20 ms. While the offset keeps changing it calls the listener with true, and it calls it with
 * false once the offset is unchanged between checks.
 */
package com.valsatro.zijiayou.travel.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixvevik.sineo.library.util.LogUtil;

public class MyPackageScrollView extends NestedScrollView {
    /**
     * X and Y of the current gesture's down point; onInterceptTouchEvent compares later moves
     * against them.
     */
    private int downX;
    private int downY;
    private ScrollStateListener scrollListener;
    /**
     * Offset seen at the previous check; a change since then means scrolling is still going on.
     */
    private int lastScrollY = 0;
    private Handler scrollHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                // Message 111 is the poll, and the loop only starts when a listener is set. Each
                // message reposts itself after 20 ms while the offset moved, so the loop ends at
                // the first check that sees no change.
                case 111: {
                    int scrollY = getScrollY();
                    if(lastScrollY != scrollY){
                        lastScrollY = scrollY;
                        scrollListener.onScrollStateChanged(true);
                        scrollHandler.sendEmptyMessageDelayed(111, 20);
                    }else{
                        LogUtil.log("scroll stop");
                        scrollListener.onScrollStateChanged(false);
                    }
                    break;
                }
            }
        }
    };

    public MyPackageScrollView(Context context) {
        super(context);
    }

    public MyPackageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                downX = 0;
                downY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) Math.abs(ev.getX() - downX);
                int moveY = (int) Math.abs(ev.getY() - downY);
                // A mostly horizontal move returns false and leaves the events to the child; for
                // example, a move of 30px across and 10px down is not intercepted.
                if (moveX > moveY && moveX > 0) {
                    return false;
                }
                break;
        }
        // All other cases fall through to NestedScrollView's own interception.
        return super.onInterceptTouchEvent(ev);
    }

    public void setScrollYViewListener(ScrollStateListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollStateListener {
        void onScrollStateChanged(boolean isFling);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                if (scrollListener != null) {
                    // Clearing pending polls first keeps only one loop running when lifts come in
                    // quick succession.
                    scrollHandler.removeMessages(111);
                    scrollHandler.sendEmptyMessage(111);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
