package com.sylevo.teacher.mobileapi.beans;

/**
 * 用户信息. PersonCenterInfoActivity only declares a field of this type and reads nothing from it.
 */
public class UserInfoBean extends BaseBean {
}
