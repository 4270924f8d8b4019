/*
 * Wraps a list of image entries, each with a URL, a numeric sort value and an id; nothing here
 * orders the list by imgSort.
 */
package com.sylevo.teacher.onlive.bean;

import com.sylevo.teacher.mobileapi.beans.BaseBean;

import java.util.List;

/**
 * 描述:直播列表广告实体类
 */

public class OperaListBean extends BaseBean {
    private List<OperaList> liveMaterialList;

    /**
     * Returns the field itself, which stays null until assigned.
     */
    public List<OperaList> getLiveMaterialList() {
        return liveMaterialList;
    }

    public static class OperaList{

        private String imgUrl;
        private int imgSort;
        private String imgId;

        public String getImgUrl() {
            return imgUrl;
        }

        public int getImgSort() {
            return imgSort;
        }

        public String getImgId() {
            return imgId;
        }
    }
}
