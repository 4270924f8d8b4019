package com.sylevo.teacher.mobileapi.beans;

import com.sylevo.teacher.mobileapi.entry.JsessionidEntry;

/**
 * Whole reply of urSendAuthCode, parsed by Retrofit itself: code, message and the session id the
 * code is bound to.
 */
public class GetCodeBean extends BaseBean {

    private String code;
    private String message;
    private JsessionidEntry data;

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

    public JsessionidEntry getData() {
        return data;
    }

    public void setData(JsessionidEntry data) {
        this.data = data;
    }
}
