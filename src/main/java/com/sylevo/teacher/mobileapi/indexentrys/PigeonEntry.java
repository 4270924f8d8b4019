/*
 * Wraps a single string that Gson reads from the numeric JSON key given in the annotation, with a
 * plain getter and setter.
 */
package com.sylevo.teacher.mobileapi.indexentrys;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sylevo.teacher.mobileapi.entry.BaseEntry;

public class PigeonEntry extends BaseEntry {
    @Expose
    @SerializedName("1354")
    private String PigeonEntry;

    public String getPigeonEntry() {
        return PigeonEntry;
    }

    public void setPigeonEntry(String pigeonEntry) {
        PigeonEntry = pigeonEntry;
    }
}
