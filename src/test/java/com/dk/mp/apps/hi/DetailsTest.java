/*
 * Robolectric tests for the detail screens, which drive each screen through its intent extras
 * against the content server started in HiTestCase. They check the shown text, the preference
 * cache keyed by request path, and the failure view. showing starts a screen and pumps the main
 * looper until a text view holds the expected text. Offline tests first seed the cache or leave it
 * empty, then stop the server and clear the active network. Each test relies on the base setup
 * restarting the server and resetting the database helper.
 */
package com.dk.mp.apps.hi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dk.mp.apps.hi.activity.main.ui.AdDetailActivity;
import com.dk.mp.apps.hi.activity.main.ui.DepartmentDetailActivity;
import com.dk.mp.apps.hi.activity.main.ui.TravelCZDetailActivity;
import com.dk.mp.apps.hi.activity.ui.DetailActivity;
import com.dk.mp.apps.hi.activity.ui.SimpleDetailActivity;

import java.util.Set;

import contentserver.ContentServer;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DetailsTest extends HiTestCase {

	private static String text(Activity screen, int id) {
		// Trimmed because text rendered from a <p> element through Html.fromHtml ends in line
		// breaks.
		return ((TextView) screen.findViewById(id)).getText().toString().trim();
	}

	private static Activity showing(Class<? extends Activity> screen, Intent extras, int textId, String expected)
			throws Exception {
		Activity shown = start(screen, extras);
		// Polls rather than asserting at once, because the text arrives from a worker thread
		// through the main looper.
		waitFor(() -> expected.equals(text(shown, textId)));
		return shown;
	}

	/**
	 * Extras of one list row; the url also serves as the key under which the screen caches its
	 * HTML, as the prefs assertions show.
	 */
	private static Intent lifeRow() {
		return new Intent().putExtra("id", "life-10292-12").putExtra("title", "江南理工冬季作息时间表发布")
				.putExtra("time", "1796039160000").putExtra("author", "校团委").putExtra("type", "生活")
				.putExtra("url", "apps/hi/getHiLife?id=life-10292-12");
	}

	@Test
	public void detailShowsHeadTextAndSharesIt() throws Exception {
		DetailActivity detail = (DetailActivity) showing(DetailActivity.class, lifeRow(), R.id.life_content,
				"自十二月起执行冬季作息时间。");
		assertEquals("生活", text(detail, R.id.title));
		assertEquals("江南理工冬季作息时间表发布", text(detail, R.id.life_name));
		// The time extra is shown formatted, so only the shape yyyy-MM-dd HH:mm is checked, not a
		// value that would depend on the time zone.
		assertTrue(text(detail, R.id.life_time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
		assertEquals("校团委", text(detail, R.id.life_author));
		// The raw HTML is cached, not the rendered text.
		assertEquals("<p>自十二月起执行冬季作息时间。</p>", prefs.getValue("apps/hi/getHiLife?id=life-10292-12"));
		detail.findViewById(R.id.right).performClick();
		// The share button starts a chooser; the actual ACTION_SEND intent is its EXTRA_INTENT,
		// and it carries the rendered text without markup.
		Intent chooser = next();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("自十二月起执行冬季作息时间。", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void detailShowsCachedTextOffline() throws Exception {
		prefs.setValue("apps/hi/getHiLife?id=life-10292-12", "<p>上次缓存的内容</p>");
		// With the cache seeded, the screen shows it directly with no network, and the failure
		// view stays hidden.
		offline();
		DetailActivity detail = start(DetailActivity.class, lifeRow());
		assertEquals("上次缓存的内容", text(detail, R.id.life_content));
		assertEquals(View.GONE, detail.findViewById(R.id.nonetwork).getVisibility());
	}

	@Test
	public void detailScreensShowTheFailureViewAndReloadOnTap() throws Exception {
		// Stopping the server makes requests fail while the network still looks active.
		ContentServer.stop();
		Activity detail = start(DetailActivity.class, lifeRow());
		Activity simple = start(SimpleDetailActivity.class,
				new Intent().putExtra("title", "机械工程学院").putExtra("url", "apps/hi/getCollege?id=college-10292-01"));
		waitFor(() -> detail.findViewById(R.id.nonetwork).isShown() && simple.findViewById(R.id.nonetwork).isShown());
		assertEquals(View.GONE, detail.findViewById(R.id.life_view).getVisibility());
		assertEquals("暂无数据，请点击屏幕重新加载...", text(simple, R.id.neterror));
		// Restarted under the same root URL before the taps, so the reload reaches the server.
		ContentServer.start(app.getString(R.string.rootUrl));
		detail.findViewById(R.id.nonetwork).performClick();
		simple.findViewById(R.id.nonetwork).performClick();
		waitFor(() -> "自十二月起执行冬季作息时间。".equals(text(detail, R.id.life_content))
				&& text(simple, R.id.content).startsWith("江南理工机械工程学院"));
		assertEquals(View.GONE, simple.findViewById(R.id.nonetwork).getVisibility());
	}

	private static Intent college() {
		return new Intent().putExtra("title", "机械工程学院").putExtra("url", "apps/hi/getCollege?id=college-10292-01");
	}

	@Test
	public void detailScreensShowTheFailureViewOfflineWithNothingCached() throws Exception {
		offline();
		Activity detail = start(DetailActivity.class, lifeRow());
		Activity simple = start(SimpleDetailActivity.class, college());
		waitFor(() -> detail.findViewById(R.id.nonetwork).isShown() && simple.findViewById(R.id.nonetwork).isShown());
		// The loading dialog must be dismissed even when nothing can be shown.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void detailScreensKeepTheCachedTextWhenTheServerFails() throws Exception {
		prefs.setValue("apps/hi/getHiLife?id=life-10292-12", "<p>上次缓存的内容</p>");
		prefs.setValue("apps/hi/getCollege?id=college-10292-01", "<p>上次缓存的学院介绍</p>");
		ContentServer.stop();
		// Threads listed before the screens start, so joinWorkers waits only for the request
		// threads they spawn.
		Set<Thread> running = Thread.getAllStackTraces().keySet();
		Activity detail = start(DetailActivity.class, lifeRow());
		Activity simple = start(SimpleDetailActivity.class, college());
		joinWorkers(running); // the refused requests end on their worker threads
		// There is no waitFor here: the expected text is the cached one the screens may already
		// show, so polling could pass before the failure is handled. Joining the workers and
		// idling the looper makes sure it has been handled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("上次缓存的内容", text(detail, R.id.life_content));
		assertTrue(detail.findViewById(R.id.life_view).isShown());
		assertEquals("上次缓存的学院介绍", text(simple, R.id.content));
		assertFalse(simple.findViewById(R.id.nonetwork).isShown());
		// The failed request leaves the cached HTML untouched.
		assertEquals("<p>上次缓存的内容</p>", prefs.getValue("apps/hi/getHiLife?id=life-10292-12"));
	}

	@Test
	public void simpleDetailShowsTitleAndServerText() throws Exception {
		Activity simple = showing(SimpleDetailActivity.class,
				new Intent().putExtra("title", "机械工程学院").putExtra("url", "apps/hi/getCollege?id=college-10292-01"),
				R.id.content, "江南理工机械工程学院，设有多个本科专业。");
		assertEquals("机械工程学院", text(simple, R.id.title));
		assertEquals("<p>江南理工机械工程学院，设有多个本科专业。</p>", prefs.getValue("apps/hi/getCollege?id=college-10292-01"));
	}

	/** Online the screen shows and caches the server's text; offline it shows that cached copy again. */
	private void assertShownThenCached(Class<? extends Activity> screen, Intent extras, String key, String expected)
			throws Exception {
		// The name extra becomes the title, and the cached value parsed as HTML must equal the
		// shown text.
		Activity online = showing(screen, extras, R.id.content, expected);
		assertEquals(extras.getStringExtra("name"), text(online, R.id.title));
		assertEquals(expected, android.text.Html.fromHtml(prefs.getValue(key)).toString().trim());
		offline();
		// A fresh screen with the same extras, started offline, must show the cached copy.
		assertEquals(expected, text(start(screen, extras), R.id.content));
	}

	@Test
	public void departmentDetailShowsAndCachesItsText() throws Exception {
		// The cache key is "department" followed by the idDepartment extra.
		assertShownThenCached(DepartmentDetailActivity.class,
				new Intent().putExtra("idDepartment", "college-10292-01").putExtra("name", "机械工程学院"),
				"departmentcollege-10292-01", "江南理工机械工程学院，设有多个本科专业。");
	}

	@Test
	public void adDetailShowsAndCachesItsText() throws Exception {
		assertShownThenCached(AdDetailActivity.class,
				new Intent().putExtra("idZzs", "ad-10292-12").putExtra("name", "江南理工学生周末出游推荐"),
				"zzsad-10292-12", "适合一天往返的五条线路。");
	}

	@Test
	public void travelDetailShowsAndCachesItsText() throws Exception {
		// Uses the same id as the ad detail but a different key prefix, so the two screens keep
		// separate caches.
		assertShownThenCached(TravelCZDetailActivity.class,
				new Intent().putExtra("id", "ad-10292-12").putExtra("name", "江南理工学生周末出游推荐"),
				"changzhouad-10292-12", "适合一天往返的五条线路。");
	}
}
