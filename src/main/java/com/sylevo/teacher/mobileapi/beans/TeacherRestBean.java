/*
 * Carries a teacher's schedule entries plus a list of week numbers and a String isHalf flag. Each
 * TeacherCourseRestListEntity holds int ids, an int week and rest flag, string times and period
 * ids, and a selection flag that starts as true. Unlike the other fields, the selection flag
 * belongs to this client rather than to the course data, so it can be toggled freely without
 * changing anything else.
 */
package com.sylevo.teacher.mobileapi.beans;

import java.util.List;

/**
 * 老师课表中的信息
 */
public class TeacherRestBean extends BaseBean {

    private List<TeacherCourseRestListEntity> teacherCourseRestList;
    /**
     * Holds boxed Integers, so an entry may be null, and unboxing a null entry into an int throws
     * NullPointerException.
     */
    private List<Integer> noCourseWeekList;

    public void setTeacherCourseRestList(List<TeacherCourseRestListEntity> teacherCourseRestList) {
        this.teacherCourseRestList = teacherCourseRestList;
    }

    public void setNoCourseWeekList(List<Integer> noCourseWeekList) {
        this.noCourseWeekList = noCourseWeekList;
    }

    public List<TeacherCourseRestListEntity> getTeacherCourseRestList() {
        return teacherCourseRestList;
    }

    public List<Integer> getNoCourseWeekList() {
        return noCourseWeekList;
    }

    public String getIsHalf() {
        return isHalf;
    }

    public void setIsHalf(String isHalf) {
        this.isHalf = isHalf;
    }

    /**
     * Stored as a String here, so it must be compared as text such as "1", not as a number as in
     * TeacherCoursesBean.
     */
    private String isHalf; // "1"  为半开, "0" 正常 全开

    public static class TeacherCourseRestListEntity {

        /**
         * The getter is named isSelected and the setter setIsSelected, both matching the boolean
         * field's own name.
         */
        public boolean isSelected() {
            return isSelected;
        }

        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        /**
         * Defaults to true, so every entry made with new starts out selected until
         * setIsSelected(false) is called.
         */
        private boolean isSelected = true;

        public void setId(int id) {
            this.id = id;
        }

        public void setTeacherId(int teacherId) {
            this.teacherId = teacherId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public void setIsRest(int isRest) {
            this.isRest = isRest;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }


        public void setPeriodIds(String periodIds) {
            this.periodIds = periodIds;
        }

        public void setTeacherCourseId(int teacherCourseId) {
            this.teacherCourseId = teacherCourseId;
        }

        public int getId() {
            return id;
        }

        public int getTeacherId() {
            return teacherId;
        }

        public int getCourseId() {
            return courseId;
        }

        public int getWeek() {
            return week;
        }

        public int getIsRest() {
            return isRest;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public String getPeriodIds() {
            return periodIds;
        }

        public int getTeacherCourseId() {
            return teacherCourseId;
        }

        /**
         * These ids are ints here, while TeacherCoursesBean's entity keeps the same-named ids as
         * strings.
         */
        private int id;
        private int teacherId;
        private int courseId;
        private int week;
        private int isRest; //1为休息,0为正常
        private String createTime;
        private String createTimeStr;
        /**
         * Kept as one unparsed string; any splitting into separate period ids happens outside this
         * class.
         */
        private String periodIds;
        private int teacherCourseId;
    }
}
