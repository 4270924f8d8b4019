package com.sylevo.teacher.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in their own SharedPreferences file, apart from CaiboSetting.
 */
public class SPUtils {
    private static final String FILE_NAME = "com.sylevo.teacher.sp";
    private static final String KEY_FIRST_RUN = "first_run";

    /**
     * True only on the first call after installation; the flag is cleared by that call.
     */
    public static boolean isFirstRun(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        boolean firstRun = sp.getBoolean(KEY_FIRST_RUN, true);
        if (firstRun) {
            sp.edit().putBoolean(KEY_FIRST_RUN, false).commit();
        }
        return firstRun;
    }
}
