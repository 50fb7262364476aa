/*
 * Formats millisecond text as a date and time, passing non-numeric text through unchanged.
 */
package com.dk.mp.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

    /**
     * 毫秒字符串转 "yyyy-MM-dd HH:mm"；null返回""，不是数字时原样返回
     */
    public static String millisToDateStr(String millis) {
        if (millis == null) {
            return "";
        }
        try {
            long time = Long.parseLong(millis.trim());
            // Formatted in the default time zone, e.g. "0" gives "1970-01-01 08:00" on a UTC+8
            // device.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
        } catch (NumberFormatException e) {
            return millis;
        }
    }
}
