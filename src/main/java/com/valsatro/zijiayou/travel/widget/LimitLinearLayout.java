/*
 * Linear layout that hides children that do not fit its width. After normal measuring, it adds up
 * each child's natural width plus its horizontal margins in order, and sets a child to GONE when
 * the running total exceeds the width minus horizontal padding.
 */
package com.valsatro.zijiayou.travel.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class LimitLinearLayout extends LinearLayout {
    public LimitLinearLayout(Context context) {
        super(context);
    }

    public LimitLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int totalContentWidth = 0;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int paddingLR = this.getPaddingLeft() + this.getPaddingRight();
        for(int i=0;i<getChildCount(); i++){
            View child =  getChildAt(i);
            // A 0 spec is UNSPECIFIED in both directions, which gives each child its natural size
            // regardless of the parent's width.
            child.measure(0, 0);
            int contentWidth =child.getMeasuredWidth();
            // Children must carry LinearLayout.LayoutParams, or this cast fails.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int margin = lp.leftMargin+lp.rightMargin;
            totalContentWidth += contentWidth+margin;
            // Example: a width of 300px with 10px padding on each side leaves 280. Children of
            // 100, 120 and 90 with no margins reach totals of 100, 220 and 310, so the third is
            // hidden.
            if(totalContentWidth > (width - paddingLR)){
                // This view never makes a hidden child visible again.
                child.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
