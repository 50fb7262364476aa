/*
 * Tests for three paged list screens built on XListView. Each test opens a screen and checks the
 * first page, with header and footer counted. It then loads the second page through the footer and
 * taps a row to check the detail intent. open waits until the screen has set an adapter, which
 * happens after its first request returns.
 */
package com.dk.mp.apps.hi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dk.mp.apps.hi.activity.main.ui.SchoolNewsListActivity;
import com.dk.mp.apps.hi.activity.main.ui.TravelCZActivity;
import com.dk.mp.apps.hi.activity.main.ui.XgxjListActivity;
import com.dk.mp.apps.hi.activity.ui.DetailActivity;
import com.dk.mp.apps.hi.activity.ui.SimpleDetailActivity;

import org.junit.Test;

public class ListsTest extends HiTestCase {

	private ListView open(Class<? extends android.app.Activity> screen) throws Exception {
		ListView list = (ListView) start(screen, new Intent()).findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void travelListPagesAndOpensSimpleDetail() throws Exception {
		ListView list = open(TravelCZActivity.class);
		// One header row, ten rows of the first page and the footer row.
		assertEquals(1 + 10 + 1, list.getAdapter().getCount());
		assertEquals("江南理工学生周末出游推荐", rowText(list, 1, R.id.txt));
		assertTrue(footerOn(list));
		loadMore(list);
		// The second page adds two rows, and the footer content is hidden once there is no further
		// page.
		assertEquals(1 + 12 + 1, list.getAdapter().getCount());
		assertFalse(footerOn(list));
		// The header holds position 0, so position 12 is the twelfth and last data row.
		shadowOf(list).performItemClick(12);
		Intent detail = next();
		assertEquals(SimpleDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("apps/hi/getHiAd?id=ad-10292-01", detail.getStringExtra("url"));
	}

	@Test
	public void seniorsListPagesAndOpensDetail() throws Exception {
		ListView list = open(XgxjListActivity.class);
		assertEquals("江南理工学长：毕业前想对新生说的话", rowText(list, 1, R.id.xgxj_title));
		assertTrue(footerOn(list));
		loadMore(list);
		assertEquals(1 + 12 + 1, list.getAdapter().getCount());
		assertFalse(footerOn(list));
		// Position 2 is the second data row, because the header holds position 0.
		shadowOf(list).performItemClick(2);
		Intent detail = next();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("apps/hi/getHiXueZhang?id=xgxj-10292-11", detail.getStringExtra("url"));
	}

	@Test
	public void seniorsListFallsBackToSavedRowsOffline() throws Exception {
		// The online visit saves the first page; the offline visit then shows those rows with the
		// footer off.
		open(XgxjListActivity.class);
		offline();
		ListView list = open(XgxjListActivity.class);
		assertEquals(1 + 10 + 1, list.getAdapter().getCount());
		assertEquals("江南理工学长：毕业前想对新生说的话", rowText(list, 1, R.id.xgxj_title));
		assertFalse(footerOn(list));
	}

	@Test
	public void newsListLoadsItsSecondPage() throws Exception {
		ListView list = open(SchoolNewsListActivity.class);
		assertEquals("江南理工发布年度志愿服务报告", rowText(list, 1, R.id.xgxj_title));
		assertTrue(footerOn(list));
		loadMore(list);
		assertEquals(1 + 12 + 1, list.getAdapter().getCount());
		assertFalse(footerOn(list));
		shadowOf(list).performItemClick(1);
		assertEquals("apps/hi/getHiNews?id=news-10292-12", next().getStringExtra("url"));
	}
}
