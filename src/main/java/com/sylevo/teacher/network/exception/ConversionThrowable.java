/*
 * Extends Throwable, not Exception, so catch (Exception) misses it; holds an optional message.
 */
package com.sylevo.teacher.network.exception;

/**
 * 描述:数据持久化异常
 */

public class ConversionThrowable extends Throwable {
    public ConversionThrowable() {
        super();
    }
    public ConversionThrowable(String detailMessage){
        super(detailMessage);
    }
}
