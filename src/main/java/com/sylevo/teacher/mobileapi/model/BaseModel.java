/*
 * Shares listeners across all models through one static map keyed by interface class, so
 * registering a type here affects every model that looks it up.
 */
package com.sylevo.teacher.mobileapi.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Model基类
 *
 */
public class BaseModel {
    private static Map<Class<?>, Object> mCallbackMap = new HashMap<>();

    public static final int VALIDATION_OK = 0; //表示数据是合法的

    /**
     * Registering the same class again replaces the previous listener.
     */
    public <T> void putCallback(Class<T> clazz, T callback) {
        mCallbackMap.put(clazz, callback);
    }

    protected <T> T getCallback(Class<T> clazz) {
        return clazz.cast(mCallbackMap.get(clazz));
    }

    protected <T> boolean hasCallback(Class<T> clazz) {
        return mCallbackMap.containsKey(clazz);
    }
}
