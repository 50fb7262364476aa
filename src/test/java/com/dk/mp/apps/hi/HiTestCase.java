package com.dk.mp.apps.hi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dk.mp.apps.hi.db.DBHelper;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;

import java.lang.reflect.Field;

import java.util.Set;
import java.util.concurrent.Callable;

import contentserver.ContentServer;
import org.junit.AfterClass;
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

	@AfterClass
	public static void stopServer() {
		ContentServer.stop();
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

	/** No network and no server (the @Before of the next test starts it again). */
	protected void offline() {
		ContentServer.stop();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The text of a view in the list's row at that position (headers counted), as the row shows it. */
	protected static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	protected static boolean footerOn(ListView list) {
		return list.findViewById(R.id.xlistview_footer_content).getVisibility() == View.VISIBLE;
	}

	/** A finger dragging across the view by (dx, dy) pixels. */
	protected static void drag(View view, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250 + dx / 2, 200 + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 250 + dx, 200 + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 250 + dx, 200 + dy, 0));
	}

	/** Waits for the worker threads that started after the running threads were listed. */
	protected static void joinWorkers(Set<Thread> running) throws InterruptedException {
		for (Thread worker : Thread.getAllStackTraces().keySet()) {
			if (!running.contains(worker) && worker.getName().startsWith("Thread-")) {
				worker.join(15000);
			}
		}
	}

	/** Taps the "load more" footer and waits until the screen has taken the rows it adds. */
	protected static void loadMore(ListView list) throws Exception {
		final int before = list.getAdapter().getCount();
		Set<Thread> running = Thread.getAllStackTraces().keySet();
		list.findViewById(R.id.xlistview_footer_content).performClick();
		TextView hint = (TextView) list.findViewById(R.id.xlistview_footer_hint_textview);
		assertEquals(list.getContext().getString(R.string.xlistview_header_hint_loading), hint.getText().toString());
		// the worker thread only fetches: the rows the list shows change on the main thread alone
		joinWorkers(running);
		assertEquals(before, list.getAdapter().getCount());
		// the worker thread grows the adapter's list; the screen's handler ends the footer's loading
		View loading = list.findViewById(R.id.xlistview_footer_progressbar);
		waitFor(() -> list.getAdapter().getCount() > before && loading.getVisibility() == View.GONE);
	}
}
