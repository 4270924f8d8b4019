package com.sylevo.teacher.mobileapi.beans;

/**
 * Whole reply of the home tab lists (HomeFirstService), parsed by Retrofit itself: code and
 * message.
 */
public class HomeTabListBean extends BaseBean {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
