package com.dk.mp.apps.hi.activity.slide;

import android.view.View;
import android.view.ViewGroup;

import com.dk.mp.apps.hi.slidingmenu.lib.SlidingMenu;

/**
 * Contract for activities that host a SlidingMenu. Content set here is placed behind the main
 * view, and the show and toggle calls switch between the content, the menu and the secondary menu.
 */
public interface SlidingActivityBase {

	/**
	 * Sets the behind view content to an explicit view.
	 * 
	 * @param view
	 *            The desired content to display.
	 * @param layoutParams
	 *            Layout parameters for the view.
	 */
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	/**
	 * Sets the behind view content to an explicit view.
	 * 
	 * @param view
	 *            The desired content to display.
	 */
	public void setBehindContentView(View view);

	/**
	 * Sets the behind view content from a layout resource.
	 * 
	 * @param layoutResID
	 *            The desired content to display.
	 */
	public void setBehindContentView(int layoutResID);

	public void showContent();

	public void showMenu();

	public void showSecondaryMenu();

	public void toggle();

	/**
	 * Gives direct access to the menu, for settings this interface does not expose.
	 */
	public SlidingMenu getSlidingMenu();

	/**
	 * Sets whether or not the ActionBar will slide.
	 * 
	 * @param slidingActionBarEnabled
	 *            false to disable sliding, true to enable it.
	 */
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);
}
