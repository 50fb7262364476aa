/*
 * Stores Study items per school in a local SQLite table and reads back the newest hundred for a
 * school. save inserts a row, or updates it when a row with the same item id already exists.
 * getList maps rows back to Study objects by column position.
 */
package com.dk.mp.apps.hi.activity.study.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dk.mp.apps.hi.activity.study.entity.Study;
import com.dk.mp.core.util.Logger;

import java.util.ArrayList;

/**
 * SQLite cache of Study rows in study.db, table T_STUDY, filtered by SCHOOLID. The constructor
 * opens a writable database; save and getList both close it when done, and reopen it first when
 * it is closed.
 */
public class StudyDBHelper extends SQLiteOpenHelper {
	private SQLiteDatabase sqlitedb;
	Context context;
	/** 数据表名 */
	private final static String T_STUDY = "T_STUDY";

	private static final String ID_ = "ID_";
	private static final String IMAGE = "IMAGE";
	private static final String TITLE = "TITLE";
	private static final String CONTENT = "CONTENT";
	private static final String TIME = "TIME";
	private static final String DESC = "DESC";
	private static final String SCHOOLID = "SCHOOLID";

	public StudyDBHelper(Context context) {
		// The database file is study.db at version 1. onCreate runs only when the file does not
		// yet exist, and onUpgrade does nothing.
		super(context, "study.db", null, 1);
		this.context = context;
		sqlitedb = this.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createTable());
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
	}

	/**
	 * 創建表
	 */
	private String createTable() {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS " + T_STUDY);
		// The autoincrement id is column 0, so the data columns sit at cursor indexes 1 to 7 in
		// the order appended here, which getList relies on.
		sb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT ");
		sb.append("," + ID_ + " varchar(100)");
		sb.append("," + IMAGE + " varchar(100)");
		sb.append("," + TITLE + " varchar(100)");
		sb.append("," + CONTENT + " text");
		sb.append("," + TIME + " varchar(100)");
		sb.append("," + DESC + " varchar(100)");
		sb.append("," + SCHOOLID + " varchar(100)");
		sb.append(" )");
		return sb.toString();
	}

	public void save(String schoolId, Study e) {
		try {
			ContentValues cvD = new ContentValues();
			cvD.put(ID_, e.getId());
			cvD.put(IMAGE, e.getImage());
			cvD.put(TITLE, e.getTitle());
			cvD.put(CONTENT, e.getContent());
			cvD.put(TIME, e.getTime());
			cvD.put(DESC, e.getDesc());
			cvD.put(SCHOOLID, schoolId);

			if (!sqlitedb.isOpen()) {
				sqlitedb = this.getWritableDatabase();
			}
			// Existence is looked up by ID_ alone, not by school. An item id already stored under
			// any school is therefore updated in place, with its SCHOOLID rewritten to schoolId.
			if (!CheckExist(T_STUDY, e.getId()))
				sqlitedb.insert(T_STUDY, null, cvD);
			else
				sqlitedb.update(T_STUDY, cvD, ID_ + "=?",
						new String[] { String.valueOf(e.getId()) });
		} catch (Exception e1) {
			// A failure is only printed, and the finally block still closes the database, so the
			// caller sees no error.
			e1.printStackTrace();
		} finally {
			sqlitedb.close();
		}
	}

	/**
	 * 判断当id存在的时候返回true，不存在的时候返回false
	 * 
	 * @param tableName
	 *            表名
	 * @param id
	 *            记录id
	 */
	private boolean CheckExist(String tableName, String id) {
		boolean bCheck = false;
		Cursor cur = null;
		// Any matching row counts, so several rows with one id still give true.
		cur = sqlitedb.rawQuery("SELECT * FROM " + tableName + " WHERE " + ID_
				+ "=?", new String[] { String.valueOf(id) });
		if (cur != null) {
			if (cur.getCount() > 0) {
				bCheck = true;
			} else {
				bCheck = false;
			}
		}
		if (cur != null) {
			cur.close();
		}
		Logger.info("checkExist:" + id + " " + bCheck);
		return bCheck;
	}

	/**
	 * 按学校读取数据，按时间倒序，最多100条
	 * 
	 * @param schoolId
	 *            学校id
	 */
	public ArrayList<Study> getList(String schoolId) {
		ArrayList<Study> list = new ArrayList<Study>();
		String sql = null;
		Cursor cur = null;
		try {
			// TIME is a varchar column, so rows are ordered as text. limit 0,100 means offset 0
			// and at most 100 rows.
			sql = "SELECT * FROM " + T_STUDY + " where " + SCHOOLID
					+ "=? order by time desc limit 0,100";

			if (!sqlitedb.isOpen()) {
				sqlitedb = this.getWritableDatabase();
			}
			cur = sqlitedb.rawQuery(sql,
					new String[] { String.valueOf(schoolId) });
			if (cur != null) {
				while (cur.moveToNext()) {
					Study e = new Study();
					// Indexes follow createTable: 1 is ID_, 2 IMAGE, 3 TITLE, 4 CONTENT, 5 TIME
					// and 6 DESC. SCHOOLID at 7 is not read, and neither author nor total size is
					// set.
					e.setId(cur.getString(1));
					e.setImage(cur.getString(2));
					e.setTitle(cur.getString(3));
					e.setContent(cur.getString(4));
					e.setTime(cur.getString(5));
					e.setDesc(cur.getString(6));
					list.add(e);
				}
			}
		} catch (Exception e) {
			// On failure, the rows read so far are still returned.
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
