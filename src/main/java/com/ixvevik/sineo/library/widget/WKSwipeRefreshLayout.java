/*
 * Lays the content child out inside the padding, parks the header above the top edge and the
 * footer below the bottom edge, and moves all three with translationY from pullOffset and
 * pushOffset in applyOffsets. Touch handling waits for a vertical move beyond touch slop while the
 * content cannot scroll further that way. It then starts a pull or a push, maps finger travel to
 * an offset, and reports the distance and threshold crossings to the listener. On release,
 * finishPull or finishPush either holds the header or footer at its height and calls the listener,
 * or animates back to zero; setRefreshing and setLoadMore animate the same offsets from outside.
 */
package com.ixvevik.sineo.library.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh and push-to-load-more container for one scrolling child (usually a
 * RecyclerView). A header view sits above the child and is revealed by pulling down when the
 * child is at its top; a footer view sits below it and is revealed by pushing up when the child
 * is at its bottom. Releasing past the height of the header (footer) starts a refresh
 * (load-more), which keeps that view shown until setRefreshing(false) (setLoadMore(false)).
 */
public class WKSwipeRefreshLayout extends ViewGroup {

    /**
     * Finger travel is halved, so the header follows the finger at half speed.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Milliseconds for every slide of the header or footer, open or closed.
     */
    private static final int ANIMATE_DURATION = 200;
    /**
     * Trigger distance used while the header/footer has not been measured yet.
     */
    private static final int DEFAULT_TRIGGER_DP = 50;

    /**
     * dragMode values: which gesture, if any, owns the current touch stream.
     */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_PULL = 1;
    private static final int DRAG_PUSH = 2;

    /**
     * Finger travel needed before a pull or push starts, so taps and small jitters go to the
     * content.
     */
    private final int touchSlop;
    /**
     * DEFAULT_TRIGGER_DP in pixels, rounded: 50dp at density 3 is 150px.
     */
    private final int defaultTrigger;

    /**
     * Children of this layout like the content; getTarget skips them by identity to find the
     * content.
     */
    private View headerView;
    private View footerView;

    /**
     * A null listener disables that gesture through canPull or canPush.
     */
    private PullRefreshListener pullRefreshListener;
    private PushLoadMoreListener pushLoadMoreListener;

    /**
     * true while a pull-to-refresh runs (header held open).
     */
    private boolean refreshing;
    /**
     * true while a load-more runs (footer held open).
     */
    private boolean loadingMore;

    /**
     * How far the header (pullOffset) or the footer (pushOffset) is shown, in pixels.
     */
    private int pullOffset;
    private int pushOffset;

    private int dragMode = DRAG_NONE;
    /**
     * Y that drag distance is measured from; startDrag moves it by the touch slop in the drag's
     * direction.
     */
    private float downY;
    /**
     * Last value passed to onPullEnable/onPushEnable in this drag (-1: none yet).
     */
    private int lastEnableState = -1;
    /**
     * Pointer id of the first finger at down; moves use only this pointer, and -1 means no
     * gesture.
     */
    private int activePointerId = -1;

    /**
     * Kept so a new slide or a new drag can cancel a running one before it writes the offset
     * again.
     */
    private ValueAnimator pullAnimator;
    private ValueAnimator pushAnimator;

    public WKSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public WKSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Adding 0.5f rounds to the nearest pixel instead of truncating.
        defaultTrigger = (int) (DEFAULT_TRIGGER_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        // the header and footer are laid out outside the bounds and slide in
        setClipChildren(true);
    }

    /**
     * Replaces the view shown above the content while pulling and refreshing.
     */
    public void setHeaderView(View view) {
        if (view == null) {
            return;
        }
        headerView = replaceChild(headerView, view);
    }

    /**
     * Replaces the view shown below the content while pushing and loading more.
     */
    public void setFooterView(View view) {
        if (view == null) {
            return;
        }
        footerView = replaceChild(footerView, view);
    }

