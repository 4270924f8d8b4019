/*
 * Holds the paging numbers of a home list: total rows, current page and page count, each mapped by
 * Gson from the JSON key of the same name.
 */
package com.sylevo.teacher.mobileapi.indexentrys;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sylevo.teacher.mobileapi.entry.BaseEntry;

/**
 * 类描述：首页列表的分页信息
 */
public class InfoEntity extends BaseEntry {

    @Expose
    @SerializedName("totalCount")
    private int totalCount;

    @Expose
    @SerializedName("currentPage")
    private int currentPage;

    @Expose
    @SerializedName("totalPage")
    private int totalPage;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
