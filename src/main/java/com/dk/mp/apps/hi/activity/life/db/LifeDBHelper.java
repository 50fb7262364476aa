/*
 * Caches life items in SQLite, one row per item id, tagged with the school they were fetched for.
 * save inserts or updates a single item, and getList returns up to 100 rows for a school ordered
 * by TIME descending. Both reopen the shared connection if it is closed and close it when done, so
 * one helper can serve several calls in turn.
 */
package com.dk.mp.apps.hi.activity.life.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dk.mp.apps.hi.activity.life.entity.Life;
import com.dk.mp.core.util.Logger;

import java.util.ArrayList;

/**
 * SQLite cache of life items per school in life.db, version 1. The constructor opens a writable
 * connection that save and getList close when they finish and reopen when it is closed.
 */
public class LifeDBHelper extends SQLiteOpenHelper
{
	private static final String			T_LIFE		= "T_LIFE";
	private static final String			ID_	= "ID_";
	private static final String			IMAGE	= "IMAGE";
	private static final String			DESC	= "DESC";
	private static final String			TITLE	= "TITLE";
	private static final String			CONTENT	= "CONTENT";
	private static final String			TIME	= "TIME";
	private static final String			SCHOOLID	= "SCHOOLID";
	Context								context;
	private SQLiteDatabase				sqlitedb;

	public LifeDBHelper(Context context) {
		super(context, "life.db", null, 1);
		this.context = context;
		sqlitedb = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createTable());
	}

	/**
	 * The column order here fixes the cursor indices getList reads: column 0 is the autoincrement
	 * id, then ID_ at 1 through TIME at 6, and SCHOOLID at 7.
	 */
	private String createTable() {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS " + T_LIFE
				+ "(id INTEGER PRIMARY KEY AUTOINCREMENT ");
		sb.append("," + ID_ + " varchar(100)");
		sb.append("," + IMAGE + " varchar(100)");
		sb.append("," + DESC + " varchar(100)");
		sb.append("," + TITLE + " varchar(100)");
		sb.append("," + CONTENT + " text");
		sb.append("," + TIME + " varchar(100)");
		sb.append("," + SCHOOLID + " varchar(100)");
		sb.append(" )");

		return sb.toString();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	// 缓存数据
	public void save(String school,Life e) 
	{
		try 
		{
			ContentValues cvD = new ContentValues();

			cvD.put(ID_, e.getId());
			cvD.put(IMAGE, e.getImage());
			cvD.put(DESC, e.getDesc());
			cvD.put(TITLE, e.getTitle());
			cvD.put(CONTENT, e.getContent());
			cvD.put(TIME, e.getTime());
			cvD.put(SCHOOLID, school);

			// Reopened before CheckExist, which queries through the same connection.
			if (!sqlitedb.isOpen())
				sqlitedb = getWritableDatabase();
			// The existence check matches on ID_ alone, not on school, so an id already cached for
			// another school is updated in place and takes this school's id.
			if (!CheckExist(T_LIFE, e.getId())) {
				sqlitedb.insert(T_LIFE, null, cvD);
			} else {
				sqlitedb.update(T_LIFE, cvD, ID_ + "=?",
						new String[] { String.valueOf(e.getId()) });
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			// Closes the connection after each save; the next save or getList reopens it.
			sqlitedb.close();
		}
	}
	
	/**
	 * 检测数据是否存在
	 */
	private boolean CheckExist(String tablename, String id) {
		boolean bool = false;
		Cursor cur = sqlitedb.rawQuery("SELECT * FROM " + tablename + " WHERE "
				+ ID_ + "=?", new String[] { String.valueOf(id) });
		if (cur != null) {
			if (cur.getCount() > 0)
				bool = true;
			else
				bool = false;
		}
		if (cur != null)
			cur.close();

		Logger.info("checkExist:" + id + " " + bool);
		return bool;
	}
	
	public ArrayList<Life> getList(String schoolId) {
		ArrayList<Life> list = new ArrayList<Life>();
		Cursor cur = null;
		Life e = null;
		try {
			// The limit 0,100 skips no rows and returns at most 100; TIME is a varchar, so the
			// descending order compares text.
			String sql = "SELECT * FROM " + T_LIFE + " where "+SCHOOLID+"=? order by "+TIME +" desc limit 0,100";
			if (!sqlitedb.isOpen())
				sqlitedb = getWritableDatabase();
			cur = sqlitedb.rawQuery(sql, new String[] { String.valueOf(schoolId) });
			if (cur != null) {
				while (cur.moveToNext()) {
					e = new Life();
					// SCHOOLID at index 7 is not read back, and totalSize and author are left
					// unset on cached items.
					e.setId(cur.getString(1));
					e.setImage(cur.getString(2));
					e.setDesc(cur.getString(3));
					e.setTitle(cur.getString(4));
					e.setContent(cur.getString(5));
					e.setTime(cur.getString(6));
					list.add(e);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			// The cursor is closed before the connection in every outcome, including a failed
			// query.
			if (cur != null)
				cur.close();
			sqlitedb.close();
		}
		return list;
	}
	
}