    /** Takes the old view out of this layout, if it is in it, and adds the new one full width. */
    private View replaceChild(View old, View view) {
        // Removes the old view only while it is still this layout's child.
        if (old != null && old.getParent() == this) {
            removeView(old);
        }
        // Header and footer always get full width and their natural height.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Pull-to-refresh works only once this listener is set.
     */
    public void setOnPullRefreshListener(PullRefreshListener listener) {
        this.pullRefreshListener = listener;
    }

    /**
     * Push-to-load-more works only once this listener is set and a footer view exists.
     */
    public void setOnPushLoadMoreListener(PushLoadMoreListener listener) {
        this.pushLoadMoreListener = listener;
    }

    /**
     * true holds the header open (without calling onRefresh); false closes it.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Animates from the current offset; with an unmeasured header, the open height is
        // defaultTrigger.
        animatePullTo(refreshing ? headerHeight() : 0);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * true holds the footer open (without calling onLoadMore); false ends the load-more and
     * closes the footer.
     */
    public void setLoadMore(boolean loadMore) {
        // Without a footer there is nothing to hold open, so loadingMore stays false and the
        // offset goes to 0.
        this.loadingMore = loadMore && footerView != null;
        animatePushTo(this.loadingMore ? footerHeight() : 0);
    }

    /**
     * true while a pull-to-refresh is running, i.e. the list is being reloaded; a load-more
     * started meanwhile should not fetch the next page.
     */
    public boolean isLoading() {
        return refreshing;
    }

    private int headerHeight() {
        int h = headerView == null ? 0 : headerView.getMeasuredHeight();
        // A measured height of 0 falls back to defaultTrigger, so the release threshold is never
        // 0.
        return h > 0 ? h : defaultTrigger;
    }

    private int footerHeight() {
        int h = footerView == null ? 0 : footerView.getMeasuredHeight();
        return h > 0 ? h : defaultTrigger;
    }

    /**
     * The content: the first child that is neither the header nor the footer.
     */
    private View getTarget() {
        // Returns null when only a header and footer are present, which turns off all drags and
        // content layout.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes whatever their mode, so wrap_content takes all the space the parent
        // offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        View target = getTarget();
        if (target != null) {
            // The content fills the padded area exactly; negative sizes from large padding are
            // clamped to 0.
            target.measure(MeasureSpec.makeMeasureSpec(Math.max(contentWidth, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(contentHeight, 0), MeasureSpec.EXACTLY));
        }
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // Header and footer get the full width, ignoring padding, and whatever height they ask
        // for.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (headerView != null) {
            headerView.measure(childWidthSpec, childHeightSpec);
        }
        if (footerView != null) {
            footerView.measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        View target = getTarget();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + target.getMeasuredWidth(), getPaddingTop() + target.getMeasuredHeight());
        }
        if (headerView != null) {
            // The header sits just above the top edge and the footer just below the bottom edge,
            // out of sight until translated in.
            headerView.layout(0, -headerView.getMeasuredHeight(), width, 0);
        }
        if (footerView != null) {
            footerView.layout(0, height, width, height + footerView.getMeasuredHeight());
        }
        // Applies the current offsets, so a header or footer just added starts at the current
        // offset and not at translation 0.
        applyOffsets();
    }

    private void applyOffsets() {
        View target = getTarget();
        if (headerView != null) {
            // At a pullOffset equal to its height, the header exactly fills the top of this
            // layout.
            headerView.setTranslationY(pullOffset);
        }
        if (footerView != null) {
            footerView.setTranslationY(-pushOffset);
        }
        if (target != null) {
            // The content moves down by the pull and up by the push, so it stays next to whichever
            // view is shown.
            target.setTranslationY(pullOffset - pushOffset);
        }
    }

    private boolean canPull() {
        View target = getTarget();
        // Pull only while the content is at its top (it cannot scroll up) and no refresh is
        // running.
        return isEnabled() && pullRefreshListener != null && !refreshing
                && target != null && !target.canScrollVertically(-1);
    }

