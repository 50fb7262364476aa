/*
 * ScrollView whose touch handling can be switched off: while scrollingEnabled is false it neither
 * intercepts nor consumes touches, so children receive them.
 */
package com.dk.mp.apps.hi.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可以临时关闭滚动的 ScrollView (首页在拖动轮播图时关闭纵向滚动)
 */
public class BounceScrollView extends ScrollView {
	private boolean scrollingEnabled = true;

	public BounceScrollView(Context context) {
		super(context);
	}

	public BounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollingEnabled(boolean enabled) {
		scrollingEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 关闭时不拦截, 触摸留给子 View (如 ViewPager)
		if (!scrollingEnabled) {
			// Returning false leaves the gesture to the touched child instead of letting the
			// scroll view take it over.
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scrollingEnabled) {
			return false;
		}
		return super.onTouchEvent(ev);
	}
}
