/*
 * ViewPager that can turn off swiping and can fix its height to one page's measured height. When
 * scrolling is disabled, both the touch and intercept handlers refuse the swipe. In onMeasure, a
 * page looked up in pageViews by currentPage is measured with unlimited height, and the resulting
 * pageHeight is then forced on the pager as an exact height.
 */
package com.ixvevik.sineo.library.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CustomViewpager extends ViewPager {
	// all of the views in the viewpager
	private HashMap<Integer, View> pageViews = new LinkedHashMap<Integer, View>();
	// the height of current page
	private int pageHeight = 0;
	private int currentPage;
	//是否可以左右滑动，默认true【可以】
	private boolean scrollEnabled = true;
	public CustomViewpager(Context context) {
		super(context);
	}

	public CustomViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (pageViews == null) {
			pageViews = new LinkedHashMap<Integer, View>();
		}
		// The page is measured with an UNSPECIFIED height so it reports its full content height.
		// The value stays in pageHeight, so later passes reuse it even when no page is looked up.
		if (pageViews.size() > currentPage) {
			View view = pageViews.get(currentPage);
			view.measure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			pageHeight = view.getMeasuredHeight();
		}
		// When a page height is known, the pager is forced to exactly that height.
		if (pageHeight > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(pageHeight,
					MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		//禁用滑动时消费掉触摸事件
		if (!scrollEnabled) {
			// Returning true consumes the touch, so no drag starts and the event goes no further.
			return true;
		} else {
			return super.onTouchEvent(ev);
		}
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When disabled, the && skips super, so the pager never intercepts and children receive
		// every event.
		return scrollEnabled && super.onInterceptTouchEvent(ev);
	}
	/**
	 * The new setting takes effect from the next touch event.
	 */
	public void setScrollble(boolean scrollble) {
		scrollEnabled = scrollble;
	}
}
