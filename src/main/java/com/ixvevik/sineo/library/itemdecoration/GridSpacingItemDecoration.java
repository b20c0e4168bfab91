/*
 * Computes insets for each cell of a RecyclerView grid so that column gaps, row gaps and outer
 * margins come out even. Only getItemOffsets does any work, and it reads the span count and the
 * item count afresh on every call.
 */
package com.ixvevik.sineo.library.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing for a grid: horizontalSpacing between columns, verticalSpacing between rows,
 * horizontalEdge left of the first and right of the last column, verticalEdge above the first
 * and below the last row. Every cell gets the same width. The column count is read from the
 * GridLayoutManager (1 for other layouts); cells are assumed to span one column.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final int horizontalEdge;
    private final int verticalEdge;

    public GridSpacingItemDecoration(int horizontalSpacing, int verticalSpacing, int horizontalEdge, int verticalEdge) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.horizontalEdge = horizontalEdge;
        this.verticalEdge = verticalEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view that is being removed has no adapter position, so it gets no offset.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        int column = position % spanCount;
        // each cell's share of the row's spacing, so all cells end up the same width
        int perCell = (2 * horizontalEdge + (spanCount - 1) * horizontalSpacing) / spanCount;
        int left = horizontalEdge + column * (horizontalSpacing - perCell);
        int right = perCell - left;

        int itemCount = state.getItemCount();
        int row = position / spanCount;
        int lastRow = (itemCount - 1) / spanCount;
        // Row spacing sits on top of every row after the first. The edge goes above row 0 and
        // below the last row. With 7 items in 3 columns, lastRow is (7 - 1) / 3 = 2, so only
        // position 6 gets the bottom edge.
        int top = row == 0 ? verticalEdge : verticalSpacing;
        int bottom = row == lastRow ? verticalEdge : 0;
        outRect.set(left, top, right, bottom);
    }
}
