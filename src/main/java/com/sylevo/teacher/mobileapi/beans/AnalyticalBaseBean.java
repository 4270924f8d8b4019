package com.sylevo.teacher.mobileapi.beans;

/**
 * Reply envelope of the mobile API: code ("0000" ok, "0003" session expired, otherwise an error)
 * and message. Only named as the type argument of the onNetFailure callbacks.
 */
public class AnalyticalBaseBean extends BaseBean {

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
