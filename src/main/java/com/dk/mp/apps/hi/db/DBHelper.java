package com.dk.mp.apps.hi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用数据库 hi.db (学校菜单表), 全局一个实例
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "hi.db";
	private static final int VERSION = 1;
	private static DBHelper instance;
	private Context context;

	private DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;
	}

	/**
	 * Built on the application context, so holding it does not keep an activity alive.
	 */
	public static synchronized DBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DBHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DBTable.getIntance(context).getCreateMenuTable());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
