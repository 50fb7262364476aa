/*
 * Caches school scenery categories and images in two SQLite tables opened through
 * MySQLiteOpenHelper. The two static methods only build the CREATE TABLE IF NOT EXISTS statements
 * as text; the instance methods write and read rows. Categories are replaced as a whole set.
 * Images accumulate per category, keyed by image address, until delete(type) clears that category.
 * Reads page through a category newest first, using the time of the last image already shown as
 * the cursor for the next call.
 */
package com.dk.mp.apps.hi.activity.schoolscenery.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dk.mp.apps.hi.activity.schoolscenery.entity.Image;
import com.dk.mp.apps.hi.activity.schoolscenery.entity.Type;
import com.dk.mp.apps.hi.activity.schoolscenery.manager.MySQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园风光的本地缓存 (类别表和图片表, 在 MySQLiteOpenHelper 的数据库中)。
 * Every method opens the database and closes it before returning.
 */
public class SchSceneryDBHelper {
	private static final String T_IMAGE = "school_scenery_img";
	private static final String T_TYPE = "school_scenery_type";
	private static final String IMAGE = "image";
	private static final String NAME = "name";
	private static final String LATITUDE = "latitude";
	private static final String LONGITUDE = "longitude";
	private static final String TIME = "time";
	private static final String TYPE = "type";
	private static final String ID = "id";
	/**
	 * 每次最多取出的图片数
	 */
	private static final String PAGE_SIZE = "20";

	private MySQLiteOpenHelper helper;

	public SchSceneryDBHelper(Context context) {
		helper = new MySQLiteOpenHelper(context);
	}

	/**
	 * The image url is the key, so storing a refreshed image replaces its row.
	 */
	public static String createSchoolSceneryImgTable() {
		return "CREATE TABLE IF NOT EXISTS " + T_IMAGE + " (" + IMAGE + " TEXT PRIMARY KEY, "
				+ NAME + " TEXT, " + LATITUDE + " TEXT, " + LONGITUDE + " TEXT, "
				+ TIME + " TEXT, " + TYPE + " TEXT)";
	}

	public static String createSchoolSceneryTypeTable() {
		return "CREATE TABLE IF NOT EXISTS " + T_TYPE + " (" + ID + " TEXT PRIMARY KEY, " + NAME + " TEXT)";
	}

	/**
	 * 用新的类别列表替换已存的类别; an empty list (e.g. a failed request) keeps the stored ones.
	 */
	public void insertImgType(List<Type> typeList) {
		// Returns before the database is opened, so an empty list neither clears nor touches the
		// stored categories.
		if (typeList.isEmpty()) {
			return;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// The delete and all inserts share one transaction: if any step throws, endTransaction
			// runs without setTransactionSuccessful and the old categories are rolled back.
			db.beginTransaction();
			try {
				db.delete(T_TYPE, null, null);
				for (Type type : typeList) {
					ContentValues cv = new ContentValues();
					cv.put(ID, type.getId());
					cv.put(NAME, type.getName());
					// REPLACE means an id that appears twice in the list ends as one row, holding
					// the later name.
					db.insertWithOnConflict(T_TYPE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			// Closing sits in an outer finally, so the database is closed even when the
			// transaction throws.
			db.close();
		}
	}

	/**
	 * 类别按存入的顺序 (即服务器的顺序) 返回
	 */
	public List<Type> getImageTypeList() {
		// An empty table yields an empty list, never null.
		List<Type> list = new ArrayList<Type>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cur = null;
		try {
			cur = db.query(T_TYPE, new String[] { ID, NAME }, null, null, null, null, "rowid");
			while (cur.moveToNext()) {
				Type type = new Type();
				type.setId(cur.getString(0));
				type.setName(cur.getString(1));
				list.add(type);
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
			db.close();
		}
		return list;
	}

	/**
	 * Unlike insertImgType, nothing is deleted first. New images are added beside the stored ones,
	 * and a repeated image address overwrites its row, its type included.
	 */
	public void insertImg(List<Image> imageList) {
		if (imageList.isEmpty()) {
			return;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.beginTransaction();
			try {
				for (Image image : imageList) {
					ContentValues cv = new ContentValues();
					cv.put(IMAGE, image.getImage());
					cv.put(NAME, image.getName());
					cv.put(LATITUDE, image.getLatitude());
					cv.put(LONGITUDE, image.getLongitude());
					cv.put(TIME, image.getTime());
					cv.put(TYPE, image.getType());
					db.insertWithOnConflict(T_IMAGE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			db.close();
		}
	}

	/**
	 * 该类别中早于 time 的图片, 新的在前, 最多 20 条; time 为 null 时从最新的开始。
	 * time is compared as text, which orders correctly for millisecond strings of equal length.
	 */
	public List<Image> getImageList(String type, String time) {
		List<Image> list = new ArrayList<Image>();
		String selection;
		String[] args;
		// A null time selects the newest page. Otherwise the strict < leaves out the passed time
		// itself, so giving the time of the last row of one page fetches the next 20 older rows.
		if (time == null) {
			selection = TYPE + "=?";
			args = new String[] { type };
		} else {
			selection = TYPE + "=? AND " + TIME + "<?";
			args = new String[] { type, time };
		}
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cur = null;
		try {
			// PAGE_SIZE is passed as the query's LIMIT text, capping each call at 20 rows; an
			// unknown type gives an empty list.
			cur = db.query(T_IMAGE, new String[] { IMAGE, NAME, LATITUDE, LONGITUDE, TIME, TYPE },
					selection, args, null, null, TIME + " DESC", PAGE_SIZE);
			while (cur.moveToNext()) {
				Image image = new Image();
				image.setImage(cur.getString(0));
				image.setName(cur.getString(1));
				image.setLatitude(cur.getString(2));
				image.setLongitude(cur.getString(3));
				image.setTime(cur.getString(4));
				image.setType(cur.getString(5));
				list.add(image);
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
			db.close();
		}
		return list;
	}

	/**
	 * 删除该类别的全部图片
	 */
	public void delete(String type) {
		// No transaction here: a single DELETE statement is atomic on its own.
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(T_IMAGE, TYPE + "=?", new String[] { type });
		} finally {
			db.close();
		}
	}
}
