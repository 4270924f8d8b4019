/*
 * Subclasses Throwable directly, escaping catch (Exception); constructors take no message or a
 * single detail string.
 */
package com.sylevo.teacher.network.exception;

/**
 * 描述:服务器错误异常
 */

public class ServerErrorThrowable extends Throwable {
    public ServerErrorThrowable() {
        super();
    }

    public ServerErrorThrowable(String detailMessage) {
        super(detailMessage);
    }
}
