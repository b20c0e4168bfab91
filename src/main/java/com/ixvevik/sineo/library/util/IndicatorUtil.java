/*
 * Draws page-indicator dots into a LinearLayout, building each dot as a View with an oval
 * GradientDrawable background sized in dp through DensityUtil.
 */
package com.ixvevik.sineo.library.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 轮播/引导页的圆点指示器：每次重建 count 个圆点，selected 处为白色实心，其余为半透明白色。
 */
public class IndicatorUtil {

    private static final int DOT_SIZE_DP = 6;
    private static final int DOT_MARGIN_DP = 4;

    /**
     * Replaces every child of pointsGroup with count dots. A selected index outside 0..count-1
     * leaves all dots unselected.
     */
    public static void showPoints(Context context, LinearLayout pointsGroup, int count, int selected) {
        if (pointsGroup == null) {
            return;
        }
        // Clearing first makes repeated calls, one per page change, replace the dots instead of
        // piling them up.
        pointsGroup.removeAllViews();
        int size = DensityUtil.dpToPx(context, DOT_SIZE_DP);
        int margin = DensityUtil.dpToPx(context, DOT_MARGIN_DP);
        // A count of zero or less leaves the group empty.
        for (int i = 0; i < count; i++) {
            View dot = new View(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == selected ? Color.WHITE : Color.argb(0x80, 0xFF, 0xFF, 0xFF));
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = margin;
            // With both margins set, neighbouring dots sit 8dp apart, twice DOT_MARGIN_DP.
            params.rightMargin = margin;
            pointsGroup.addView(dot, params);
        }
    }
}
