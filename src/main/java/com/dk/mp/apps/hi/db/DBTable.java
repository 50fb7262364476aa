/*
 * Holds the SQL for a single university menu table, with the id as primary key, a name and a
 * selection flag, plus helpers that read and write it through a SQLiteDatabase the caller passes
 * in. The class never opens or closes a database; callers run getCreateMenuTable and
 * getUpMenuTable themselves. insertUniversity replaces the whole table, updateUniversity upserts
 * one row, and both queries map rows back to MenuEntity objects.
 */
package com.dk.mp.apps.hi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dk.mp.apps.hi.activity.entity.MenuEntity;

import java.util.ArrayList;
import java.util.List;

public class DBTable {
    private static final String MENU_TABLE = "menu_table";
    private static final String UNIVERSITY_ID = "university_id";
    private static final String UNIVERSITY_NAME = "university_name";
    private static final String UNIVERSITY_IS_SELECT = "university_isselect";
    /**
     * Created lazily on the first getIntance call and shared after that; it holds no per-database
     * state.
     */
    private static DBTable dbTable;

    /**
     * university_id is the primary key, so a second row with the same id is refused by insert and
     * overwritten by replace.
     */
    private static final String CREATE_MENU = "CREATE TABLE " + MENU_TABLE
            + " (university_id TEXT PRIMARY KEY," +
            "university_name TEXT, university_isselect TEXT )";

    public static final String DB_UPGREADE_MENU = "drop table if exists "
            + MENU_TABLE;


    public static DBTable getIntance(Context context) {
        if (dbTable == null) {
            dbTable = new DBTable();
        }
        return dbTable;
    }

    public String getCreateMenuTable() {
        return CREATE_MENU;
    }

    public String getUpMenuTable() {
        return DB_UPGREADE_MENU;
    }


    public void insertUniversity(SQLiteDatabase db, List<MenuEntity> menuList) {
        // Clears every row first, so the table ends up holding only menuList; an empty list leaves
        // the table empty.
        db.delete(MENU_TABLE, null, null);
        int num = menuList.size();
        for (int i = 0; i < num; i++) {
            MenuEntity me = menuList.get(i);
            ContentValues values = new ContentValues();
            values.put(UNIVERSITY_ID, me.getUniversityId());
            values.put(UNIVERSITY_NAME, me.getUniversityName());
            values.put(UNIVERSITY_IS_SELECT, me.getIsSelect());
            // If menuList repeats an id, SQLiteDatabase.insert returns -1 for the later row
            // instead of throwing, and the first row is kept.
            db.insert(MENU_TABLE, null, values);
        }
    }

    public List<MenuEntity> queryUniversity(SQLiteDatabase db) {
        List<MenuEntity> menuLists = new ArrayList<MenuEntity>();
        // Reads every row and column with no ordering, and returns an empty list when the table is
        // empty.
        Cursor cursor = db.query(MENU_TABLE, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String university_id = cursor.getString(cursor.getColumnIndex(UNIVERSITY_ID));
            String university_name = cursor.getString(cursor.getColumnIndex(UNIVERSITY_NAME));
            String university_select = cursor.getString(cursor.getColumnIndex(UNIVERSITY_IS_SELECT));
            MenuEntity me = new MenuEntity();
            me.setUniversityId(university_id);
            me.setUniversityName(university_name);
            me.setIsSelect(university_select);
            menuLists.add(me);
        }
        cursor.close();
        return menuLists;
    }

    public List<MenuEntity> queryUniversityByName(SQLiteDatabase db, String universityname) {
        List<MenuEntity> menuLists = new ArrayList<MenuEntity>();
        // Wraps the argument as %name%, so any name containing it matches. For example, "tech"
        // becomes "%tech%". A null argument becomes the literal pattern "%null%" through string
        // concatenation.
        Cursor cursor = db.rawQuery("select * from " + MENU_TABLE + " where " + UNIVERSITY_NAME + " like ?",
                new String[]{"%" + universityname + "%"});
        while (cursor.moveToNext()) {
            String university_id = cursor.getString(cursor.getColumnIndex(UNIVERSITY_ID));
            String university_name = cursor.getString(cursor.getColumnIndex(UNIVERSITY_NAME));
            String university_select = cursor.getString(cursor.getColumnIndex(UNIVERSITY_IS_SELECT));
            MenuEntity me = new MenuEntity();
            me.setUniversityId(university_id);
            me.setUniversityName(university_name);
            me.setIsSelect(university_select);
            menuLists.add(me);
        }
        cursor.close();
        return menuLists;
    }

    /**
     * Uses replace, so a row whose university_id already exists takes the new values.
     */
    public void updateUniversity(SQLiteDatabase db, MenuEntity ml) {
        ContentValues values = new ContentValues();
        values.put(UNIVERSITY_ID, ml.getUniversityId());
        values.put(UNIVERSITY_NAME, ml.getUniversityName());
        values.put(UNIVERSITY_IS_SELECT, ml.getIsSelect());
        // replace deletes any row that conflicts on university_id and then inserts, so an unknown
        // id adds a new row.
        db.replace(MENU_TABLE, null, values);
    }
}
