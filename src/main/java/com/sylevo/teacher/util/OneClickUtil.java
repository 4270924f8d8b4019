package com.sylevo.teacher.util;

/**
 * Click window for one method name (see AntiShake). check() is true when the method is called
 * again within CLICK_DELAY_TIME of the last accepted call.
 */
public class OneClickUtil {
    private static final long CLICK_DELAY_TIME = 1500L;

    private final String methodName;
    private long lastClickTime = 0;

    public OneClickUtil(String methodName) {
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }

    public boolean check() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
