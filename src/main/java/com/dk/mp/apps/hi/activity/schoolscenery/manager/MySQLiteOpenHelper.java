/*
 * Opens the app's SQLite database at version 1 and, on first creation, builds the scenery image
 * table and then the scenery type table from SQL supplied by SchSceneryDBHelper; upgrades change
 * nothing.
 */
package com.dk.mp.apps.hi.activity.schoolscenery.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dk.mp.apps.hi.activity.schoolscenery.db.SchSceneryDBHelper;

public class MySQLiteOpenHelper extends SQLiteOpenHelper{
	
	public static final String DATABASE_NAME = "com.dk.mp.db";
	public static final int VERSION = 1;

	public MySQLiteOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sqlImage  = SchSceneryDBHelper.createSchoolSceneryImgTable();
		String sqlType  = SchSceneryDBHelper.createSchoolSceneryTypeTable();
		db.execSQL(sqlImage);
		db.execSQL(sqlType);
	}

	/**
	 * Left empty, so raising VERSION would keep existing tables exactly as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}


}
