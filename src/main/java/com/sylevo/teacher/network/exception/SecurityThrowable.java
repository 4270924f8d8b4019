/*
 * Bare Throwable subtype, beyond catch (Exception) blocks; its two constructors take either no
 * message or one string.
 */
package com.sylevo.teacher.network.exception;

/**********************************************
 * 描述: 安全性异常
 **********************************************/

public class SecurityThrowable extends Throwable {

    public SecurityThrowable(){super();}

    public SecurityThrowable(String str){super(str);}
}
