/*
 * Holds two nested entry objects, each with a getter and setter, for the home page brand data.
 * Gson reads or writes them when parsing.
 */
package com.sylevo.teacher.mobileapi.indexentrys;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sylevo.teacher.mobileapi.entry.BaseEntry;

/**
 * 类描述：首页坐骑品牌
 */
public class BrandEntry extends BaseEntry {

    @Expose
    @SerializedName("")
    private PigeonEntry pigeonEntry;
    @Expose
    @SerializedName("")
    private YamahaEntry yamahaEntry;

    public PigeonEntry getPigeonEntry() {
        return pigeonEntry;
    }

    public void setPigeonEntry(PigeonEntry pigeonEntry) {
        this.pigeonEntry = pigeonEntry;
    }

    public YamahaEntry getYamahaEntry() {
        return yamahaEntry;
    }

    public void setYamahaEntry(YamahaEntry yamahaEntry) {
        this.yamahaEntry = yamahaEntry;
    }
}
