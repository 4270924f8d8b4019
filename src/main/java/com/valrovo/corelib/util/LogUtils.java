package com.valrovo.corelib.util;

import android.util.Log;

/**
 * Log helpers with one tag per class, e.g. makeLogTag(AccountManager.class) gives
 * "corelib_AccountManager".
 */
public class LogUtils {
    private static final String LOG_PREFIX = "corelib_";
    /**
     * android.util.Log rejects tags longer than 23 characters on older releases.
     */
    private static final int MAX_LOG_TAG_LENGTH = 23;

    public static boolean LOGGING_ENABLED = true;

    public static String makeLogTag(Class<?> cls) {
        String tag = LOG_PREFIX + cls.getSimpleName();
        return tag.length() > MAX_LOG_TAG_LENGTH ? tag.substring(0, MAX_LOG_TAG_LENGTH) : tag;
    }

    public static void LOGD(String tag, String msg) {
        if (LOGGING_ENABLED) {
            Log.d(tag, "" + msg);
        }
    }

    public static void LOGE(String tag, String msg) {
        if (LOGGING_ENABLED) {
            Log.e(tag, "" + msg);
        }
    }
}
