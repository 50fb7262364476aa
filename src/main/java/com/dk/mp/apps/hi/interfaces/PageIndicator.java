package com.dk.mp.apps.hi.interfaces;

import android.support.v4.view.ViewPager;

/**
 * ViewPager 页码指示器
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	/**
	 * 绑定 ViewPager; the indicator registers itself as the pager's page change listener.
	 */
	void setViewPager(ViewPager view);

	/**
	 * 切换 ViewPager 到 item 页并标记该页
	 */
	void setCurrentItem(int item);

	/**
	 * 页面变化转发给此监听 (ViewPager 自己的监听已被指示器占用)
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * 按适配器的页数重建标记
	 */
	void notifyDataSetChanged();
}
