/*
 * A pull-to-refresh layout built on WKSwipeRefreshLayout. It inflates an animated header at
 * construction and an optional footer on demand, and wraps the base class's pull and push
 * listeners into single-method callbacks. Its touch interception lets mostly horizontal drags
 * reach children: once a move passes the touch slop sideways, interception is skipped for the rest
 * of that gesture. A new down, up or cancel resets that state.
 */
package com.ixvevik.sineo.library.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.ixvevik.sineo.library.R;

public class MySwipeRefreshLayout extends WKSwipeRefreshLayout {

    private float downY, downX;
    /**
     * Pixels a touch must move before it counts as a drag, taken from the device's
     * ViewConfiguration.
     */
    private final int touchSlop;
    /**
     * True once the current gesture has been judged horizontal. Despite the name, it marks that
     * this layout has stopped intercepting.
     */
    private boolean intercepting;
    private ImageView headerImage;
    private View headerView;
    private AnimationDrawable refreshAnimation;
    private View footerView;

    public MySwipeRefreshLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initHeader();
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initHeader();
    }

    private void initHeader() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_header_layout, null);
        headerImage = (ImageView) headerView.findViewById(R.id.refresh_header_img);
        headerImage.setImageResource(R.drawable.animation_refresh_header);
        refreshAnimation = (AnimationDrawable) headerImage.getDrawable();
        // Looping and started at once, so the header animates whenever it is visible.
        refreshAnimation.setOneShot(false);
        setHeaderView(headerView);
        refreshAnimation.start();
    }

    /**
     * Must be called before setMoreListener, which registers nothing while footerView is null.
     */
    public void initFooter() {
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer_layout, null);
        setFooterView(footerView);
    }

    /**
     * 设置刷新状态为结束刷新
     */
    public void stopRefreshing() {
        setRefreshing(false);
    }

    /**
     * 设置刷新转圈
     */
    public void startRefreshing() {
        setRefreshing(true);
    }

    /**
     * 绑定刷新监听
     */
    public void setRefreshListener(final RefreshListener listener) {
        setOnPullRefreshListener(new PullRefreshListener() {
            @Override
            public void onRefresh() {
                // The listener is not null-checked, so a null listener throws only when a refresh
                // fires.
                listener.onRefresh();
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
    }

    /**
     * 不启用加载更多
     */
    public void disableLoadMore() {
        setLoadMore(false);
    }

    /**
     * 绑定加载更多监听
     */
    public void setMoreListener(final LoadMoreListener listener) {
        // Without an earlier initFooter this returns silently, and no load-more callback ever
        // arrives.
        if (footerView != null) {
            setOnPushLoadMoreListener(new PushLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    listener.onLoadMore();
                }

                @Override
                public void onPushDistance(int distance) {

                }

                @Override
                public void onPushEnable(boolean enable) {

                }
            });
        }
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                intercepting = false;
                break;
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                intercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // After a gesture is handed to children, the base class sees none of its remaining
                // moves.
                if (intercepting) {
                    return false;
                }
                float endY = ev.getY();
                float distanceX = Math.abs(ev.getX() - downX);
                float distanceY = Math.abs(endY - downY);
                // 横向滑动超过阈值时不拦截，交给子控件处理
                if (distanceX > touchSlop && distanceX > distanceY) {
                    intercepting = true;
                    return false;
                }
                break;
        }
        // Down, up, cancel and vertical moves still reach the base class so it can track and start
        // the pull.
        return super.onInterceptTouchEvent(ev);
    }
}
