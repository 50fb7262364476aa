/*
 * Callback interface that reports a view change as one int value.
 */
package com.dk.mp.apps.hi.activity.splash.widget;

public interface OnViewChangeListener {

	public void onViewChange(int view);

}
