/*
 * Builds a horizontal RecyclerView whose side padding lets any item rest in the centre, with a
 * PagerSnapHelper that settles each scroll on the item nearest the centre. One scroll listener
 * turns RecyclerView scroll states into start and end callbacks, and pixel moves into a -1..1
 * offset of the current item. currentPosition is updated after each stop and by onLayout while
 * idle, and together with the scrolling flag it is the state that layout and the listener share.
 */
package com.lorvevia.sdk.widget.discretescrollview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向轮播列表：当前项停在正中，两侧露出相邻项，一次滑动最多翻一项，smoothScrollToPosition
 * 也把目标项滚到正中。当前项变化（包括首次布局、数据变化后位置变了）通知OnItemChangedListener；
 * 每次滚动的开始、过程、结束通知ScrollStateChangeListener。
 */
public class DiscreteScrollView extends RecyclerView {

    private final CenterLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnItemChangedListener<ViewHolder>> itemChangedListeners = new ArrayList<>();
    private final List<ScrollStateChangeListener<ViewHolder>> scrollStateListeners = new ArrayList<>();
    /**
     * NO_POSITION until a layout finds a centred item, and again when none is found; while it is
     * NO_POSITION, no scroll start or scroll progress callbacks are sent.
     */
    private int currentPosition = NO_POSITION;
    /**
     * Set at the first non-idle state and cleared at idle, so a drag that turns into a fling
     * (DRAGGING then SETTLING) gives at most one onScrollStart and one onScrollEnd.
     */
    private boolean scrolling;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new CenterLayoutManager(context);
        setLayoutManager(layoutManager);
        // Children may draw inside the padding, which shows the neighbours on both sides of the
        // centred item.
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new ScrollStateHandler());
    }

    public void addOnItemChangedListener(@NonNull OnItemChangedListener<ViewHolder> listener) {
        itemChangedListeners.add(listener);
    }

    public void addScrollStateChangeListener(@NonNull ScrollStateChangeListener<ViewHolder> listener) {
        scrollStateListeners.add(listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            // 左右内边距各为（宽度 - 单项宽度）/ 2，第一项和最后一项也能停在正中
            int itemWidth = layoutManager.getDecoratedMeasuredWidth(getChildAt(0));
            int padding = Math.max(0, (getWidth() - itemWidth) / 2);
            if (padding != getPaddingLeft() || padding != getPaddingRight()) {
                setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
                // setPadding asks for another layout, so the current item is read in that pass,
                // when the padding already matches.
                return;
            }
        }
        // During a scroll the listener reports the new item once it stops, so layouts in between
        // must not report it.
        if (getScrollState() == SCROLL_STATE_IDLE) {
            updateCurrentPosition();
        }
    }

    /**
     * 正中的项与记录的当前项不同（或列表已空）时更新并通知
     */
    private void updateCurrentPosition() {
        // An empty list sets NO_POSITION without telling listeners; they only hear of the next
        // valid position.
        int center = findCenterPosition();
        if (center != currentPosition) {
            currentPosition = center;
            if (center != NO_POSITION) {
                ViewHolder holder = findViewHolderForAdapterPosition(center);
                for (OnItemChangedListener<ViewHolder> listener : itemChangedListeners) {
                    listener.onCurrentItemChanged(holder, center);
                }
            }
        }
    }

    private int findCenterPosition() {
        // Returns the child whose centre is nearest the centre of the view.
        View centerView = snapHelper.findSnapView(layoutManager);
        return centerView == null ? NO_POSITION : getChildAdapterPosition(centerView);
    }

    /**
     * 处理滚动状态：开始拖动或惯性滚动时通知开始，停下后通知结束并更新当前项
     */
    private class ScrollStateHandler extends OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState != SCROLL_STATE_IDLE) {
                if (!scrolling && currentPosition != NO_POSITION) {
                    scrolling = true;
                    // Start is reported for the item centred before the gesture; if that item has
                    // no view, scrolling is still set and only the end is reported.
                    ViewHolder holder = findViewHolderForAdapterPosition(currentPosition);
                    if (holder != null) {
                        for (ScrollStateChangeListener<ViewHolder> listener : scrollStateListeners) {
                            listener.onScrollStart(holder, currentPosition);
                        }
                    }
                }
                return;
            }
            // End is reported for the item centred now, which may differ from currentPosition, and
            // before updateCurrentPosition, so onScrollEnd comes before onCurrentItemChanged.
            int center = findCenterPosition();
            if (scrolling) {
                scrolling = false;
                ViewHolder holder = center == NO_POSITION ? null : findViewHolderForAdapterPosition(center);
                if (holder != null) {
                    for (ScrollStateChangeListener<ViewHolder> listener : scrollStateListeners) {
                        listener.onScrollEnd(holder, center);
                    }
                }
            }
            updateCurrentPosition();
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx == 0 || currentPosition == NO_POSITION || scrollStateListeners.isEmpty()) {
                return;
            }
            ViewHolder currentHolder = findViewHolderForAdapterPosition(currentPosition);
            if (currentHolder == null) {
                return;
            }
            View view = currentHolder.itemView;
            int itemWidth = layoutManager.getDecoratedMeasuredWidth(view);
            if (itemWidth == 0) {
                return;
            }
            // 当前项中心偏离正中的比例：向后一项滚动时从0变到-1，向前一项时从0变到1
            float viewCenter = (layoutManager.getDecoratedLeft(view) + layoutManager.getDecoratedRight(view)) / 2f;
            // Example: width 1080, item 800, item moved left by 400 so its edges are -260 and 540:
            // centre 140, offset (140 - 540) / 800 = -0.5, target currentPosition + 1.
            float offset = (viewCenter - getWidth() / 2f) / itemWidth;
            offset = Math.max(-1f, Math.min(1f, offset));
            // At exactly 0 the target is the previous item; newPosition can be -1 before the first
            // item or the item count after the last, so listeners must allow for it.
            int newTarget = offset < 0 ? currentPosition + 1 : currentPosition - 1;
            ViewHolder targetHolder = findViewHolderForAdapterPosition(newTarget);
            for (ScrollStateChangeListener<ViewHolder> listener : scrollStateListeners) {
                listener.onScroll(offset, currentPosition, newTarget, currentHolder, targetHolder);
            }
        }
    }

    /**
     * 横向线性布局；平滑滚动时把目标项对齐到正中，超出范围的位置忽略
     */
    private static class CenterLayoutManager extends LinearLayoutManager {

        CenterLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            if (position < 0 || position >= state.getItemCount()) {
                return;
            }
            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                    // Distance from the view's centre to the box's centre; snapPreference is
                    // ignored. Example: box 0..1080 and view 1200..2000 give 540 - 1600 = -1060.
                    return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
                }
            };
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }

    /**
     * 当前项变化
     */
    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    /**
     * 滚动开始、进行中、结束
     */
    public interface ScrollStateChangeListener<T extends ViewHolder> {

        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        /**
         * scrollPosition为当前项偏离正中的比例（-1～1），newCurrentHolder可能还没有布局（null）
         */
        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      @Nullable T currentHolder, @Nullable T newCurrentHolder);
    }
}
