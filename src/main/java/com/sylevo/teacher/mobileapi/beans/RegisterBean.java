package com.sylevo.teacher.mobileapi.beans;

/**
 * Whole reply of urAlterPwd, parsed by Retrofit itself: code and message.
 */
public class RegisterBean extends BaseBean {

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
