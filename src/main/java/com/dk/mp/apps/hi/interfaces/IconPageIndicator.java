/*
 * Horizontal row of dot images that mirrors a ViewPager's pages: setViewPager takes the pager's
 * single page change listener, builds one dot per adapter page and marks the dot at
 * mSelectedIndex. Page events select the matching dot and are then passed on to the listener given
 * through setOnPageChangeListener. notifyDataSetChanged must be called again whenever the
 * adapter's page count changes, since dots are only rebuilt there.
 */
package com.dk.mp.apps.hi.interfaces;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dk.mp.apps.hi.R;

/**
 * 图标页码指示器: 每页一个圆点 (point_01 选择器), 当前页的圆点为选中状态
 */
public class IconPageIndicator extends LinearLayout implements PageIndicator {
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	/**
	 * Last selected page, kept so a rebuild can re-mark the same dot.
	 */
	private int mSelectedIndex;

	public IconPageIndicator(Context context) {
		this(context, null);
	}

	public IconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// r7 的 ViewPager 只有一个监听, 由指示器占用后再转发
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		removeAllViews();
		int count = 0;
		// Without a pager or adapter the count stays 0, so every dot is removed and none is drawn.
		if (mViewPager != null && mViewPager.getAdapter() != null) {
			count = mViewPager.getAdapter().getCount();
		}
		// 3 dp converted to pixels and rounded, e.g. density 1.5 gives 4.5 + 0.5 = 5 px on each
		// side.
		int margin = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
		for (int i = 0; i < count; i++) {
			ImageView mark = new ImageView(getContext());
			mark.setImageResource(R.drawable.point_01);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, margin, margin, margin);
			addView(mark, params);
		}
		// If the stored index is not below the new count, no dot ends up selected.
		selectMark(mSelectedIndex);
		requestLayout();
	}

	@Override
	public void setCurrentItem(int item) {
		// Needs setViewPager to have run first; mViewPager is null until then.
		mViewPager.setCurrentItem(item);
		selectMark(item);
	}

	/**
	 * Only the child at index is selected; all others are cleared.
	 */
	private void selectMark(int index) {
		mSelectedIndex = index;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == index);
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageSelected(int position) {
		selectMark(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
