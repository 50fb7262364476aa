/*
 * Checks the upgrade screen, which is started with extras for the release notes, version, download
 * url, origin (from) and type. Downloads come from the download path under rootUrl. After each
 * attempt the ok button shows the redownload label, which the tests wait for as the sign that the
 * attempt has ended. Origin 1 is treated as the splash, where cancel asks before exiting, while
 * origin 2 simply closes.
 */
package com.dk.mp.apps.hi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.dk.mp.apps.hi.activity.splash.UpGradeActivity;
import com.dk.mp.core.util.ImageUtil;
import com.dk.mp.core.view.progressbar.RoundProgress;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UpGradeTest extends HiTestCase {

	/**
	 * Builds the screen for the given file and origin; type is always 1 here.
	 */
	private UpGradeActivity upgrade(String file, String from) {
		return start(UpGradeActivity.class, new Intent().putExtra("tips", "修复了若干问题").putExtra("versionNum", "2.0")
				.putExtra("url", app.getString(R.string.rootUrl) + "apps/hi/download?file=" + file)
				.putExtra("from", from).putExtra("type", "1"));
	}

	private static String text(UpGradeActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void downloadsWithProgressAndRejectsAnUnsignedFile() throws Exception {
		UpGradeActivity screen = upgrade("hi.apk", "2");
		assertEquals("2.0", text(screen, R.id.newVersion));
		assertEquals(app.getString(R.string.upgrade_new), text(screen, R.id.tip));
		assertEquals("修复了若干问题", text(screen, R.id.desc));
		Button ok = (Button) screen.findViewById(R.id.ok);
		ok.performClick();
		// The button switching to the redownload label marks the end of the download attempt.
		waitFor(() -> app.getString(R.string.upgrade_redownload).equals(ok.getText().toString()));
		RoundProgress progress = (RoundProgress) screen.findViewById(R.id.progress_horizontal);
		// Max and progress both equal 40960, so the whole file arrived. Yet no 2.0.apk is kept and
		// a failure toast shows, so the downloaded file is refused rather than kept.
		assertEquals(40960, progress.getMax());
		assertEquals(40960, progress.getProgress());
		assertFalse(new File(ImageUtil.DOWNLOADPATH + "2.0.apk").exists());
		assertEquals(app.getString(R.string.upgrade_faildownload), ShadowToast.getTextOfLatestToast());
		assertNull(next());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void failedDownloadCanBeRetried() throws Exception {
		UpGradeActivity screen = upgrade("missing.apk", "2");
		Button ok = (Button) screen.findViewById(R.id.ok);
		ok.performClick();
		waitFor(() -> app.getString(R.string.upgrade_redownload).equals(ok.getText().toString()));
		assertEquals(app.getString(R.string.upgrade_faildownload), ShadowToast.getTextOfLatestToast());
		// Resetting the toasts lets the test see the second click produce a new one.
		ShadowToast.reset();
		ok.performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void cancelClosesOrAsksToExitFromTheSplash() {
		UpGradeActivity fromSettings = upgrade("hi.apk", "2");
		fromSettings.findViewById(R.id.cancel).performClick();
		assertTrue(fromSettings.isFinishing());

		UpGradeActivity fromSplash = upgrade("hi.apk", "1");
		fromSplash.findViewById(R.id.cancel).performClick();
		// Opened from the splash, cancel does not finish right away but shows the exit confirm
		// dialog.
		assertFalse(fromSplash.isFinishing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.shureExit), ((TextView) dialog.findViewById(R.id.content)).getText().toString());
		dialog.findViewById(R.id.ok).performClick();
		assertTrue(fromSplash.isFinishing());
	}
}
