/*
 * Tests for two screens: the recommendation screen, an expandable list of groups and items, and
 * the department list, whose flat rows mix group headers with colleges. Each helper starts a
 * screen and waits for its adapter. The tests then check the rendered rows and the intent a tap
 * sends to the detail screen. Offline, the cached result must be shown; with nothing cached, the
 * list must be empty and the loading dialog dismissed.
 */
package com.dk.mp.apps.hi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dk.mp.apps.hi.activity.main.ui.AllDepartmentActivity;
import com.dk.mp.apps.hi.activity.main.ui.DepartmentDetailActivity;
import com.dk.mp.apps.hi.activity.main.ui.RecommendActivity;
import com.dk.mp.apps.hi.activity.ui.DetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RecommendDepartmentTest extends HiTestCase {

	private ExpandableListView recommend() throws Exception {
		RecommendActivity screen = start(RecommendActivity.class,
				new Intent().putExtra("recommendId", "tuijian-10292-01").putExtra("name", "迎新指南"));
		// The name extra becomes the title at once, before any data arrives.
		assertEquals("迎新指南", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		ExpandableListView groups = (ExpandableListView) screen.findViewById(R.id.expandableListView);
		waitFor(() -> groups.getExpandableListAdapter() != null);
		return groups;
	}

	@Test
	public void recommendGroupExpandsAndChildOpensDetail() throws Exception {
		ExpandableListView groups = recommend();
		assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
		View group = groups.getExpandableListAdapter().getGroupView(0, false, null, groups);
		assertEquals("入学准备", ((TextView) group.findViewById(R.id.group_name)).getText().toString());
		// Clicking the rendered group view expands group 0 in the list, as the next assertion
		// checks.
		group.performClick();
		assertTrue(groups.isGroupExpanded(0));
		View child = groups.getExpandableListAdapter().getChildView(0, 0, false, null, groups);
		assertEquals("报到须知", ((TextView) child.findViewById(R.id.item_name)).getText().toString());
		// With group 0 expanded, flat position 1 is its first child, since the group row holds
		// position 0.
		groups.performItemClick(child, 1, 0);
		Intent detail = next();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("apps/hi/getTuiJianItem?id=tuijian-10292-01-g1-1", detail.getStringExtra("url"));
		// The group name becomes the type extra and the child name the title.
		assertEquals("入学准备", detail.getStringExtra("type"));
		assertEquals("报到须知", detail.getStringExtra("title"));
	}

	@Test
	public void recommendShowsCachedGroupsOffline() throws Exception {
		recommend();
		offline();
		assertEquals(3, recommend().getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void offlineWithNothingCachedListsAreEmptyAndTheDialogCloses() throws Exception {
		offline();
		// Both screens are checked in one offline run, because nothing is cached yet on this fresh
		// install.
		assertEquals(0, recommend().getExpandableListAdapter().getGroupCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, departments().getAdapter().getCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private ListView departments() throws Exception {
		ListView list = (ListView) start(AllDepartmentActivity.class, new Intent()).findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void departmentsShowGroupHeadersAndOpenTheTappedOne() throws Exception {
		ListView list = departments();
		// The nine rows include group headers as well as colleges.
		assertEquals(9, list.getAdapter().getCount());
		View header = list.getAdapter().getView(0, null, list);
		assertEquals("工学部", ((TextView) header.findViewById(R.id.group_name)).getText().toString());
		// A header row hides the child part and a college row hides the group name, so one row
		// layout serves both.
		assertEquals(View.GONE, header.findViewById(R.id.childe_layout).getVisibility());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.group_name).getVisibility());
		// The row shows the name with a leading space, while the intent carries it without one.
		assertEquals(" 机械工程学院", ((TextView) row.findViewById(R.id.name)).getText().toString());
		shadowOf(list).performItemClick(1);
		Intent detail = next();
		assertEquals(DepartmentDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("college-10292-01", detail.getStringExtra("idDepartment"));
		assertEquals("机械工程学院", detail.getStringExtra("name"));
	}

	@Test
	public void departmentsShowCachedListOffline() throws Exception {
		departments();
		offline();
		assertEquals(9, departments().getAdapter().getCount());
		// The cache key is the university_id preference set in the base setup, followed by
		// "Department".
		assertFalse(prefs.getValue("10292Department").isEmpty());
	}
}
