/*
 * Groups a teacher record, a file_prefix string and a list of picture entries into one object.
 * Unlike the sibling beans, both object fields start non-null, as a fresh PlTeacherEntity and an
 * empty ArrayList. Reading a bean that was never filled therefore gives empty data instead of
 * null, unless a setter passes null. The nested static classes are plain field holders with one
 * getter and one setter per field and no logic.
 */
package com.sylevo.teacher.mobileapi.beans;

import java.util.ArrayList;
import java.util.List;

public class TeacherBean extends BaseBean {
    /**
     * Replaces the whole preset entity; passing null brings back the null reads that the
     * initializer otherwise avoids.
     */
    public void setPlTeacher(PlTeacherEntity plTeacher) {
        this.plTeacher = plTeacher;
    }

    public void setFile_prefix(String file_prefix) {
        this.file_prefix = file_prefix;
    }

    /**
     * Stores the caller's list itself rather than adding to the preset empty ArrayList, so the
     * earlier list is dropped and later changes by the caller show through the getter.
     */
    public void setPlTeacherPictureList(List<PlTeacherPictureListEntity> plTeacherPictureList) {
        this.plTeacherPictureList = plTeacherPictureList;
    }

    public PlTeacherEntity getPlTeacher() {
        return plTeacher;
    }

    public String getFile_prefix() {
        return file_prefix;
    }

    public List<PlTeacherPictureListEntity> getPlTeacherPictureList() {
        return plTeacherPictureList;
    }

    /**
     * Initialized at construction, so getPlTeacher does not return null unless setPlTeacher(null)
     * is called.
     */
    private PlTeacherEntity plTeacher = new PlTeacherEntity();
    private String file_prefix;
    /**
     * Starts as an empty mutable ArrayList, so a caller can add to it through the getter without
     * calling the setter first.
     */
    private List<PlTeacherPictureListEntity> plTeacherPictureList = new ArrayList<>();


    /**
     * Static nested, so instances are made without an outer TeacherBean; it holds the profile
     * fields with no checks.
     */
    public static class PlTeacherEntity {

        /**
         * Int fields such as id, teachingAge and the isHot, isTop and isDegrade flags read 0 when
         * unset; whether 0 means false is not defined here.
         */
        private int id;
        private String userName;
        private String teacherCode;
        private String iconUrl;
        private String teacherName;
        private String introduction;
        private int teachingAge;
        private String labels;
        private String graduateSchool;
        private String experience;
        private String certLabels;
        private String createTime;
        private int isHot;
        /**
         * Each flag has a matching time kept as text in a separate field; setting one does not
         * change the other.
         */
        private String hotTime;
        private int isTop;
        private String topTime;
        private int isDegrade;
        private String degradeTime;
        private int teacherStatus;
        private int sex;
        /**
         * Totals are text here while totalCourseSort is an int, so the text and int values are set
         * separately and need not agree.
         */
        private String totalCourse;
        private String totalScore;
        private int totalCourseSort;
        /**
         * teacherId is text while id is an int; they are separate fields and nothing here keeps
         * them equal.
         */
        private String teacherId;
        /**
         * A second text time beside createTime; setting one leaves the other untouched.
         */
        private String createTimeStr;
        private String dataState;

        public String getDataState() {
            return dataState;
        }

        public void setDataState(String dataState) {
            this.dataState = dataState;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setTeacherCode(String teacherCode) {
            this.teacherCode = teacherCode;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setTeachingAge(int teachingAge) {
            this.teachingAge = teachingAge;
        }

        public void setLabels(String labels) {
            this.labels = labels;
        }

        public void setGraduateSchool(String graduateSchool) {
            this.graduateSchool = graduateSchool;
        }

        public void setExperience(String experience) {
            this.experience = experience;
        }

        public void setCertLabels(String certLabels) {
            this.certLabels = certLabels;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setIsHot(int isHot) {
            this.isHot = isHot;
        }

        public void setHotTime(String hotTime) {
            this.hotTime = hotTime;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

        public void setTopTime(String topTime) {
            this.topTime = topTime;
        }

        public void setIsDegrade(int isDegrade) {
            this.isDegrade = isDegrade;
        }

        public void setDegradeTime(String degradeTime) {
            this.degradeTime = degradeTime;
        }

        public void setTeacherStatus(int teacherStatus) {
            this.teacherStatus = teacherStatus;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setTotalCourse(String totalCourse) {
            this.totalCourse = totalCourse;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        public void setTotalCourseSort(int totalCourseSort) {
            this.totalCourseSort = totalCourseSort;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public int getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getTeacherCode() {
            return teacherCode;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getIntroduction() {
            return introduction;
        }

        public int getTeachingAge() {
            return teachingAge;
        }

        public String getLabels() {
            return labels;
        }

        public String getGraduateSchool() {
            return graduateSchool;
        }

        public String getExperience() {
            return experience;
        }

        public String getCertLabels() {
            return certLabels;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getIsHot() {
            return isHot;
        }

        public String getHotTime() {
            return hotTime;
        }

        public int getIsTop() {
            return isTop;
        }

        public String getTopTime() {
            return topTime;
        }

        public int getIsDegrade() {
            return isDegrade;
        }

        public String getDegradeTime() {
            return degradeTime;
        }

        public int getTeacherStatus() {
            return teacherStatus;
        }

        public int getSex() {
            return sex;
        }

        public String getTotalCourse() {
            return totalCourse;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public int getTotalCourseSort() {
            return totalCourseSort;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }
    }

    /**
     * Static nested picture entry; its teacherId is an int, unlike the text teacherId in
     * PlTeacherEntity, so comparing the two needs a conversion.
     */
    public static class PlTeacherPictureListEntity {

        private int id;
        private int teacherId;
        /**
         * An int code whose values are not defined here; unset, it reads 0.
         */
        private int picType;
        private String picUrl;
        /**
         * Separate from id; both are ints and both read 0 when unset.
         */
        private int teacherPictureId;

        public void setId(int id) {
            this.id = id;
        }

        public void setTeacherId(int teacherId) {
            this.teacherId = teacherId;
        }

        public void setPicType(int picType) {
            this.picType = picType;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setTeacherPictureId(int teacherPictureId) {
            this.teacherPictureId = teacherPictureId;
        }

        public int getId() {
            return id;
        }

        public int getTeacherId() {
            return teacherId;
        }

        public int getPicType() {
            return picType;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public int getTeacherPictureId() {
            return teacherPictureId;
        }
    }
}
