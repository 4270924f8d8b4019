package com.valrovo.corelib.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

/**
 * Screen measures read from the system dimension resources.
 */
public class AndroidUtil {

    /**
     * Height of the status bar in pixels, or 0 when the system does not report one.
     */
    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context.getResources(), "status_bar_height");
    }

    /**
     * Height of the navigation bar in pixels, or 0 when the system does not report one.
     */
    public static int getNavigationBarHeight(Activity activity) {
        return getSystemDimen(activity.getResources(), "navigation_bar_height");
    }

    /**
     * Converts dp to pixels with the system display density, so no Context is needed.
     */
    public static int dp2Px(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private static int getSystemDimen(Resources resources, String name) {
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
