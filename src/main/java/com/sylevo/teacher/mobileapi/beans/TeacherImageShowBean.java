/*
 * Holds a teacher's picture list with a dataState string and a filePrefix string. Each
 * PlTeacherPicturesEntity keeps an int id and picType, a string teacherId and a picUrl. Nothing in
 * this class joins filePrefix to picUrl, so building a full path is left to callers.
 */
package com.sylevo.teacher.mobileapi.beans;

import java.util.List;

public class TeacherImageShowBean extends BaseBean {

    private String dataState;
    private String filePrefix;
    // Field name matches the JSON key used by Gson
    private List<PlTeacherPicturesEntity> PlTeacherPictures;

    public void setDataState(String dataState) {
        this.dataState = dataState;
    }

    public void setFilePrefix(String filePrefix) {
        this.filePrefix = filePrefix;
    }

    /**
     * The parameter is lower-case but the field keeps its capital P, so the accessor names follow
     * the usual bean pattern while the field name stays as it is.
     */
    public void setPlTeacherPictures(List<PlTeacherPicturesEntity> plTeacherPictures) {
        this.PlTeacherPictures = plTeacherPictures;
    }

    public String getDataState() {
        return dataState;
    }

    public String getFilePrefix() {
        return filePrefix;
    }

    public List<PlTeacherPicturesEntity> getPlTeacherPictures() {
        return PlTeacherPictures;
    }

    /**
     * All four fields start at 0 or null until set, and no setter checks its value.
     */
    public static class PlTeacherPicturesEntity {

        private int id;
        private String teacherId;
        private int picType;
        private String picUrl;

        public void setId(int id) {
            this.id = id;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public void setPicType(int picType) {
            this.picType = picType;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public int getId() {
            return id;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public int getPicType() {
            return picType;
        }

        public String getPicUrl() {
            return picUrl;
        }
    }
}
