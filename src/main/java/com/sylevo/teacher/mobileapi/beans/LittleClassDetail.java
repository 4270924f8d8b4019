/*
 * A read-only page holding totals plus two lists of the same entry type, one for classes and one
 * for class details, all exposed through getters. Its nested LittleClassData is a different class
 * from LittleClassBean.LittleClassData despite the shared simple name, so instances of one cannot
 * be assigned to the other.
 */
package com.sylevo.teacher.mobileapi.beans;

import java.util.List;

public class LittleClassDetail extends BaseBean {

    private int totalCount;
    private int totalPage;
    private List<LittleClassData> littleClassList;
    /**
     * Both lists stay null unless populated, and nothing here relates the entries of one list to
     * the other.
     */
    private List<LittleClassData> littleClassDetailList;

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<LittleClassData> getLittleClassList() {
        return littleClassList;
    }

    public List<LittleClassData> getLittleClassDetailList() {
        return littleClassDetailList;
    }

    /**
     * Every field, including times, states, sort order and type, is a String, so any ordering or
     * comparison needs parsing by the caller.
     */
    public static class LittleClassData {

        private String id;
        private String classState;
        private String classEndTime;
        private String classStartTime;
        private String classSort;
        private String cid;
        private String mainTitle;
        private String classNum;
        private String commentState;
        private String classId;
        private String classType;
        private String classDetailId;

        public String getId() {
            return id;
        }

        public String getClassState() {
            return classState;
        }

        public String getClassEndTime() {
            return classEndTime;
        }

        public String getClassStartTime() {
            return classStartTime;
        }

        public String getClassSort() {
            return classSort;
        }

        public String getCid() {
            return cid;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public String getClassNum() {
            return classNum;
        }

        public String getCommentState() {
            return commentState;
        }

        public String getClassId() {
            return classId;
        }

        public String getClassType() {
            return classType;
        }

        public String getClassDetailId() {
            return classDetailId;
        }
    }
}
