/*
 * ViewPager whose height follows the child found at the current item index. A page-selection
 * listener requests a new layout, and onMeasure then measures that child and sets the pager's
 * height from it, limited by the parent's height spec.
 */
package com.ixvevik.sineo.library.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 根据内容自适应高度的ViewPager
 */
public class AutoFitViewPager extends ViewPager {

    public AutoFitViewPager(Context context) {
        this(context, null);
    }

    public AutoFitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only onPageSelected does anything: it forces a relayout so onMeasure runs again for the
        // newly selected page.
        addOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                AutoFitViewPager.this.requestLayout();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This runs after super.onMeasure, so the width is already settled. If no child sits at
        // that index, the view is null and the height falls to 0 unless the spec is EXACTLY.
        View currentView = getChildAt(getCurrentItem());
        if (currentView != null) {
            currentView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(getMeasuredWidth(),measureHeight(heightMeasureSpec, currentView));
    }

    private int measureHeight(int heightMeasureSpec, View currentView) {
        int height = 0;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);

        // Examples: EXACTLY 500 gives 500; AT_MOST 300 with a 420 child gives 300; UNSPECIFIED
        // with a 420 child gives 420.
        if (mode == MeasureSpec.EXACTLY) {
            height = size;
        } else {
            if (currentView != null) {
                height = currentView.getMeasuredHeight();
            }
            if (mode == MeasureSpec.AT_MOST) {
                height = Math.min(height, size);
            }
        }
        return height;
    }


}
