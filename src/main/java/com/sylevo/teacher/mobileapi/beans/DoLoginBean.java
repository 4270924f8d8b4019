package com.sylevo.teacher.mobileapi.beans;

/**
 * 登录实体 (urLogin, moAuthCodeLoginByTeacher): the same reply as the auto-login's.
 */
public class DoLoginBean extends AutoLoginBean {
}
