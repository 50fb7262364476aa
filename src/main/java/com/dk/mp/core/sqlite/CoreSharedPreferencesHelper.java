/*
 * Wraps the "mp_core" SharedPreferences file as a string-only key/value store; each instance opens
 * the file through the context it is given.
 */
package com.dk.mp.core.sqlite;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的键值存储（SharedPreferences "mp_core"）
 */
public class CoreSharedPreferencesHelper {

    private SharedPreferences preferences;

    public CoreSharedPreferencesHelper(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences("mp_core", Context.MODE_PRIVATE);
    }

    /**
     * 取值，没有时返回null
     */
    public String getValue(String key) {
        return preferences.getString(key, null);
    }

    /**
     * 存值，value为null时删除；用commit以便写完立即可读
     */
    public void setValue(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.commit();
    }
}
