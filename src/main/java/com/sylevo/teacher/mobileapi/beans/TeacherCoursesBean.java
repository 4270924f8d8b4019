/*
 * Holds a teacher's course list together with a beforeHour string, an int isHalf flag and a tip
 * string, on top of the fields inherited from BaseBean. Each list entry is a TeacherCoursesEntity
 * that keeps ids, a rest flag, creation times, period ids and commission ids as strings, with only
 * week stored as an int. Every member is a plain getter or setter with no checks, so nulls and
 * unparsed strings pass through exactly as they were set.
 */
package com.sylevo.teacher.mobileapi.beans;

import java.util.List;

public class TeacherCoursesBean extends BaseBean {

    private String beforeHour;
    /**
     * Stored as an int here, while TeacherRestBean keeps its isHalf as a String, so code reading
     * both beans must compare them differently.
     */
    private int isHalf;
    /**
     * The setter stores the caller's list reference and the getter hands back that same reference,
     * so changes made by either side are seen by the other.
     */
    private List<TeacherCoursesEntity> teacherCourses;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    private String tip;


    /**
     * Leaves every field at its Java default: the strings and the list are null and isHalf is 0.
     */
    public TeacherCoursesBean() {
    }

    public void setTeacherCourses(List<TeacherCoursesEntity> teacherCourses) {
        this.teacherCourses = teacherCourses;
    }


    public List<TeacherCoursesEntity> getTeacherCourses() {
        return teacherCourses;
    }

    public String getBeforeHour() {
        return beforeHour;
    }

    public void setBeforeHour(String beforeHour) {
        this.beforeHour = beforeHour;
    }

    public int getIsHalf() {
        return isHalf;
    }

    public void setIsHalf(int isHalf) {
        this.isHalf = isHalf;
    }

    /**
     * All ids here are strings, while TeacherRestBean's entity uses ints for fields with the same
     * names.
     */
    public static class TeacherCoursesEntity {

        public void setId(String id) {
            this.id = id;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public void setIsRest(String isRest) {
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

        public void setTeacherCourseId(String teacherCourseId) {
            this.teacherCourseId = teacherCourseId;
        }

        public String getId() {
            return id;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public String getCourseId() {
            return courseId;
        }

        public int getWeek() {
            return week;
        }

        public String getIsRest() {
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

        public String getTeacherCourseId() {
            return teacherCourseId;
        }

        private String id;
        private String teacherId;
        private String courseId;
        /**
         * Stays 0 when never set, because it is the only primitive field in this entity.
         */
        private int week;
        /**
         * A String here, whereas the same-named field in TeacherRestBean's entity is an int.
         */
        private String isRest;
        private String createTime;
        private String createTimeStr;
        /**
         * Kept as one string; nothing in this class splits it into separate ids, so callers must
         * parse it themselves.
         */
        private String periodIds;
        private String teacherCourseId;
        private String commissionIds;

        public String getCommissionIds() {
            return commissionIds;
        }

        public void setCommissionIds(String commissionIds) {
            this.commissionIds = commissionIds;
        }
    }
}
