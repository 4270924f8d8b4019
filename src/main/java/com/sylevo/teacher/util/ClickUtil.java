/*
 * Suppresses repeated clicks using one shared timestamp. isFastClick returns true within the lag
 * of the last accepted click, which is 1500 ms by default or the given milliseconds, and records
 * only accepted clicks.
 */
package com.sylevo.teacher.util;

public class ClickUtil {
    public static long lastClickTime;
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeLag = 1500L;
        if (time - lastClickTime < timeLag) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    public synchronized static boolean isFastClick(int timeLagInt) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < timeLagInt) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
