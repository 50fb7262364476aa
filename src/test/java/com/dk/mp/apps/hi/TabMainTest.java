/*
 * Drives TabMainActivity, the main screen with a home tab, two list tabs (life and study), a
 * settings tab and a sliding school menu. openTabs() first caches the home data for 10292. It then
 * starts the screen and waits until the slide pager, the school menu and both list fragments have
 * adapters. Most tests build on that state, held in the tabs field, which the fragment(), list()
 * and text() helpers read. A list tab counts one extra row before and one after its data rows, and
 * each detail screen gets a type and a relative url extra.
 */
package com.dk.mp.apps.hi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dk.mp.apps.hi.activity.main.http.EnrollMainHttpUtil;
import com.dk.mp.apps.hi.activity.main.ui.AllDepartmentActivity;
import com.dk.mp.apps.hi.activity.main.ui.RecommendActivity;
import com.dk.mp.apps.hi.activity.main.ui.SchoolNewsListActivity;
import com.dk.mp.apps.hi.activity.main.ui.TravelCZActivity;
import com.dk.mp.apps.hi.activity.main.ui.XgxjListActivity;
import com.dk.mp.apps.hi.activity.schoolscenery.ui.SchSceneryTypeActivity;
import com.dk.mp.apps.hi.activity.ui.DetailActivity;
import com.dk.mp.apps.hi.activity.ui.SimpleDetailActivity;
import com.dk.mp.apps.hi.activity.ui.TabMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class TabMainTest extends HiTestCase {

	/**
	 * The activity under test, set by openTabs() or directly by a test, and read by the helpers
	 * below.
	 */
	private TabMainActivity tabs;

	/**
	 * The tabs as the splash leaves them: home data cached, the school list loaded (which rebuilds
	 * the home tab in a fresh layout).
	 */
	private TabMainActivity openTabs() throws Exception {
		EnrollMainHttpUtil.getHomeInfos(app, "10292");
		tabs = start(TabMainActivity.class, new Intent());
		ListView menu = (ListView) tabs.findViewById(R.id.menu_listview);
		ListView life = list(R.id.fragement_life);
		ListView study = list(R.id.fragement_study);
		// All four must be ready before a test interacts, because they fill in after the activity
		// starts.
		waitFor(() -> ((ViewPager) tabs.findViewById(R.id.pager)).getAdapter() != null && menu.getAdapter() != null
				&& life.getAdapter() != null && study.getAdapter() != null);
		return tabs;
	}

	private ListView list(int fragmentId) {
		// Each list fragment keeps its ListView under the same id, listView, so the fragment id
		// alone selects which list is returned.
		return (ListView) fragment(fragmentId).getView().findViewById(R.id.listView);
	}

	/** Opens a list tab for the first time, which reloads its list. */
	private ListView openListTab(int tab, int fragmentId) throws Exception {
		ListView list = list(fragmentId);
		// The adapter is replaced on reload, so comparing its identity with the old one tells when
		// the new list has arrived.
		Object before = list.getAdapter();
		tabs.findViewById(tab).performClick();
		waitFor(() -> list.getAdapter() != before);
		return list;
	}

	private void assertListTabPagesAndOpensDetail(int tab, int fragmentId, int titleId, String newest, String type,
			String url) throws Exception {
		openTabs();
		ListView list = openListTab(tab, fragmentId);
		// The first page holds ten data rows plus one extra row on each side, and the footer is on
		// because more rows remain.
		assertEquals(1 + 10 + 1, list.getAdapter().getCount());
		assertEquals(newest, rowText(list, 1, titleId));
		assertTrue(footerOn(list));
		// Loading more adds the last two rows, twelve in all, and with nothing left the footer
		// goes off.
		loadMore(list);
		assertEquals(1 + 12 + 1, list.getAdapter().getCount());
		assertFalse(footerOn(list));
		// Row 1 is the first data row, the newest item, so the detail url ends in id 12.
		shadowOf(list).performItemClick(1);
		Intent detail = next();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(type, detail.getStringExtra("type"));
		assertEquals(url, detail.getStringExtra("url"));
	}

	@Test
	public void lifeTabReloadsPagesAndOpensDetail() throws Exception {
		// The life tab is opened by layout_zskx, and the study tab in the next test by
		// layout_lqcx.
		assertListTabPagesAndOpensDetail(R.id.layout_zskx, R.id.fragement_life, R.id.life_title, "江南理工冬季作息时间表发布", "生活",
				"apps/hi/getHiLife?id=life-10292-12");
	}

	@Test
	public void studyTabReloadsPagesAndOpensDetail() throws Exception {
		assertListTabPagesAndOpensDetail(R.id.layout_lqcx, R.id.fragement_study, R.id.study_title, "江南理工寒假科研实践招募", "学习",
				"apps/hi/getHiStudy?id=study-10292-12");
	}

	@Test
	public void listTabsShowSavedRowsWhenTheServerFails() throws Exception {
		openTabs();
		offline();
		// Reopening the tabs offline rebuilds both lists from rows saved during the online run.
		// They still have ten rows, but no footer, since nothing more can load.
		openTabs();
		ListView life = list(R.id.fragement_life);
		ListView study = list(R.id.fragement_study);
		assertEquals(1 + 10 + 1, life.getAdapter().getCount());
		assertEquals("江南理工冬季作息时间表发布", rowText(life, 1, R.id.life_title));
		assertEquals("自十二月起执行冬季作息时间。", rowText(life, 1, R.id.life_content));
		assertEquals(1 + 10 + 1, study.getAdapter().getCount());
		assertEquals("江南理工寒假科研实践招募", rowText(study, 1, R.id.study_title));
		assertEquals("各课题组招募本科生参与科研。", rowText(study, 1, R.id.study_content));
		assertFalse(footerOn(life));
		assertFalse(footerOn(study));
	}

	private String text(int id) {
		return ((TextView) tabs.findViewById(id)).getText().toString();
	}

	/** Taps the view and checks the screen it opens, and the url extra that screen loads. */
	private Intent assertOpens(int id, Class<?> screen, String url) {
		tabs.findViewById(id).performClick();
		Intent intent = next();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(url, intent.getStringExtra("url"));
		return intent;
	}

	private Fragment fragment(int id) {
		return tabs.getSupportFragmentManager().findFragmentById(id);
	}

	@Test
	public void homeTabShowsCachedSectionsAndOpensTheirScreens() throws Exception {
		openTabs();
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.pager);
		ViewGroup indicator = (ViewGroup) tabs.findViewById(R.id.indicator);
		// The home tab shows three slides and three indicator dots. The pager moves to item 1
		// without any input, and the selected dot follows it.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, indicator.getChildCount());
		waitFor(() -> pager.getCurrentItem() == 1);
		assertTrue(indicator.getChildAt(1).isSelected());
		assertFalse(indicator.getChildAt(0).isSelected());

		assertEquals("迎新指南", text(R.id.recommend_content_title));
		assertEquals("新生助手", text(R.id.student_zs_title));
		assertEquals("机械工程学院", text(R.id.school_btn_01));
		assertEquals("数理学院", text(R.id.school_btn_05));
		assertEquals("江南理工发布年度志愿服务报告", text(R.id.news_title));
		// the travel title row, then one card per ad
		assertEquals(1 + 5, ((ViewGroup) tabs.findViewById(R.id.wzcz_layout)).getChildCount());

		// Tapping slide 0 opens its url. Each assertOpens below taps one section and checks the
		// screen and url extra it launches.
		pager.getChildAt(0).performClick();
		assertEquals("apps/hi/getHiSlide?id=slide-10292-01", next().getStringExtra("url"));
		assertOpens(R.id.school_news_layout, DetailActivity.class, "apps/hi/getHiNews?id=news-10292-12");
		assertOpens(R.id.bdlcheng_layouts, DetailActivity.class, "apps/hi/getHiBaoDao?id=baodao-10292-01");
		assertOpens(R.id.xgxj_right_layout, DetailActivity.class, "apps/hi/getHiXueZhang?id=xgxj-10292-11");
		assertOpens(R.id.school_btn_02, SimpleDetailActivity.class, "apps/hi/getCollege?id=college-10292-02");
		// The recommend screen gets an id extra instead of a url.
		assertEquals("tuijian-10292-01",
				assertOpens(R.id.yxzn_layouts, RecommendActivity.class, null).getStringExtra("recommendId"));
		// The more button passes all seven colleges, although the home tab shows only five
		// buttons.
		assertEquals(7, ((java.util.List<?>) assertOpens(R.id.more_school_btn, AllDepartmentActivity.class, null)
				.getSerializableExtra("allDepartments")).size());
		assertOpens(R.id.my_cd_layouts, SchSceneryTypeActivity.class, null);
		assertOpens(R.id.school_news_title, SchoolNewsListActivity.class, null);
		assertOpens(R.id.xgxj_title, XgxjListActivity.class, null);
		assertOpens(R.id.wzcz_title, TravelCZActivity.class, null);
		((ViewGroup) tabs.findViewById(R.id.wzcz_layout)).getChildAt(1).findViewById(R.id.wzcz_image_layout).performClick();
		assertEquals("apps/hi/getHiAd?id=ad-10292-12", next().getStringExtra("url"));
	}

	@Test
	public void eachTabShowsItsOwnFragmentAndTitle() throws Exception {
		openTabs();
		tabs.findViewById(R.id.layout_zskx).performClick();
		// A tab click's fragment change is only applied once the main looper idles, so each click
		// is followed by idle().
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.zhao_sheng_news), text(R.id.title));
		assertFalse(fragment(R.id.fragement_life).isHidden());
		assertTrue(fragment(R.id.fragement_study).isHidden());
		assertTrue(fragment(R.id.fragement_home).isHidden());
		assertTrue(tabs.findViewById(R.id.layout_zskx).isSelected());

		tabs.findViewById(R.id.layout_lqcx).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.lu_qu_search), text(R.id.title));
		assertFalse(fragment(R.id.fragement_study).isHidden());
		assertTrue(fragment(R.id.fragement_life).isHidden());

		tabs.findViewById(R.id.layout_setting).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.setting), text(R.id.title));
		assertFalse(fragment(R.id.fragement_setting).isHidden());
		assertTrue(fragment(R.id.fragement_setting).getView().isShown());

		tabs.findViewById(R.id.layout_home).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.tab_home), text(R.id.title));
		assertFalse(fragment(R.id.fragement_home).isHidden());
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		openTabs();
		// Back shows a confirm dialog instead of finishing, and OK on that dialog then finishes
		// the activity.
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.shureExit), ((TextView) dialog.findViewById(R.id.content)).getText().toString());
		assertFalse(tabs.isFinishing());
		dialog.findViewById(R.id.ok).performClick();
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void schoolMenuSearchesAndSelectsTheTappedSchool() throws Exception {
		openTabs();
		View panel = tabs.findViewById(R.id.menu_layout);
		assertEquals(View.GONE, panel.getVisibility());
		// The school panel starts hidden, and the back view opens it.
		tabs.findViewById(R.id.back).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		ListView menu = (ListView) tabs.findViewById(R.id.menu_listview);
		assertEquals(2, menu.getAdapter().getCount());
		assertEquals("10292", prefs.getValue("university_id"));

		EditText search = (EditText) tabs.findViewById(R.id.search_edit);
		// Filtering on 东海 leaves one school. Tapping it stores 10346, closes the panel, retitles
		// the screen, brings the home tab to the front and restores the full list of two.
		search.setText("东海");
		assertEquals(1, menu.getAdapter().getCount());
		shadowOf(menu).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("10346", prefs.getValue("university_id"));
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals("东海师范学院", text(R.id.title));
		assertFalse(fragment(R.id.fragement_home).isHidden());
		assertEquals(2, menu.getAdapter().getCount());
		// the home tab rebuilt for 10346: its newest news, its five newest ads in place of 10292's;
		// its three colleges and one recommend item leave the slots after them empty and inert
		waitFor(() -> text(R.id.news_title).equals("东海师院发布年度志愿服务报告"));
		assertEquals(1 + 5, ((ViewGroup) tabs.findViewById(R.id.wzcz_layout)).getChildCount());
		assertEquals("教育科学学院", text(R.id.school_btn_03));
		assertEquals("", text(R.id.school_btn_04));
		assertEquals("", text(R.id.school_btn_05));
		assertEquals("", text(R.id.student_zs_title));
		tabs.findViewById(R.id.school_btn_05).performClick();
		assertNull(next());
	}

	@Test
	public void schoolSearchWaitsForTheSchoolList() throws Exception {
		// Only created, not resumed or waited on, so the search field can be seen disabled before
		// the school list arrives.
		tabs = Robolectric.buildActivity(TabMainActivity.class).create().get();
		EditText search = (EditText) tabs.findViewById(R.id.search_edit);
		ListView menu = (ListView) tabs.findViewById(R.id.menu_listview);
		assertFalse(search.isEnabled());
		waitFor(() -> menu.getAdapter() != null);
		assertTrue(search.isEnabled());
	}

	private int listening(String action) {
		// Counts the receivers registered on the application that match the action.
		return shadowOf(app).getReceiversForIntent(new Intent(action)).size();
	}

	@Test
	public void tabsListenForTheirBroadcastsOnlyWhileInFront() {
		ActivityController<TabMainActivity> controller = Robolectric.buildActivity(TabMainActivity.class).setup();
		// Repeated pause and resume must leave each receiver registered once, not once per resume,
		// and a final pause removes all three.
		controller.pause().resume().pause().resume();
		for (String action : new String[] { "shut_menu", "shut_life_dialog", "shut_study_dialog" }) {
			assertEquals(1, listening(action));
		}
		controller.pause();
		assertEquals(0, listening("shut_menu") + listening("shut_life_dialog") + listening("shut_study_dialog"));
	}

	@Test
	public void searchWithTwoMatchesSelectsTheTappedOne() throws Exception {
		openTabs();
		ListView menu = (ListView) tabs.findViewById(R.id.menu_listview);
		// Item 1 of the unfiltered list is 10346; switching to it first makes the later choice of
		// 10292 visible.
		shadowOf(menu).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("10346", prefs.getValue("university_id"));
		EditText search = (EditText) tabs.findViewById(R.id.search_edit);
		// 学 matches both schools. Tapping filtered row 0 must select 10292 and store its index as
		// "0".
		search.setText("学");
		assertEquals(2, menu.getAdapter().getCount());
		shadowOf(menu).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("10292", prefs.getValue("university_id"));
		assertEquals("0", prefs.getValue("select_university_index"));
	}
}
