/*
 * Holds one string read from the numeric JSON key in the annotation. Both accessors read or write
 * that same field, despite the getter's name and the setter's parameter name.
 */
package com.sylevo.teacher.mobileapi.indexentrys;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sylevo.teacher.mobileapi.entry.BaseEntry;

public class YamahaEntry extends BaseEntry {
    @Expose
    @SerializedName("1374")
    private String yamaha;

    public String getYamahaEntry() {
        return yamaha;
    }

    public void setYamahaEntry(String pigeonEntry) {
        yamaha = pigeonEntry;
    }
}
