package com.sylevo.teacher.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for lesson times. Date-times come as "yyyy-MM-dd HH:mm:ss" or, without seconds,
 * "yyyy-MM-dd HH:mm"; course dates of reviews as milliseconds. "now" is the server time the
 * screens hold.
 */
public class DateUtils {
    private static final String[] WEEK_NAMES = {"一", "二", "三", "四", "五", "六", "日"};

    private DateUtils() {
    }

    /**
     * Milliseconds from now until dateTime; negative once it has passed. An unreadable dateTime
     * counts as already passed (0).
     */
    public static long getLongTime(String dateTime, Date now) {
        Date date = parseDateTime(dateTime);
        if (date == null) {
            return 0;
        }
        return date.getTime() - (now == null ? System.currentTimeMillis() : now.getTime());
    }

    /**
     * Time left until dateTime as text, e.g. "1天2小时5分钟", "2小时5分钟" or "5分钟".
     */
    public static String getDiff(String dateTime, Date now) {
        return formatDiff(getLongTime(dateTime, now));
    }

    /**
     * Same countdown text for the Xinghai rooms.
     */
    public static String getXinghaiDiff(String dateTime, Date now) {
        return formatDiff(getLongTime(dateTime, now));
    }

    /**
     * Whether dateTime lies no more than n days before now (a lesson ended within n days) or is
     * still to come.
     */
    public static boolean getLong24Time(String dateTime, int n) {
        Date date = parseDateTime(dateTime);
        if (date == null) {
            return false;
        }
        return System.currentTimeMillis() - date.getTime() <= n * 24L * 60 * 60 * 1000;
    }

    /**
     * Whether the time (milliseconds, as the course dates arrive) falls in the current year.
     */
    public static boolean isSameYear(long time) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(time);
        return date.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * The time (milliseconds) as month and day, e.g. "05月12日".
     */
    public static String getMDTime(long time) {
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(time));
    }

    /**
     * The time (milliseconds) as year, month and day, e.g. "2019年05月12日".
     */
    public static String getYMDTime(long time) {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date(time));
    }

    public static String getYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * 1 gives "一" … 7 gives "日"; other values give "".
     */
    public static String transformWeek(int week) {
        return week >= 1 && week <= 7 ? WEEK_NAMES[week - 1] : "";
    }

    /**
     * Number of days of the month; month is zero-based as in Calendar.
     */
    public static int getDaysByYearMonth(int year, int month, Date current) {
        Calendar a = Calendar.getInstance();
        if (current != null) {
            a.setTime(current);
        }
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month);
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        return a.get(Calendar.DATE);
    }

    private static String formatDiff(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        long minutes = millis / (60 * 1000);
        long days = minutes / (24 * 60);
        long hours = minutes % (24 * 60) / 60;
        minutes = minutes % 60;
        if (days > 0) {
            return days + "天" + hours + "小时" + minutes + "分钟";
        } else if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        }
        return minutes + "分钟";
    }

    private static Date parseDateTime(String dateTime) {
        if (dateTime == null) {
            return null;
        }
        String value = dateTime.trim();
        String pattern = value.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(value);
        } catch (ParseException e) {
            return parseDate(value);
        }
    }

    private static Date parseDate(String date) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
