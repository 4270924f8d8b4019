/*
 * Direct Throwable subclass, not caught by catch (Exception); offers empty or message-carrying
 * construction only.
 */
package com.sylevo.teacher.network.exception;

/**
 * 描述:数据解析异常
 */

public class ParseThrowable extends Throwable {

    public ParseThrowable() {
        super();
    }

    public ParseThrowable(String detailMessage) {
        super(detailMessage);
    }
}
