/*
 * Exercises data rules below the screens: the day check in TimeUtil, the university menu table,
 * the seniors helper, the home JSON parser, and what the request helpers return when the server
 * has nothing or cannot be reached. Each test drives the static helpers directly, using the app
 * and prefs inherited from HiTestCase. Several tests first need a home request for 10292, which
 * fills the prefs key "10292main".
 */
package com.dk.mp.apps.hi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.dk.mp.apps.hi.activity.entity.MenuEntity;
import com.dk.mp.apps.hi.activity.life.http.LifeHttpUtil;
import com.dk.mp.apps.hi.activity.main.db.XgxjDBHelper;
import com.dk.mp.apps.hi.activity.main.entity.Xgxj;
import com.dk.mp.apps.hi.activity.main.entity.HomeEntity;
import com.dk.mp.apps.hi.activity.main.http.EnrollMainHttpUtil;
import com.dk.mp.apps.hi.db.DBHelper;
import com.dk.mp.apps.hi.db.DBTable;
import com.dk.mp.apps.hi.util.TimeUtil;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class RulesTest extends HiTestCase {

	@Test
	public void isTodayOnlyForTodaysMoments() {
		assertTrue(TimeUtil.isToday(String.valueOf(System.currentTimeMillis())));
		// Two days back is 172,800,000 ms, which is outside today whatever the current hour; the
		// final 1000L factor makes the product a long.
		assertFalse(TimeUtil.isToday(String.valueOf(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L)));
		assertFalse(TimeUtil.isToday(null));
		assertFalse(TimeUtil.isToday("abc"));
	}

	/**
	 * Builds a menu row marked unselected ("0"), so a row that a test later updates with "1" can
	 * be told apart.
	 */
	private static MenuEntity school(String id, String name) {
		MenuEntity school = new MenuEntity();
		school.setUniversityId(id);
		school.setUniversityName(name);
		school.setIsSelect("0");
		return school;
	}

	@Test
	public void menuTableKeepsTheLastListAndSearchesByName() {
		SQLiteDatabase db = DBHelper.getInstance(app).getWritableDatabase();
		DBTable table = DBTable.getIntance(app);
		// The second insert replaces the first list rather than adding to it, as the count of 2
		// and the first name below show.
		table.insertUniversity(db, Arrays.asList(school("1", "江南理工大学"), school("2", "东海师范学院")));
		table.insertUniversity(db, Arrays.asList(school("3", "西山理工学院"), school("4", "北湖大学")));
		List<MenuEntity> all = table.queryUniversity(db);
		assertEquals(2, all.size());
		assertEquals("西山理工学院", all.get(0).getUniversityName());
		// Of the two remaining names only 西山理工学院 contains 理工, so exactly one row, id 3, comes
		// back.
		List<MenuEntity> found = table.queryUniversityByName(db, "理工");
		assertEquals(1, found.size());
		assertEquals("3", found.get(0).getUniversityId());
		MenuEntity picked = school("3", "西山理工学院");
		picked.setIsSelect("1");
		// Updating id 3 changes its flag in place, while id 5 is not in the table and gets added,
		// taking the count from 2 to 3.
		table.updateUniversity(db, picked);
		table.updateUniversity(db, school("5", "南岭学院"));
		assertEquals(3, table.queryUniversity(db).size());
		assertEquals("1", table.queryUniversityByName(db, "西山").get(0).getIsSelect());
		// Running the drop statement and then the create statement leaves an empty table.
		db.execSQL(table.getUpMenuTable());
		db.execSQL(table.getCreateMenuTable());
		assertEquals(0, table.queryUniversity(db).size());
	}

	@Test
	public void seniorsTableSavesEachItemThroughOneHelper() {
		XgxjDBHelper seniors = new XgxjDBHelper(app);
		for (int i = 1; i <= 2; i++) {
			Xgxj item = new Xgxj();
			item.setId("xgxj-" + i);
			item.setTime(String.valueOf(1700000000000L + i));
			seniors.save("10292", item);
		}
		// Two saves under the same school give two rows, so items with distinct ids do not
		// overwrite each other.
		assertEquals(2, seniors.getList("10292").size());
	}

	@Test
	public void homeParserLeavesOutTheSectionWithAMissingField() throws Exception {
		// Fetches the home data for 10292 and caches it under "10292main", which the test then
		// edits.
		EnrollMainHttpUtil.getHomeInfos(app, "10292");
		JSONObject main = new JSONObject(prefs.getValue("10292main"));
		// Dropping one author from the first senior item makes the parser return no senior list at
		// all, while the hd and recommend sections still parse, with 3 and 2 entries.
		main.getJSONObject("data").getJSONArray("xgxj").getJSONObject(0).remove("author");
		HomeEntity home = EnrollMainHttpUtil.JsonHomeUtil(app, main);
		assertNull(home.getXgxjList());
		assertEquals(3, home.getHdList().size());
		assertEquals(2, home.getRecommendList().size());
		// An empty object yields a null hd list, not an empty one.
		assertNull(EnrollMainHttpUtil.JsonHomeUtil(app, new JSONObject()).getHdList());
	}

	@Test
	public void failedRequestsGiveEmptyListsOrTheCachedHome() {
		// Unknown ids give empty lists, or a home with a null hd list, rather than throwing.
		assertEquals(0, LifeHttpUtil.getNews(app, "99999", null).size());
		assertEquals(0, EnrollMainHttpUtil.getRecommendInfos(app, "nothing").size());
		assertNull(EnrollMainHttpUtil.getHomeInfos(app, "99999").getHdList());
		EnrollMainHttpUtil.getHomeInfos(app, "10292");
		// After the home for 10292 has been cached, a request made offline returns that cached
		// copy, whose first news title is checked.
		offline();
		HomeEntity cached = EnrollMainHttpUtil.getHomeInfos(app, "10292");
		assertNotNull(cached.getNewsList());
		assertEquals("江南理工发布年度志愿服务报告", cached.getNewsList().get(0).getTitle());
	}
}
