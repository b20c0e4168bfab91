/*
 * Adds spacing to RecyclerView items through getItemOffsets, which RecyclerView calls for each
 * child during layout. Every item gets the gap below it. In a GridLayoutManager the horizontal gap
 * is also shared between neighbouring columns, so that each cell gives up the same total width.
 */
package com.ixvevik.sineo.library.util;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView item spacing: every item gets the given gap (px) below it, and in a grid the gap is
 * also split between neighbouring columns so all cells stay the same width.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager && position != RecyclerView.NO_POSITION) {
            int spanCount = ((GridLayoutManager) manager).getSpanCount();
            // The column comes from the adapter position alone, so it matches the drawn column
            // only when every item spans one cell.
            int column = position % spanCount;
            // Column c gets c/n of the gap on its left and the rest on its right, e.g. with 3
            // columns and 10 px: 0|6.7, 3.3|3.3, 6.7|0.
            outRect.left = column * space / spanCount;
            // In whole pixels, with 3 columns and 10 px, integer division gives 0|7, 3|4 and 6|0.
            // Each inner gap still adds up to 10 px, and each cell loses 7 px in total.
            outRect.right = space - (column + 1) * space / spanCount;
        }
        // This applies for every layout manager, and also to a view that has no adapter position.
        outRect.bottom = space;
    }
}
