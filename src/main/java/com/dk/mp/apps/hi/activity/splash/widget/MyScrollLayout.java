/*
 * Lays its children out as equal, full-size pages along one axis and turns finger drags into
 * paging. onInterceptTouchEvent decides when a move is a drag, and onTouchEvent then moves the
 * content, clamped to the first and last page. On release, a fast fling steps one page and a slow
 * drag settles on the nearest page. That step is animated by the Scroller, which computeScroll
 * advances on each frame. mCurScreen holds the target page and is reported to the listener when it
 * changes. Changing the orientation or the view size makes the next layout jump straight to
 * mCurScreen.
 */
package com.dk.mp.apps.hi.activity.splash.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 引导页滑动容器: 子 View 按页排列, 每页与容器同大小, 一次滑动一页。
 * Orientation 0 lays the pages side by side (horizontal swipes), 1 stacks them (vertical swipes).
 */
public class MyScrollLayout extends ViewGroup {
	/**
	 * 快速滑动翻页的最小速度 (像素/秒)
	 */
	private static final int SNAP_VELOCITY = 600;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	/**
	 * REST while no drag owns the gesture and SCROLLING once one does; onInterceptTouchEvent
	 * steals events only in SCROLLING.
	 */
	private int mTouchState = TOUCH_STATE_REST;
	/**
	 * The last finger coordinate on the paging axis only (x or y); each move scrolls by its
	 * difference from the new coordinate.
	 */
	private float mLastMotion;
	/**
	 * Set as soon as a snap starts, before its animation finishes.
	 */
	private int mCurScreen = 0;
	private int mOrientation = 0;
	/**
	 * 方向改变后, 下次布局时重新对齐当前页
	 */
	private boolean mRealign = false;
	private OnViewChangeListener mOnViewChangeListener;

	public MyScrollLayout(Context context) {
		this(context, null);
	}

	public MyScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 设置滑动方向: 0 横向, 1 纵向
	 */
	public void setmOrientation(int orientation) {
		mOrientation = orientation;
		// A flag is needed because the layout may report changed as false when the size stays the
		// same, which would leave the offset on the old axis.
		mRealign = true;
		requestLayout();
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}

	private boolean isHorizontal() {
		return mOrientation == 0;
	}

	/**
	 * 一页的长度 (沿滑动方向)
	 */
	private int pageSize() {
		return isHorizontal() ? getWidth() : getHeight();
	}

	private int scrollPos() {
		return isHorizontal() ? getScrollX() : getScrollY();
	}

	private float motionPos(MotionEvent ev) {
		return isHorizontal() ? ev.getX() : ev.getY();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 每个子 View 与容器同大小
		int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Pages are placed end to end and GONE children take no slot: three visible pages of width
		// 1080 start at 0, 1080 and 2160.
		int width = r - l;
		int height = b - t;
		int offset = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			if (isHorizontal()) {
				child.layout(offset, 0, offset + width, height);
				offset += width;
			} else {
				child.layout(0, offset, width, offset + height);
				offset += height;
			}
		}
		// 尺寸或方向变化后停在当前页 (other relayouts leave a drag in progress alone)
		if (changed || mRealign) {
			mRealign = false;
			// An unfinished snap is dropped first, so computeScroll cannot pull the view back to
			// the old target after the jump.
			mScroller.abortAnimation();
			scrollToPage(mCurScreen);
		}
	}

	private void scrollToPage(int page) {
		if (isHorizontal()) {
			scrollTo(page * getWidth(), 0);
		} else {
			scrollTo(0, page * getHeight());
		}
	}

	/**
	 * 滑到离当前位置最近的一页
	 */
	private void snapToDestination() {
		int size = pageSize();
		// The page size is zero before the first layout; returning here avoids a division by zero.
		if (size == 0) {
			return;
		}
		// Rounds to the nearest page: width 1080 and scroll 1700 give (1700+540)/1080 = 2, while
		// scroll 1600 gives 2140/1080 = 1.
		snapToScreen((scrollPos() + size / 2) / size);
	}

	/**
	 * 平滑滑到指定页; a page other than the current one is reported to the listener.
	 */
	private void snapToScreen(int whichScreen) {
		// Clamps the target, so -1 or an index past the end snaps to the first or last page.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * pageSize() - scrollPos();
		if (delta != 0) {
			// Two ms per pixel, capped at 600 ms: 200 px takes 400 ms, and a full 1080 px page
			// takes 600 ms.
			int duration = Math.min(Math.abs(delta) * 2, 600);
			if (isHorizontal()) {
				mScroller.startScroll(getScrollX(), 0, delta, 0, duration);
			} else {
				mScroller.startScroll(0, getScrollY(), 0, delta, duration);
			}
			invalidate();
		}
		// The listener is notified only when the index changes, so snapping back to the same page
		// stays silent.
		boolean changed = whichScreen != mCurScreen;
		mCurScreen = whichScreen;
		if (changed && mOnViewChangeListener != null) {
			mOnViewChangeListener.onViewChange(mCurScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Requests another frame until computeScrollOffset reports the animation finished.
			postInvalidate();
		}
	}

	/**
	 * 沿滑动方向移动超过 touch slop 时接管触摸, 其余 (如点击按钮) 留给子 View
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// Once a drag is under way, every further move goes straight to onTouchEvent.
		if (action == MotionEvent.ACTION_MOVE && mTouchState != TOUCH_STATE_REST) {
			return true;
		}
		float pos = motionPos(ev);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotion = pos;
			// A touch that lands mid-animation is taken at once, so the finger catches the moving
			// page rather than tapping a child.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(pos - mLastMotion) > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
				// Resetting here keeps the first drag step in onTouchEvent from jumping by the
				// slop distance.
				mLastMotion = pos;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		return mTouchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float pos = motionPos(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotion = pos;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left or up gives a positive delta, which scrolls toward later pages.
			int delta = (int) (mLastMotion - pos);
			mLastMotion = pos;
			// 不超出第一页和最后一页
			int max = Math.max(0, (getChildCount() - 1) * pageSize());
			// With three pages of 1080 px, max is 2160, so dragging past either end stops at 0 or
			// 2160.
			int target = Math.max(0, Math.min(scrollPos() + delta, max));
			if (isHorizontal()) {
				scrollTo(target, 0);
			} else {
				scrollTo(0, target);
			}
			break;
		case MotionEvent.ACTION_UP:
			// A unit of 1000 gives pixels per second, matching SNAP_VELOCITY.
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = isHorizontal() ? mVelocityTracker.getXVelocity() : mVelocityTracker.getYVelocity();
			// 快速滑动翻到前/后一页, 否则回到最近的一页
			if (velocity > SNAP_VELOCITY && mCurScreen > 0) {
				// Positive velocity means the finger moves right or down, toward the earlier page;
				// the step is one page from mCurScreen, however far the drag went.
				snapToScreen(mCurScreen - 1);
			} else if (velocity < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				// When the fling is too slow or there is no page in its direction, the view
				// settles on the nearest page.
				snapToDestination();
			}
			releaseVelocityTracker();
			mTouchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToDestination();
			releaseVelocityTracker();
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		return true;
	}

	private void releaseVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
}
