/*
 * Top-level holder for home page list data. Gson fills its four nested objects from the JSON keys
 * "rentTime", "style", "purpose" and "info".
 */
package com.sylevo.teacher.mobileapi.indexentrys;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sylevo.teacher.mobileapi.entry.BaseEntry;

/**
 * 类描述：首页列表数据
 */
public class IndexListDataEntry extends BaseEntry {

    /**
     * A key missing from the JSON leaves its field null, so callers must null-check each getter.
     */
    @Expose
    @SerializedName("rentTime")
    private RentTimeEntry rentTime;

    /**
     * The option labels in StyleEntry are read from the keys "0" to "4" of this nested object.
     */
    @Expose
    @SerializedName("style")
    private StyleEntry style;

    /**
     * PurposeEntry maps this nested object's keys "1", "2" and "3" to named fields.
     */
    @Expose
    @SerializedName("purpose")
    private PurposeEntry purpose;

    @Expose
    @SerializedName("info")
    private InfoEntity info;

    public RentTimeEntry getRentTime() {
        return rentTime;
    }

    public void setRentTime(RentTimeEntry rentTime) {
        this.rentTime = rentTime;
    }

    public StyleEntry getStyle() {
        return style;
    }

    public void setStyle(StyleEntry style) {
        this.style = style;
    }

    public PurposeEntry getPurpose() {
        return purpose;
    }

    public void setPurpose(PurposeEntry purpose) {
        this.purpose = purpose;
    }

    public InfoEntity getInfo() {
        return info;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }
}
