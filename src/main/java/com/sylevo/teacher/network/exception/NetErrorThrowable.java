/*
 * Throwable subtype outside Exception, so catch (Exception) skips it; carries an optional detail
 * message.
 */
package com.sylevo.teacher.network.exception;

/**
 * 描述:网络错误异常
 */

public class NetErrorThrowable extends Throwable {

    public NetErrorThrowable() {
        super();
    }
    public NetErrorThrowable(String detailMessage){
        super(detailMessage);
    }
}
