package com.dk.mp.apps.hi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dk.mp.apps.hi.db.DBHelper;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;

import java.lang.reflect.Field;

import java.util.concurrent.Callable;

import contentserver.ContentServer;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Robolectric against the content server stand-in, with school 10292 chosen as the app's start does. */
@RunWith(RobolectricTestRunner.class)
public abstract class HiTestCase {
	protected Application app;
	protected CoreSharedPreferencesHelper prefs;

	@Before
	public void startServer() throws Exception {
		// each test is a fresh install: the app-wide database helper starts again with this application
		Field helper = DBHelper.class.getDeclaredField("instance");
		helper.setAccessible(true);
		helper.set(null, null);
		app = RuntimeEnvironment.getApplication();
		ContentServer.start(app.getString(R.string.rootUrl));
		prefs = new CoreSharedPreferencesHelper(app);
		prefs.setValue("university_id", "10292");
	}

	/** Runs the main looper until the worker threads have delivered what the condition waits for. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	protected void offline() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}
}
