/*
 * Covers the entry screens: the welcome screen, which caches the home data for the default school
 * and then opens the tabs; the guide pages and their start button; and the guide's offline prompt.
 * Time moves forward only when the test idles the main looper. The two-second delay is therefore
 * measured in SystemClock uptime, not wall time.
 */
package com.dk.mp.apps.hi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.dk.mp.apps.hi.activity.splash.GuideActivity;
import com.dk.mp.apps.hi.activity.ui.TabMainActivity;
import com.dk.mp.apps.hi.activity.ui.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends HiTestCase {

	@Test
	public void welcomeCachesHomeDataAndOpensTabsAfterTwoSeconds() throws Exception {
		// Clearing the school id shows that the welcome screen sets the default, 10292.
		prefs.setValue("university_id", null);
		WelcomeActivity welcome = start(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		waitFor(() -> prefs.getValue("10292main") != null);
		long cached = SystemClock.uptimeMillis();
		// At 1900 ms after caching nothing has been launched yet. The loop then idles in 100 ms
		// steps until an intent appears, which must come at least 2000 ms after caching.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(next());
		// A one-element array lets the lambda hand back the intent it finds.
		Intent[] tabs = new Intent[1];
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return (tabs[0] = next()) != null;
		});
		assertTrue(SystemClock.uptimeMillis() - cached >= 2000);
		assertEquals(TabMainActivity.class.getName(), tabs[0].getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		assertEquals("10292", prefs.getValue("university_id"));
		assertTrue(prefs.getValue("10292main").contains("江南理工新生报到流程"));
	}

	@Test
	public void guideShowsStartButtonOnceLoadedAndOpensTabs() throws Exception {
		GuideActivity guide = start(GuideActivity.class, new Intent());
		View pages = guide.findViewById(R.id.ScrollLayout);
		// A leftward drag must scroll the pages.
		drag(pages, -200, 0);
		assertTrue(pages.getScrollX() > 0);
		View button = guide.findViewById(R.id.btn);
		waitFor(() -> button.getVisibility() == View.VISIBLE);
		// Once the data has loaded, the start button shows and the tip hides.
		assertEquals(View.INVISIBLE, guide.findViewById(R.id.tip).getVisibility());
		assertNotNull(prefs.getValue("10292main"));
		button.performClick();
		assertEquals(TabMainActivity.class.getName(), next().getComponent().getClassName());
		assertEquals("yes", prefs.getValue("start_guide"));
		assertTrue(guide.isFinishing());
	}

	@Test
	public void guideOfflineOffersNetworkSettings() {
		offline();
		GuideActivity guide = start(GuideActivity.class, new Intent());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.guide_netsetting), ((TextView) dialog.findViewById(R.id.content)).getText().toString());
		// Confirming opens the system settings and finishes the guide.
		dialog.findViewById(R.id.ok).performClick();
		assertEquals(Settings.ACTION_SETTINGS, next().getAction());
		assertTrue(guide.isFinishing());
	}
}
