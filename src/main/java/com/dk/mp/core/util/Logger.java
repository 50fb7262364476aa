/*
 * Writes info messages to the Android log under one fixed tag.
 */
package com.dk.mp.core.util;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

    private static final String TAG = "mp";

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
