/*
 * Drives the campus scenery screens: the type list, the image waterfall that a WebView page fills
 * through a JavaScript bridge, the photo browser it opens, and the paging in SchSceneryDBHelper.
 * The waterfall test calls getList() in place of the page. It then reads each batch back from the
 * last javascript: URL loaded into the WebView, so filled() must be given the URL seen before each
 * step. After offline(), the screens are expected to fall back to rows stored on an earlier visit.
 */
package com.dk.mp.apps.hi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dk.mp.apps.hi.activity.schoolscenery.db.SchSceneryDBHelper;
import com.dk.mp.apps.hi.activity.schoolscenery.entity.Image;
import com.dk.mp.apps.hi.activity.schoolscenery.ui.SchSceneryActivity;
import com.dk.mp.apps.hi.activity.schoolscenery.ui.SchSceneryTypeActivity;
import com.dk.mp.core.activity.image.browse.PhotoExpolorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SceneryTest extends HiTestCase {

	/**
	 * Starts the type screen and waits until its list gets an adapter, because the types arrive
	 * after the activity starts.
	 */
	private ListView types() throws Exception {
		ListView list = (ListView) start(SchSceneryTypeActivity.class, new Intent()).findViewById(R.id.themelist);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void typesComeFromTheServerAreKeptAndOpenTheirPage() throws Exception {
		ListView list = types();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, new SchSceneryDBHelper(app).getImageTypeList().size());
		// Clicking position 1 opens the second type, and its id and name travel as the idType and
		// nameType extras.
		shadowOf(list).performItemClick(1);
		Intent page = next();
		assertEquals(SchSceneryActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("type-10292-2", page.getStringExtra("idType"));
		assertEquals("湖光山色", page.getStringExtra("nameType"));
		// Offline, a fresh type screen still lists types, read from the two rows saved on the
		// first visit.
		offline();
		list = types();
		assertEquals("教学楼宇", rowText(list, 0, R.id.skinname));
	}

	/** Waits for the next batch the activity hands to the page's fillDiv(images, names). */
	private static String filled(WebView page, String before) throws Exception {
		// Polls until the loaded URL differs from before; passing the previous URL is what tells
		// one batch from the next.
		waitFor(() -> !shadowOf(page).getLastLoadedUrl().equals(before));
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url.startsWith("javascript:fillDiv("));
		return url;
	}

	@Test
	public void waterfallFillsThroughThePageBridgeRefreshesAndPages() throws Exception {
		SchSceneryActivity scenery = start(SchSceneryActivity.class,
				new Intent().putExtra("idType", "type-10292-1").putExtra("nameType", "教学楼宇"));
		assertEquals("教学楼宇", ((TextView) scenery.findViewById(R.id.title)).getText().toString());
		WebView page = (WebView) scenery.findViewById(R.id.detailview);
		// the first refresh stores the newest 20, hides its indicator and reloads the page
		waitFor(() -> scenery.findViewById(R.id.progressbar).getVisibility() == View.GONE);
		// The first refresh leaves twenty rows stored for this type.
		assertEquals(20, new SchSceneryDBHelper(app).getImageList("type-10292-1", null).size());
		assertEquals("file:///android_asset/www/waterfall/index.html", shadowOf(page).getLastLoadedUrl());

		scenery.getList(); // the reloaded page's android.getList()
		String first = filled(page, shadowOf(page).getLastLoadedUrl());
		// Splitting on the image path gives one piece more than it has occurrences, so 21 pieces
		// mean 20 images, and the newest id, 25, is among them.
		assertEquals(20, first.split("apps/hi/image\\?id=").length - 1);
		assertTrue(first.contains("apps/hi/image?id=scenery-10292-1-25"));
		assertTrue(first.contains("学术报告厅·雪景"));

		View pull = scenery.findViewById(R.id.main_pull_refresh_view);
		// An upward drag of 200 pixels loads the next page. The first batch held ids 25 to 06, so
		// this one holds ids 05 to 01 and not 06.
		drag(pull, 0, -200);
		String more = filled(page, first);
		assertTrue(more.contains("scenery-10292-1-05") && more.contains("scenery-10292-1-01"));
		assertTrue(!more.contains("scenery-10292-1-06"));

		// A downward drag refreshes, and the test waits for the indicator to hide again.
		drag(pull, 0, 200);
		waitFor(() -> scenery.findViewById(R.id.progressbar).getVisibility() == View.GONE);

		String url = app.getString(R.string.rootUrl) + "apps/hi/image?id=scenery-10292-1-23";
		// The image for id 23 has been saved to a non-empty local file.
		assertTrue(new File(scenery.getImagePath(url)).length() > 0);
		scenery.showImage(url);
		Intent photos = next();
		assertEquals(PhotoExpolorActivity.class.getName(), photos.getComponent().getClassName());
		// Id 23 is third from the newest (25, 24, 23), so the browser opens at index 2 of all 25
		// photos.
		assertEquals(2, photos.getIntExtra("index", -1));
		assertEquals(25, ((Object[]) photos.getSerializableExtra("photos")).length);

		PhotoExpolorActivity browser = start(PhotoExpolorActivity.class, photos);
		TextView title = (TextView) browser.findViewById(R.id.title);
		ViewPager pager = (ViewPager) browser.findViewById(R.id.viewpage);
		assertEquals(2, pager.getCurrentItem());
		assertEquals("学术报告厅·雨后", title.getText().toString());
		// Paging to item 0 must update the title to the first photo's name.
		pager.setCurrentItem(0);
		assertEquals("学术报告厅·雪景", title.getText().toString());
	}

	@Test
	public void offlineWaterfallEndsItsPullDownAndItsDialog() throws Exception {
		offline();
		SchSceneryActivity scenery = start(SchSceneryActivity.class,
				new Intent().putExtra("idType", "type-10292-1").putExtra("nameType", "教学楼宇"));
		WebView page = (WebView) scenery.findViewById(R.id.detailview);
		// Offline, a pull-down must not leave its refresh text showing.
		drag(scenery.findViewById(R.id.main_pull_refresh_view), 0, 200);
		assertFalse(scenery.findViewById(R.id.pull_to_refresh_text).isShown());
		scenery.getList(); // the page's android.getList() on load
		// The loading dialog must close even though the fetch fails, and the page stays on the
		// waterfall file.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("file:///android_asset/www/waterfall/index.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void storedImagesPageByTime() {
		List<Image> images = new ArrayList<Image>();
		for (int i = 1; i <= 25; i++) {
			Image image = new Image();
			image.setImage("img" + i);
			// Every fifth image (5, 10, 15, 20, 25) becomes type other, which leaves 20 of type t.
			image.setType(i % 5 == 0 ? "other" : "t");
			image.setTime(String.valueOf(1700000000000L + i * 1000L));
			images.add(image);
		}
		SchSceneryDBHelper db = new SchSceneryDBHelper(app);
		db.insertImg(images);
		// The same list goes in a second time; the counts below only hold if this adds no
		// duplicate rows.
		db.insertImg(images);
		List<Image> newest = new SchSceneryDBHelper(app).getImageList("t", null);
		assertEquals(20, newest.size());
		assertEquals("img24", newest.get(0).getImage());
		// Newest first, the t images run 24, 23, 22, 21, 19, 18, 17, 16, 14, 13. Item 9 is
		// therefore img13, and the ten older ones start at img12; duplicate rows would shift both.
		List<Image> older = new SchSceneryDBHelper(app).getImageList("t", newest.get(9).getTime());
		assertEquals(10, older.size());
		assertEquals("img12", older.get(0).getImage());
		// Deleting type t must leave the five images of type other.
		new SchSceneryDBHelper(app).delete("t");
		assertEquals(0, new SchSceneryDBHelper(app).getImageList("t", null).size());
		assertEquals(5, new SchSceneryDBHelper(app).getImageList("other", null).size());
	}
}
