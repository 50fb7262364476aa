/*
 * Null-safe string checks and HTML-to-text conversion.
 */
package com.dk.mp.core.util;

import android.text.Html;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 不为null且不全是空白
     */
    public static boolean isNotEmpty(String str) {
        return str != null && str.trim().length() > 0;
    }

    /**
     * 取HTML的纯文本
     */
    public static String operateHtmlStr(String html) {
        if (html == null) {
            return "";
        }
        // Tags and entities are rendered to text and outer whitespace trimmed, e.g.
        // "<p>a&amp;b</p>" gives "a&b".
        return Html.fromHtml(html).toString().trim();
    }
}
