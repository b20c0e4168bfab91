/*
 * Shows a list of items as a vertical LinearLayoutManager whose smooth scrolls can run at an
 * adjustable speed per pixel. smoothScrollToPosition builds a LinearSmoothScroller that asks this
 * manager which way to scroll and takes its speed from speedFactor. Call setSpeedFactor before
 * starting a scroll.
 */
package com.valsatro.zijiayou.travel.widget;

import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class ScrollLinearLayoutManger extends LinearLayoutManager{
    /**
     * Milliseconds per density-independent pixel, because it is divided by density below. Zero,
     * which is the default, or any negative value keeps the scroller's normal speed.
     */
    private float speedFactor;

    public void setSpeedFactor(float speedFactor) {
        this.speedFactor = speedFactor;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state, int position) {
        LinearSmoothScroller scroller=new LinearSmoothScroller(recyclerView.getContext()){
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Asks the manager for the direction, so the layout's orientation and reversed
                // order are taken into account.
                return ScrollLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }
            //返回滑过1px所需要的时间
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Example: speedFactor 0.5 on a density-2 screen gives 0.25 ms per pixel, so an
                // 800 px scroll takes about 200 ms.
                if (speedFactor <= 0) {
                    return super.calculateSpeedPerPixel(displayMetrics);
                }
                return speedFactor/displayMetrics.density;
            }
        };
        // The target has to be set before startSmoothScroll so the scroller knows where to stop.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    protected ScrollLinearLayoutManger() {
        super(null);
    }
}