    private boolean canPush() {
        View target = getTarget();
        // Push also needs a footer and the content at its bottom (it cannot scroll down).
        return isEnabled() && pushLoadMoreListener != null && footerView != null && !loadingMore
                && target != null && !target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts with no drag; the down itself is never intercepted, so the
                // content receives it.
                activePointerId = ev.getPointerId(0);
                downY = ev.getY();
                dragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE: {
                // The tracked pointer is gone (no index), so this event is not intercepted.
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                // Measured from the down point: positive means the finger moved down.
                float dy = ev.getY(index) - downY;
                if (dragMode == DRAG_NONE) {
                    // Pull is checked before push; a downward move beyond slop with the content at
                    // its top takes the stream from the content.
                    if (dy > touchSlop && canPull()) {
                        startDrag(DRAG_PULL);
                    } else if (dy < -touchSlop && canPush()) {
                        startDrag(DRAG_PUSH);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = DRAG_NONE;
                activePointerId = -1;
                break;
        }
        // Returning true once a drag has started sends the rest of the gesture to onTouchEvent and
        // a cancel to the content.
        return dragMode != DRAG_NONE;
    }

    private void startDrag(int mode) {
        dragMode = mode;
        // Reset so the first move of this drag always reports onPullEnable or onPushEnable.
        lastEnableState = -1;
        // the offset grows from the slop point, so the view does not jump on interception
        downY += mode == DRAG_PULL ? touchSlop : -touchSlop;
        // Stops a running slide on the same side, so it cannot overwrite the offset the finger now
        // sets.
        cancelAnimator(mode == DRAG_PULL ? pullAnimator : pushAnimator);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                downY = ev.getY();
                dragMode = DRAG_NONE;
                // This layout sees the down itself only when no child took it, and keeps the
                // stream only if a pull or push could start.
                return canPull() || canPush();
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                float dy = ev.getY(index) - downY;
                if (dragMode == DRAG_NONE) {
                    if (dy > touchSlop && canPull()) {
                        startDrag(DRAG_PULL);
                    } else if (dy < -touchSlop && canPush()) {
                        startDrag(DRAG_PUSH);
                    }
                    // Recomputed because startDrag shifted downY by the slop: a 30px move with an
                    // 8px slop becomes 22px of drag.
                    dy = ev.getY(index) - downY;
                }
                if (dragMode == DRAG_PULL) {
                    // Half the finger travel, never below 0: the 22px drag shows 11px of header,
                    // and moving back past the start pins it at 0 instead of starting a push.
                    pullOffset = (int) Math.max(0, dy * DRAG_RATE);
                    applyOffsets();
                    // Releasing at or beyond the header height refreshes.
                    boolean enable = pullOffset >= headerHeight();
                    pullRefreshListener.onPullDistance(pullOffset);
                    // onPullEnable fires only when the state differs from the last one reported,
                    // or on the first move of the drag.
                    if (lastEnableState != (enable ? 1 : 0)) {
                        lastEnableState = enable ? 1 : 0;
                        pullRefreshListener.onPullEnable(enable);
                    }
                } else if (dragMode == DRAG_PUSH) {
                    // A push uses upward travel, so dy is negated.
                    pushOffset = (int) Math.max(0, -dy * DRAG_RATE);
                    applyOffsets();
                    boolean enable = pushOffset >= footerHeight();
                    pushLoadMoreListener.onPushDistance(pushOffset);
                    if (lastEnableState != (enable ? 1 : 0)) {
                        lastEnableState = enable ? 1 : 0;
                        pushLoadMoreListener.onPushEnable(enable);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Mode is read and cleared before finishing, so callbacks made from finishPull or
                // finishPush see no drag in progress.
                int mode = dragMode;
                dragMode = DRAG_NONE;
                activePointerId = -1;
                if (mode == DRAG_PULL) {
                    // Only a real release (UP) can trigger; a CANCEL always slides back.
                    finishPull(ev.getActionMasked() == MotionEvent.ACTION_UP);
                } else if (mode == DRAG_PUSH) {
                    finishPush(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                // The event is consumed only if this gesture was a drag.
                return mode != DRAG_NONE;
            }
        }
        return dragMode != DRAG_NONE;
    }

    /**
     * Released past the header height: refresh (header held open, onRefresh called); otherwise
     * the header slides back.
     */
    private void finishPull(boolean released) {
        // Uses the last offset from the drag, so a release exactly at the header height (150px
        // with a 150px header) refreshes.
        if (released && pullOffset >= headerHeight() && pullRefreshListener != null) {
            refreshing = true;
            // refreshing is set before onRefresh, so a setRefreshing(false) made inside the
            // callback closes the header again.
            animatePullTo(headerHeight());
            pullRefreshListener.onRefresh();
        } else {
            animatePullTo(0);
        }
    }

    /**
     * Released past the footer height: load more (footer held open, onLoadMore called);
     * otherwise the footer slides back.
     */
    private void finishPush(boolean released) {
        if (released && pushOffset >= footerHeight() && pushLoadMoreListener != null) {
            // set before the callback, so a setLoadMore(false) made inside it ends this load
            loadingMore = true;
            animatePushTo(footerHeight());
            pushLoadMoreListener.onLoadMore();
        } else {
            animatePushTo(0);
        }
    }

    private void animatePullTo(int to) {
        cancelAnimator(pullAnimator);
        // Starts from the current offset, so an interrupted slide continues from wherever it
        // stopped.
        pullAnimator = ValueAnimator.ofInt(pullOffset, to);
        pullAnimator.setDuration(ANIMATE_DURATION);
        pullAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the offset and moves the views through translation, without a
                // layout pass.
                pullOffset = (Integer) animation.getAnimatedValue();
                applyOffsets();
            }
        });
        pullAnimator.start();
    }

    private void animatePushTo(int to) {
        cancelAnimator(pushAnimator);
        pushAnimator = ValueAnimator.ofInt(pushOffset, to);
        pushAnimator.setDuration(ANIMATE_DURATION);
        pushAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pushOffset = (Integer) animation.getAnimatedValue();
                applyOffsets();
            }
        });
        pushAnimator.start();
    }

    private void cancelAnimator(ValueAnimator animator) {
        // A finished or never-created animator is ignored.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the slides, so their update listeners no longer move a detached view.
        cancelAnimator(pullAnimator);
        cancelAnimator(pushAnimator);
        super.onDetachedFromWindow();
    }

    /**
     * Pull-down callbacks: distance shown, whether releasing now would refresh, and the refresh.
     */
    public interface PullRefreshListener {
        /**
         * Called once for each release past the header height; the header stays open until
         * setRefreshing(false).
         */
        void onRefresh();

        /**
         * Header offset in pixels on every drag move, but not during the slide animations.
         */
        void onPullDistance(int distance);

        /**
         * true once the offset reaches the header height and false when it drops below; called
         * only on a change.
         */
        void onPullEnable(boolean enable);
    }

    /**
     * Push-up callbacks: distance shown, whether releasing now would load more, and the load.
     */
    public interface PushLoadMoreListener {
        /**
         * Called once for each release past the footer height; the footer stays open until
         * setLoadMore(false).
         */
        void onLoadMore();

        /**
         * Footer offset in pixels on every drag move.
         */
        void onPushDistance(int distance);

        /**
         * true once the offset reaches the footer height and false below it; called only on a
         * change.
         */
        void onPushEnable(boolean enable);
    }
}
