/*
 * Static helpers that read a millisecond count from text through parse and either format it as a
 * date or test it against today's date.
 */
package com.dk.mp.apps.hi.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 毫秒时间字符串的格式化和判断 (本地时区)
 */
public class TimeUtil {

	/**
	 * 毫秒转 "yyyy-MM-dd", e.g. "1400000000000" -> "2014-05-13" in UTC.
	 * Null or non-numeric text gives "".
	 */
	public static String HaomiaoToTime1(String millis) {
		Long time = parse(millis);
		if (time == null) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/**
	 * 是否为今天; null or non-numeric text gives false.
	 */
	public static boolean isToday(String millis) {
		Long time = parse(millis);
		if (time == null) {
			return false;
		}
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(time);
		Calendar today = Calendar.getInstance();
		// Same year and day of year in the default time zone; checking the year keeps, e.g., 5
		// March of last year from matching.
		return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
	}

	private static Long parse(String millis) {
		if (millis == null) {
			return null;
		}
		try {
			// Trimmed first, so " 123 " parses as 123; any non-number returns null instead of
			// throwing.
			return Long.valueOf(millis.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
