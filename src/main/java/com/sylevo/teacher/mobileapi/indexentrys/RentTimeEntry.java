/*
 * Gives Gson a target for the rental-time data: a long and a short label, each with a list of
 * option strings. It also holds a time and select pair that can be set through the two-argument
 * constructor, e.g. new RentTimeEntry("3", true) as one selectable option. Unlike the sibling
 * entries it does not extend BaseEntry.
 */
package com.sylevo.teacher.mobileapi.indexentrys;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 类描述：租赁时间排序集合类
 */
public class RentTimeEntry {

    @Expose
    @SerializedName("rentLongTime")
    private String rentLongTime;
    @Expose
    @SerializedName("rentShortTime")
    private String rentShortTime;

    /**
     * A missing list in the JSON stays null rather than empty, so iterate only after a null check.
     */
    @Expose
    @SerializedName("rentLongList")
    private List<String> rentLongList;
    @Expose
    @SerializedName("rentShortList")
    private List<String> rentShortList;
    @Expose
    @SerializedName("time")
    private String time;

    /**
     * When the key is missing, select keeps Java's default of false, so an option parsed from JSON
     * starts unselected.
     */
    @Expose
    @SerializedName("select")
    private boolean select;

    public List<String> getRentShortList() {
        return rentShortList;
    }

    public void setRentShortList(List<String> rentShortList) {
        this.rentShortList = rentShortList;
    }

    public String getRentShortTime() {
        return rentShortTime;
    }

    public void setRentShortTime(String rentShortTime) {
        this.rentShortTime = rentShortTime;
    }

    public List<String> getRentLongList() {
        return rentLongList;
    }

    public void setRentLongList(List<String> rentLongList) {
        this.rentLongList = rentLongList;
    }

    public String getRentLongTime() {
        return rentLongTime;
    }

    public void setRentLongTime(String rentLongTime) {
        this.rentLongTime = rentLongTime;
    }

    /**
     * Gson calls this no-argument constructor when it builds the object from JSON, then sets the
     * fields.
     */
    public RentTimeEntry() {
    }

    /**
     * Sets only time and select; the four rent fields stay null.
     */
    public RentTimeEntry(String time, boolean select) {
        this.time = time;
        this.select = select;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
