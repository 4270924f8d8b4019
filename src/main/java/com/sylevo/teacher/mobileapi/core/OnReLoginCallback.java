/*
 * Two hooks that report the outcome of a relogin attempt.
 */
package com.sylevo.teacher.mobileapi.core;

public interface OnReLoginCallback {
    void onReLoginSuccess();  // 重新登录成功，重新请求

    void onReLoginFailed();   // 重新登录失败，退出登录状态
}
