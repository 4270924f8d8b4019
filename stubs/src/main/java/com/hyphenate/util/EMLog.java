// Stand-in for the Easemob SDK's logger: the real SDK cannot be had; this lets the app's code run.
package com.hyphenate.util;

import android.util.Log;

public final class EMLog {
    private EMLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
