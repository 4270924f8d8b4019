package com.sylevo.teacher.mobileapi.indexbeans;

import com.sylevo.teacher.mobileapi.beans.BaseBean;

/**
 * Whole reply of the home banner request (IndexService.getBanner), parsed by Retrofit itself:
 * code and message, like PianoListBean.
 */
public class BannerBean extends BaseBean {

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
