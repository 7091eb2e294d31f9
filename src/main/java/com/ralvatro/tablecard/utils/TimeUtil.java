/*
 * Formats and parses times. A new SimpleDateFormat is made on each call, because the class is not
 * thread-safe, and all parsing goes through getDate.
 */
package com.ralvatro.tablecard.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式。本地发送 "yyyy-MM-dd HH:mm:ss"；服务器时间可带 "T" 分隔（如 "2024-05-01T09:30:15"）。
 */
public class TimeUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentTime() {
        return getCurrentTime(PATTERN);
    }

    public static String getCurrentTime(String pattern) {
        // Locale.CHINA fixes the digits and symbols. The time zone is the device default.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * 服务器时间转为 "yyyy-MM-dd HH:mm:ss"
     */
    public static String initTime(String time) {
        return initTime(time, PATTERN);
    }

    /**
     * 服务器时间转为 pattern 格式；解析不了时原样返回。
     */
    public static String initTime(String time, String pattern) {
        // Always parsed with PATTERN, whatever pattern is passed in. Text after the seconds, such
        // as ".123", is ignored by parse.
        Date date = getDate(time.replace('T', ' '), PATTERN);
        if (date == null) {
            return time;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * to 减 from 的毫秒数，两者都是 "yyyy-MM-dd HH:mm:ss"；解析不了时为 0。
     */
    public static long getDurations(String from, String to) {
        Date dateFrom = getDate(from, PATTERN);
        Date dateTo = getDate(to, PATTERN);
        if (dateFrom == null || dateTo == null) {
            return 0;
        }
        // Negative when to is earlier than from. For example, 09:30:00 to 09:31:30 on the same day
        // gives 90000.
        return dateTo.getTime() - dateFrom.getTime();
    }

    public static Date getDate(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            // Only a ParseException gives null, so a null time still throws.
            return null;
        }
    }
}
