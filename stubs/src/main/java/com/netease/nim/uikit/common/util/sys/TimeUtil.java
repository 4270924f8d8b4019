// Stand-in for the NetEase NIM UI kit's time formatting: the real UI kit cannot be had; this lets the app's code run.
// Today: "HH:mm"; yesterday: "昨天 HH:mm"; this year: "M月d日 HH:mm"; earlier: "yyyy年M月d日 HH:mm". abbreviate drops
// the time of day from all but today's.
package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeUtil {
    private TimeUtil() {
    }

    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(milliseconds);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        Date date = then.getTime();
        String time = format("HH:mm", date);
        if (!then.before(today)) {
            return time;
        }
        String day;
        if (!then.before(yesterday)) {
            day = "昨天";
        } else if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            day = format("M月d日", date);
        } else {
            day = format("yyyy年M月d日", date);
        }
        return abbreviate ? day : day + " " + time;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
