package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK (MobclickAgent), which no package registry serves.
 * It has only the calls the app makes, and each of them just logs; nothing is recorded or sent.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	/** 是否由 SDK 统计页面时长 */
	public static void openActivityDurationTrack(boolean open) {
		Log.d(TAG, "openActivityDurationTrack " + open);
	}

	/** 更新在线参数 */
	public static void updateOnlineConfig(Context context) {
		Log.d(TAG, "updateOnlineConfig " + name(context));
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + name(context));
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + name(context));
	}

	/** 自定义事件 */
	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, "onEvent " + eventId + " " + name(context));
	}

	private static String name(Context context) {
		return context == null ? "null" : context.getClass().getSimpleName();
	}
}
