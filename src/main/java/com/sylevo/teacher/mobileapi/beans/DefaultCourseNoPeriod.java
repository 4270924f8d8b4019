/*
 * Reply holder for the teacher's default courses: a list of entries that carry only a numeric
 * course type.
 */
package com.sylevo.teacher.mobileapi.beans;

import java.util.List;

/**
 * plGetDefaultCourse: the courses (instruments) the teacher teaches, without their periods.
 */
public class DefaultCourseNoPeriod extends BaseBean {

    /**
     * Null, not an empty list, when never set.
     */
    private List<DefaultCourse> plCourses;

    public List<DefaultCourse> getPlCourses() {
        return plCourses;
    }

    public void setPlCourses(List<DefaultCourse> plCourses) {
        this.plCourses = plCourses;
    }

    public static class DefaultCourse extends BaseBean {
        /**
         * 1 钢琴, 2 小提琴
         */
        private int courseType;

        /**
         * An unset type reads 0, which matches neither documented instrument.
         */
        public int getCourseType() {
            return courseType;
        }

        public void setCourseType(int courseType) {
            this.courseType = courseType;
        }
    }
}
