package com.sylevo.teacher.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.valrovo.corelib.util.AndroidUtil;

/**
 * Screen size in pixels from the context's display metrics.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Status bar height in pixels, 0 when the system reports none.
     */
    public static int getStatusHeight(Context context) {
        return AndroidUtil.getStatusBarHeight(context);
    }
}
