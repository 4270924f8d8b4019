/*
 * Answers two questions about the app's visibility through ActivityManager: whether a named
 * activity is on top of the front task, and whether the app's own process is ranked as background.
 */
package com.sylevo.teacher.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class ActivityUtil {

    /**
     * 判断指定的activity是否处在前台
     */
    public static boolean isForeground(Context context, String clazz) {
        if (context == null || TextUtils.isEmpty(clazz)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asking for one task returns at most the front task, whose top activity is then compared
        // by its fully qualified class name.
        @SuppressWarnings("deprecation") List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(1);
        if (runningTaskInfoList != null && runningTaskInfoList.size() > 0 && clazz.equals(runningTaskInfoList.get(0).topActivity.getClassName())) {
            return true;
        }
        return false;
    }


    /**
     * 是否后台运行
     */
    public static boolean isBackground(Context context) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // The first process whose name equals the package name decides the answer. Only
        // IMPORTANCE_BACKGROUND counts as background, so a process ranked SERVICE or EMPTY returns
        // false, as does the case with no matching process.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {

            if (appProcess.processName.equals(context.getPackageName())) {
                /*
                BACKGROUND=400 EMPTY=500 FOREGROUND=100 GONE=1000 PERCEPTIBLE=130 SERVICE=300 VISIBLE=200
                */
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.i("后台", appProcess.processName);
                    return true;
                } else {
                    Log.i("前台", appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }
}
