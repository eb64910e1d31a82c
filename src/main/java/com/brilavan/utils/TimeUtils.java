/*
 * Turns a Date into text to the minute, in the device's default time zone.
 */
package com.brilavan.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式转换
 */
public class TimeUtils {

    /**
     * 时间转成 "yyyy-MM-dd HH:mm" 字符串（DateUtils.getTimestamp 读回的格式）
     */
    public static String timeToString(Date date) {
        // A new formatter is created per call, because SimpleDateFormat holds mutable state and is
        // not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }
}
