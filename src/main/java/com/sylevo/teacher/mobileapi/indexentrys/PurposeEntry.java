/*
 * Maps a JSON object whose keys are the numbers "1", "2" and "3" onto three named string fields.
 * Callers can then read each option by name instead of by key.
 */
package com.sylevo.teacher.mobileapi.indexentrys;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sylevo.teacher.mobileapi.entry.BaseEntry;

public class PurposeEntry extends BaseEntry {

    /**
     * Gson matches the key text exactly, so a response that uses "01" or the number 1 as a key
     * string would not fill this field.
     */
    @Expose
    @SerializedName("1")
    private String family;

    @Expose
    @SerializedName("2")
    private String show;

    @Expose
    @SerializedName("3")
    private String business;

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }
}
