/*
 * Formats second-based timestamps and date or time strings with the date order and clock style
 * chosen in settings, and computes the bounds of a month. Each formatter reads the settings
 * through PreferencesUtils on every call, so a changed setting applies to the next string
 * produced. The timedate overloads pick a stamp2 method by type. The month helpers build on
 * monthStart, and monthEnd is derived from it.
 */
package com.selnolin.biotime.utils;

import android.text.TextUtils;

import com.selnolin.biotime.share.Params;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化：时间戳单位为秒，日期 / 时间格式按设置（DateFormat: YMD DMY MDY YDM，Time_Format: 12 / 24）
 */
public class TimeUtils {

    /** timedate 的类型：日期+时间 */
    private static final int TYPE_DATETIME = 1;
    /** timedate 的类型：时间 */
    private static final int TYPE_TIME = 2;
    /** timedate 的类型：日期 */
    private static final int TYPE_DATE = 3;

    /** 设置中的日期格式，默认 yyyy-MM-dd */
    public static String getDateFormat() {
        // An unset key reads as the empty string and falls to the default branch, as does any
        // unknown value.
        switch (PreferencesUtils.getString(Params.DateFormat)) {
            case "DMY":
                return "dd-MM-yyyy";
            case "MDY":
                return "MM-dd-yyyy";
            case "YDM":
                return "yyyy-dd-MM";
            default:
                return "yyyy-MM-dd";
        }
    }

    /** 设置中的时间格式，默认 12 小时制（与设置页的默认选项一致） */
    private static String getTimeFormat() {
        // Any value except "24" gives the 12-hour clock; for example 13:05 becomes "01:05 PM".
        return "24".equals(PreferencesUtils.getString(Params.Time_Format)) ? "HH:mm" : "hh:mm a";
    }

    private static String format(Date date, String pattern) {
        // Uses a new formatter on each call, so no instance is shared between threads. The English
        // locale fixes the AM/PM text.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    public static String stamp2date(long stamp) {
        // Seconds times 1000 gives milliseconds; for example stamp 90 becomes 90000 ms. The result
        // uses the device time zone.
        return format(new Date(stamp * 1000), getDateFormat());
    }

    /** 时间戳 0 即没有时间，显示为空 */
    public static String stamp2time(long stamp) {
        return stamp == 0 ? "" : format(new Date(stamp * 1000), getTimeFormat());
    }

    /** 没有的时间（如还没下班打卡）显示为空 */
    public static String stamp2time(Long stamp) {
        return stamp == null ? "" : stamp2time(stamp.longValue());
    }

    public static String stamp2datetime(long stamp) {
        return format(new Date(stamp * 1000), getDateFormat() + " " + getTimeFormat());
    }

    /** 时间戳（秒）按类型格式化：1 日期+时间，2 时间，3 日期 */
    public static String timedate(long stamp, int type) {
        switch (type) {
            case TYPE_TIME:
                return stamp2time(stamp);
            case TYPE_DATE:
                return stamp2date(stamp);
            default:
                return stamp2datetime(stamp);
        }
    }

    public static String timedate(long stamp) {
        return timedate(stamp, TYPE_DATETIME);
    }

    /** 字符串形式的时间戳（秒），空串得到空串 */
    public static String timedate(String stamp, int type) {
        if (TextUtils.isEmpty(stamp)) {
            return "";
        }
        // Surrounding spaces are trimmed first; text that is not a whole number throws
        // NumberFormatException.
        return timedate(Long.parseLong(stamp.trim()), type);
    }

    public static String timedate2(long stamp, int type) {
        return timedate(stamp, type);
    }

    /** "yyyy-MM-dd" 形式的日期转为设置中的日期格式 */
    public static String str2date(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            return format(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date), getDateFormat());
        } catch (ParseException e) {
            // A string that does not parse as yyyy-MM-dd is shown as given.
            return date;
        }
    }

    /**
     * "HH:mm"、"HH:mm:ss" 或 "yyyy-MM-dd HH:mm:ss" 中的时间转为设置中的时间格式，后接说明；
     * 没有时间时只显示说明
     */
    public static String str2time(String time, String describe) {
        String desc = describe == null ? "" : describe;
        if (TextUtils.isEmpty(time)) {
            return desc;
        }
        String clock = time.trim();
        if (clock.contains(" ")) {
            // Keeps only the part after the last space; for example "yyyy-MM-dd 08:30:00" leaves
            // "08:30:00".
            clock = clock.substring(clock.lastIndexOf(' ') + 1);
        }
        String result;
        try {
            // A length over 5 means seconds are present, since "08:30" is exactly 5 characters.
            String pattern = clock.length() > 5 ? "HH:mm:ss" : "HH:mm";
            result = format(new SimpleDateFormat(pattern, Locale.ENGLISH).parse(clock), getTimeFormat());
        } catch (ParseException e) {
            // Falls back to the original, untrimmed input.
            result = time;
        }
        // The describe text is appended after one space only when it is not empty.
        return TextUtils.isEmpty(desc) ? result : result + " " + desc;
    }

    /** 开始时间是否早于结束时间 */
    public static boolean comPareToPreTime(Date start, Date end) {
        return start.getTime() < end.getTime();
    }

    public static String getNowTime(String pattern) {
        return format(new Date(), pattern);
    }

    /** 日期按设置中的日期格式 */
    public static String getTimeOnlyDate(Date date) {
        return format(date, getDateFormat());
    }

    private static Calendar monthStart(Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        // Day 1 at midnight on the clone, so the caller's Calendar is left unchanged.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static Calendar monthEnd(Calendar calendar) {
        Calendar c = monthStart(calendar);
        c.add(Calendar.MONTH, 1);
        // Next month's start minus one second gives the last day at 23:59:59, whatever the month's
        // length.
        c.add(Calendar.SECOND, -1);
        return c;
    }

    /** 本月第一天（设置中的日期格式） */
    public static String getFirstDayOfMonth() {
        return format(monthStart(Calendar.getInstance()).getTime(), getDateFormat());
    }

    /** 本月第一天 00:00:00 的时间戳（秒） */
    public static long getFirstDayOfMonthL() {
        return monthStart(Calendar.getInstance()).getTimeInMillis() / 1000;
    }

    /** 本月最后一天 23:59:59 的时间戳（秒） */
    public static long getLastDayOfMonthL() {
        return monthEnd(Calendar.getInstance()).getTimeInMillis() / 1000;
    }

    /** calendar 所在月份的起点（type 1）或终点（type 2）时间戳（秒） */
    public static long MonthLongS_E(Calendar calendar, int type) {
        // Any type other than 1 gives the end of the month.
        Calendar c = type == 1 ? monthStart(calendar) : monthEnd(calendar);
        return c.getTimeInMillis() / 1000;
    }
}
