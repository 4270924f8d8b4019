package com.sylevo.teacher.mobileapi.beans;

/**
 * plGetFaceIconState: whether the face animation (gift) icon is on for the student in the call,
 * and the student's app version.
 */
public class FaceIconStateBeans extends BaseBean {

    /**
     * "0" 关闭, "1" 启用
     */
    private String state;
    private String appVersion;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
