/*
 * Unit tests for DateUtils with the JVM default time zone pinned to Asia/Shanghai, because every
 * expected string and timestamp below is written in that zone's local time. The before and after
 * hooks swap the zone in and back out around each test. The tests check second-based timestamp
 * formatting and parsing, the relative before/after wording, and the period and countdown texts.
 */
package com.brilavan.utils;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DateUtilsTest {

    /**
     * The default zone from before the test. TimeZone.setDefault changes it for the whole JVM, so
     * restore has to put it back for other tests.
     */
    private TimeZone saved;

    @Before
    public void chinaTime() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void secondTimestampsFormatAndParse() {
        // 2018-03-01 12:30:00 in Beijing time
        int t = 1519878600;
        // t = 1519878600 is 2018-03-01 04:30 UTC, which a UTC+8 zone shows as 12:30. A zero
        // timestamp is expected to format as an empty string, not as the epoch date.
        assertEquals("", DateUtils.formatData("yyyy-MM-dd", 0));
        assertEquals("2018-03-01 12:30", DateUtils.formatData("yyyy-MM-dd HH:mm", t));
        assertEquals(t, DateUtils.getTimestamp("2018-03-01 12:30"));
        // Text that does not parse yields 0, the same value the first assertion formats as empty.
        assertEquals(0, DateUtils.getTimestamp("not a date"));
        // getDate(String) takes text with seconds, unlike getTimestamp, and getSecondTimestamp
        // turns the Date back into whole seconds. A null Date gives 0.
        assertEquals(t, DateUtils.getSecondTimestamp(DateUtils.getDate("2018-03-01 12:30:00")));
        assertEquals(0, DateUtils.getSecondTimestamp(null));
        assertEquals("2018-03-01", DateUtils.getDate(t));
    }

    @Test
    public void timeDifferencesSayBeforeOrAfter() {
        Date now = DateUtils.getDate("2018-03-01 12:00:00");
        // For equal instants, getDatePoor gives the future-side wording (about to start), while
        // getCreateTime gives "just now".
        assertEquals("即将开始", DateUtils.getDatePoor(now, now));
        assertEquals("刚刚", DateUtils.getCreateTime(now, now));
        assertEquals("5分钟后", DateUtils.getDatePoor(DateUtils.getDate("2018-03-01 12:05:00"), now));
        assertEquals("2小时前", DateUtils.getDatePoor(DateUtils.getDate("2018-03-01 10:00:00"), now));
        assertEquals("3天后", DateUtils.getCreateTime(DateUtils.getDate("2018-03-04 13:00:00"), now));
        assertEquals("1天前", DateUtils.getCreateTime(DateUtils.getDate("2018-02-28 11:00:00"), now));
    }

    @Test
    public void periodsShowTheEndYearOnlyWhenItDiffers() {
        int start = DateUtils.getTimestamp("2018-12-30 10:00");
        // The end date carries no year while it falls in the start's year; on the next line,
        // crossing into 2019 adds the year.
        assertEquals("2018年12月30号～12月31号", DateUtils.getPeriodOfTime(start, DateUtils.getTimestamp("2018-12-31 10:00")));
        assertEquals("2018年12月30号～2019年01月02号", DateUtils.getPeriodOfTime(start, DateUtils.getTimestamp("2019-01-02 10:00")));
        // 93787 seconds is 1 day, 2 hours, 3 minutes and 7 seconds, and the 7 seconds do not
        // appear in the text.
        assertEquals("1天2小时3分后将无法填写邀请码", DateUtils.getTime(86400 + 2 * 3600 + 3 * 60 + 7));
    }
}
