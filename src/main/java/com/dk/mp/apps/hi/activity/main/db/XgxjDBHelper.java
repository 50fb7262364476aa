/*
 * Caches Xgxj records in SQLite table T_XGXJ inside xgxj.db, each row tagged with a school id.
 * save writes one record, updating the row when CheckExist finds its ID_ and inserting otherwise.
 * getList reads back up to 100 rows for one school, highest TIME first. Both share the sqlitedb
 * field: each reopens it if closed and closes it in finally, so every call is a complete
 * open-use-close cycle.
 */
package com.dk.mp.apps.hi.activity.main.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dk.mp.apps.hi.activity.main.entity.Xgxj;
import com.dk.mp.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class XgxjDBHelper extends SQLiteOpenHelper {

	private static final String T_XGXJ = "T_XGXJ";
	private static final String ID_ = "ID_";
	private static final String IMAGE = "IMAGE";
	private static final String TITLE = "TITLE";
	private static final String DESC = "DESC";
	private static final String CONTENT = "CONTENT";
	private static final String TIME = "TIME";
	private static final String SCHOOLID = "SCHOOLID";
	/**
	 * Shared by save, CheckExist and getList; CheckExist assumes it is already open.
	 */
	private SQLiteDatabase sqlitedb;
	Context context;

	public XgxjDBHelper(Context context) {
		super(context, "xgxj.db", null, 1);
		this.context = context;
		// The connection opens here. save and getList both close it when they finish and reopen it
		// when an earlier call has closed it.
		sqlitedb = this.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(createTable());
	}

	/**
	 * The schema version is 1, and no migration steps are defined.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	private String createTable() {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS " + T_XGXJ + "(");
		// The autoincrement column comes first, so ID_ is column 1 and getList reads columns by
		// these positions.
		sb.append("id" + " INTEGER PRIMARY KEY AUTOINCREMENT ");
		sb.append("," + ID_ + " varchar(100)");
		sb.append("," + IMAGE + " varchar(100)");
		sb.append("," + TITLE + " varchar(100)");
		sb.append("," + DESC + " varchar(100)");
		sb.append("," + CONTENT + " text");
		// TIME is text, so sorting compares strings: values of equal length sort as numbers, but
		// "9" sorts above "10".
		sb.append("," + TIME + " varchar(100)");
		sb.append("," + SCHOOLID + " varchar(100)");
		sb.append(" )");
		return sb.toString();
	}

	/**
	 * 保存
	 *
	 * @param schoolId
	 * @param e
	 */
	public void save(String schoolId, Xgxj e) {

		// Any exception is printed and swallowed, so the caller gets no signal of failure, and the
		// connection is still closed.
		try {
			ContentValues cvD = new ContentValues();

			cvD.put(ID_, e.getId());
			cvD.put(IMAGE, e.getImage());
			cvD.put(TITLE, e.getTitle());
			cvD.put(DESC, e.getDesc());
			cvD.put(CONTENT, e.getContent());
			cvD.put(TIME, e.getTime());
			cvD.put(SCHOOLID, schoolId);

			if (!sqlitedb.isOpen()) {
				sqlitedb = this.getWritableDatabase();
			}
			// The lookup matches ID_ only, so saving an existing id under another school updates
			// that row and moves it to the new school.
			if (!CheckExist(T_XGXJ, e.getId())) {
				sqlitedb.insert(T_XGXJ, null, cvD);
			} else {
				sqlitedb.update(T_XGXJ, cvD, ID_ + "=?",
						new String[] { String.valueOf(e.getId()) });
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		} finally {
			sqlitedb.close();
		}
	}

	/**
	 * 检查记录是否存在
	 *
	 * @return 是否存在
	 */
	private boolean CheckExist(String table, String id) {
		// A null id is bound as the text "null", since String.valueOf turns null into that string.
		Cursor cur = sqlitedb.rawQuery("SELECT * FROM " + table + " WHERE "
				+ ID_ + "=?", new String[] { String.valueOf(id) });
		// Any matching row counts as existing; a null cursor counts as absent.
		boolean bool = false;
		if (cur != null) {
			if (cur.getCount() > 0) {
				bool = true;
			} else {
				bool = false;
			}
		}
		if (cur != null) {
			cur.close();
		}
		Logger.info("checkExist:" + id + " " + bool);
		return bool;
	}

	public List<Xgxj> getList(String schoolId) {
		List<Xgxj> list = new ArrayList<Xgxj>();
		Cursor cur = null;
		try {
			// "limit 0,100" means offset 0 and at most 100 rows; schoolId is bound as a parameter.
			String sql = "SELECT * FROM " + T_XGXJ + " where " + SCHOOLID
					+ "=? order by " + TIME + " desc limit " + 0
					+ "," + 100;
			if (!sqlitedb.isOpen()) {
				sqlitedb = this.getWritableDatabase();
			}
			cur = sqlitedb.rawQuery(sql, new String[] { String.valueOf(schoolId) });
			if (cur != null) {
				while (cur.moveToNext()) {
					Xgxj e = new Xgxj();
					// Indexes 1 to 6 follow the order in createTable, skipping the autoincrement
					// column; SCHOOLID at index 7 is not read.
					e.setId(cur.getString(1));
					e.setImage(cur.getString(2));
					e.setTitle(cur.getString(3));
					e.setDesc(cur.getString(4));
					e.setContent(cur.getString(5));
					e.setTime(cur.getString(6));
					list.add(e);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
			sqlitedb.close();
		}
		return list;
	}
}
