/*
 * Turns a Date into a short chat timestamp label: today shows only the time, the previous day gets
 * a Yesterday label, and anything older adds month and day. Chinese patterns are used when the
 * default locale's language starts with zh. isSameDay and isYesterday each compare against today's
 * local midnight.
 */
package com.sylevo.teacher.NimChat.Common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtilsNew {


    public static String getTimestampString(Date date) {
        Locale locale = Locale.getDefault();
        boolean zhCN = locale.getLanguage().startsWith("zh");

        long timestamp = date.getTime();
        String format;
        // isSameDay must be tested first, because isYesterday also returns true for any time from
        // today onward.
        if (isSameDay(timestamp)) {
            format = zhCN ? "HH:mm" : "HH:mm";
        } else if (isYesterday(timestamp)) {
            if (zhCN) {
                String yesterday = "昨天";
                format = yesterday + " HH:mm";
            } else {
                String yesterday = "Yesterday";
                return yesterday + " " + new SimpleDateFormat("HH:mm", java.util.Locale.ENGLISH).format(date);
            }
        } else {
            // Only A–Z and a–z are pattern letters, so the Chinese characters are copied literally
            // even under the English-locale formatter.
            format = zhCN ? "M月d日 HH:mm" : "MMM dd HH:mm";
        }
        return (zhCN ? new SimpleDateFormat(format, Locale.ENGLISH) : new SimpleDateFormat(format, Locale.ENGLISH)).format(date);
    }

    /**
     * 判断给定时间是否在今天零点之后，若是，则返回true，否则返回false
     */
    public static boolean isSameDay(long time) {
        Date date = new Date(time);
        Calendar thatDay = Calendar.getInstance();
        thatDay.set(Calendar.HOUR_OF_DAY, 0);
        thatDay.set(Calendar.MINUTE, 0);
        thatDay.set(Calendar.SECOND, 0);
        thatDay.set(Calendar.MILLISECOND, 0);
        // Any time at or after local midnight counts, including future times.
        return !date.before(thatDay.getTime());
    }

    public static boolean isYesterday(long time) {
        Date date = new Date(time);
        Calendar thatDay = Calendar.getInstance();
        thatDay.set(Calendar.HOUR_OF_DAY, 0);
        thatDay.set(Calendar.MINUTE, 0);
        thatDay.set(Calendar.SECOND, 0);
        thatDay.set(Calendar.MILLISECOND, 0);
        Date todayDate = thatDay.getTime();
        // Today's midnight minus 86,400,000 ms (24 h); this int product fits without overflow.
        Date yesterdayDate = new Date(todayDate.getTime() - 24 * 60 * 60 * 1000);
        return !date.before(yesterdayDate);
    }
}
