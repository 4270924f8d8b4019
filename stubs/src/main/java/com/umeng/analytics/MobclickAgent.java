// Stand-in for the Umeng analytics SDK: the real SDK cannot be had; this lets the app's code run. Nothing is reported.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
