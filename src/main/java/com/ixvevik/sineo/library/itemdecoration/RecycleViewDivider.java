/*
 * Reserves a strip of size px under every list item except the last and paints it with a solid
 * fill. getItemOffsets makes the room and onDraw fills it, so the two must agree on which
 * positions get a divider. The two factories only choose the size and the colour.
 */
package com.ixvevik.sineo.library.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Separator between the rows of a vertical list, drawn below every row except the last.
 * createHorizontalDivider gives a thin line (rows of a form or detail list);
 * createVerticalDivider gives a wide grey gap (lists of cards such as orders and trips).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private static final int LINE_COLOR = 0xffe5e5e5;
    private static final int GAP_COLOR = 0xfff2f2f2;

    private final int size;
    private final Paint paint = new Paint();

    public RecycleViewDivider(int size, int color) {
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * A 1px line between rows.
     */
    public static RecycleViewDivider createHorizontalDivider(Context context) {
        // The context is not used here. The line is a fixed 1 px whatever the screen density.
        return new RecycleViewDivider(1, LINE_COLOR);
    }

    /**
     * A 10dp grey gap between cards.
     */
    public static RecycleViewDivider createVerticalDivider(Context context) {
        // 10dp is converted with the display density, for example 30 px at density 3.0.
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        return new RecycleViewDivider(gap, GAP_COLOR);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // The last item and any view without an adapter position get no offset. With 5 items, only
        // positions 0 to 3 get the strip.
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // The strip spans the list's width inside its left and right padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= count - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts below the child's bottom margin and follows its translationY, so it
            // moves with the row during item animations.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + size, paint);
        }
    }
}
