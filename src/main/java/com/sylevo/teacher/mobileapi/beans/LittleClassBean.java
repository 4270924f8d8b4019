/*
 * A read-only page of class summaries with a total count, a total page number and a list of
 * entries carrying id, titles and class number, all exposed through getters only.
 */
package com.sylevo.teacher.mobileapi.beans;

import java.util.List;

public class LittleClassBean extends BaseBean {

    private int totalCount;
    private int totalPage;
    /**
     * Null until filled, since there is no setter. Check it before iterating.
     */
    private List<LittleClassData> littleClassList;

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<LittleClassData> getLittleClassList() {
        return littleClassList;
    }

    public static class LittleClassData {

        private String id;
        private String mainTitle;
        private String subTitle;
        private String classNum;

        public String getSubTitle() {
            return subTitle;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public String getId() {
            return id;
        }

        public String getClassNum() {
            return classNum;
        }

    }
}
