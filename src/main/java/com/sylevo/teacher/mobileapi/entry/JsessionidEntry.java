/*
 * Holds one session id string under the JSON key "jsessionid"; @Expose matters only when Gson is
 * set to skip fields that lack that annotation.
 */
package com.sylevo.teacher.mobileapi.entry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 功能:Jsessionid的实体
 */
public class JsessionidEntry extends BaseEntry {
    @Expose
    @SerializedName("jsessionid")
    private String jsessionid;

    public String getJsessionid() {
        return jsessionid;
    }

    public void setJsessionid(String jsessionid) {
        this.jsessionid = jsessionid;
    }
}
