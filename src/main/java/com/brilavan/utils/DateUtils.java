/*
 * Converts between second-based timestamps, Date objects and formatted strings, and builds
 * relative labels such as minutes, hours or days before or after. All methods are static and
 * create a new SimpleDateFormat on each call, using the device's default time zone and locale.
 * Timestamps passed in or returned are in seconds: they are multiplied by 1000 to build a Date,
 * and the last three digits are cut off when they are taken from one.
 */
package com.brilavan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * 时间戳转换成字符窜
     *
     * @param format
     * @param time 秒级时间戳
     * @return
     */
    public static String formatData(String format, long time) {
        // A zero timestamp yields an empty string rather than the epoch date.
        if (time == 0) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Seconds are scaled to milliseconds because Date expects milliseconds.
        return sdf.format(new Date(time * 1000L));
    }

    /**
     * 将一个date对象转化为时间戳
     *
     * @param date
     * @return
     */
    public static int getSecondTimestamp(Date date) {
        int result = 0;
        if (null == date) {
            return result;
        }
        // Cuts the last three digits off the millisecond text instead of dividing, e.g.
        // 1500000000123 ms becomes 1500000000 s; values of three digits or fewer give 0, as does a
        // null date.
        String timestamp = String.valueOf(date.getTime());
        int length = timestamp.length();
        if (length > 3) {
            result = Integer.valueOf(timestamp.substring(0, length - 3));
        }
        return result;
    }

    /**
     * 将字符串转换为时间戳
     *
     * @param time
     * @return
     */
    public static int getTimestamp(String time) {
        int result = 0;
        // Input must match the year-month-day hour:minute pattern; text that cannot be parsed is
        // logged and returns 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return result;
        }
        String timestamp = String.valueOf(date.getTime());
        int length = timestamp.length();
        if (length > 3) {
            result = Integer.valueOf(timestamp.substring(0, length - 3));
        }
        return result;
    }

    /**
     * 计算时间差
     *
     * @param endDate
     * @param nowDate
     * @return
     */
    public static String getDatePoor(Date endDate, Date nowDate) {

        // Splits the millisecond difference into whole days, leftover hours and leftover minutes;
        // integer division truncates toward zero, so a past end gives negative parts, e.g.
        // -5400000 ms gives day 0, hour -1, min -30 and the text 1小时前.
        long diff = endDate.getTime() - nowDate.getTime();
        long day = diff / (1000 * 60 * 60 * 24);
        long hour = (diff % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
        long min = ((diff % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60) / (1000 * 60));
        // Only the largest non-zero unit is shown, and a difference under one minute either way
        // gives the about-to-start text.
        if (day == 0 && hour == 0 && min == 0) {
            return "即将开始";
        } else if (day == 0 && hour == 0 && min != 0) {
            if (min > 0) {
                return min + "分钟后";
            } else {
                return Math.abs(min) + "分钟前";
            }

        } else if (day == 0 && hour != 0) {
            if (hour > 0) {
                return hour + "小时后";
            } else {
                return Math.abs(hour) + "小时前";
            }
        } else if (day != 0) {
            if (day > 0) {
                return day + "天后";
            } else {
                return Math.abs(day) + "天前";
            }
        }
        return "";
    }

    public static Date getDate(String time) {
        // Parses with seconds, formats the result back and parses it again with the same pattern,
        // so the result matches the first parse; a failure is logged and null is returned.
        SimpleDateFormat secondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date = simpleDateFormat.parse(time);
            time = secondFormat.format(date);
            date = secondFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 计算时间差
     *
     * @param endDate
     * @param nowDate
     * @return
     */
    public static String getCreateTime(Date endDate, Date nowDate) {

        long diff = endDate.getTime() - nowDate.getTime();
        // Splits the difference the same way as getDatePoor; only the under-one-minute text
        // differs, reading as just now.
        long day = diff / (1000 * 60 * 60 * 24);
        long hour = (diff % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
        long min = ((diff % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60) / (1000 * 60));
        if (day == 0 && hour == 0 && min == 0) {
            return "刚刚";
        } else if (day == 0 && hour == 0 && min != 0) {
            if (min > 0) {
                return min + "分钟后";
            } else {
                return Math.abs(min) + "分钟前";
            }

        } else if (day == 0 && hour != 0) {
            if (hour > 0) {
                return hour + "小时后";
            } else {
                return Math.abs(hour) + "小时前";
            }
        } else if (day != 0) {
            if (day > 0) {
                return day + "天后";
            } else {
                return Math.abs(day) + "天前";
            }
        }
        return "";
    }

    /**
     * 根据开始和结束的时间戳返回时间段
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public static String getPeriodOfTime(int startTime, int endTime) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd号");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd号");
        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy");
        String year1 = sdf3.format(new Date(startTime * 1000L));
        String year2 = sdf3.format(new Date(endTime * 1000L));
        String start = sdf1.format(new Date(startTime * 1000L));
        String end = sdf2.format(new Date(endTime * 1000L));
        String allEnd = sdf1.format(new Date(endTime * 1000L));
        // The years are compared as formatted strings; when they match, the end is printed without
        // its year, otherwise both sides carry a year.
        if (year1.equals(year2)) {
            return start + "～" + end;
        } else {
            return start + "～" + allEnd;
        }
    }

    public static String getPeriodOfTime2(int startTime, int endTime) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd号");
        // Both ends show only month and day, so a range that crosses years loses the year.
        String start = sdf1.format(new Date(startTime * 1000L));
        String end = sdf1.format(new Date(endTime * 1000L));
        return start + "-" + end;
    }

    /**
     * 根据时间戳返回日期
     *
     * @param time
     * @return
     */
    public static String getDate(int time) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        return sdf1.format(new Date(time * 1000L));
    }


    /**
     * 根据剩余秒数返回剩余时间提示
     *
     * @return
     */
    public static String getTime(int btime) {
        // Splits the remaining seconds into days, hours and minutes, e.g. 90061 becomes 1天1小时1分;
        // leftover seconds are dropped.
        return btime / (60 * 60 * 24) + "天" + btime % (60 * 60 * 24) / (60 * 60) + "小时" + btime % (60 * 60 * 24) % (60 * 60) / 60 + "分后将无法填写邀请码";
    }

}
