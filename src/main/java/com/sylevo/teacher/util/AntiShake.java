/*
 * Keeps one OneClickUtil per key and forwards each check to it. The key is the given object's
 * toString(), or, when none is given, the name of the calling method read from the stack.
 */
package com.sylevo.teacher.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 防抖动工具类
 */

public class AntiShake {
    private List<OneClickUtil> utils = new ArrayList<>();

    public boolean check(Object object) {
        String methodName;
        if (object == null){
            // Index 2 skips getStackTrace and this method itself, leaving the caller's frame.
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[2];
            methodName = stackTraceElement.getMethodName();
        }else {
            methodName = object.toString();
        }
        // This is a linear search, and entries are never removed, so the list grows by one for
        // each distinct key.
        for (OneClickUtil util : utils) {
            if (util.getMethodName().equals(methodName)) {
                return util.check();
            }
        }
        OneClickUtil oneClickUtil = new OneClickUtil(methodName);
        utils.add(oneClickUtil);
        return oneClickUtil.check();
    }

    public boolean check() {
        // The caller's method name is resolved here, because passing null would make the overload
        // read its own caller, this method, instead.
        return check(Thread.currentThread().getStackTrace()[2].getMethodName());
    }
}
