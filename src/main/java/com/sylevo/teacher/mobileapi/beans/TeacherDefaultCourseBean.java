package com.sylevo.teacher.mobileapi.beans;

import java.util.List;

/**
 * plGetDefaultCoursePeriod: the periods of a day a teacher can open for lessons. CourseTimeActivity
 * clones the list once per weekday and marks the teacher's own periods on the clones.
 */
public class TeacherDefaultCourseBean extends BaseBean {

    private List<PlCoursePeriodListEntity> plCoursePeriodList;

    public List<PlCoursePeriodListEntity> getPlCoursePeriodList() {
        return plCoursePeriodList;
    }

    public void setPlCoursePeriodList(List<PlCoursePeriodListEntity> plCoursePeriodList) {
        this.plCoursePeriodList = plCoursePeriodList;
    }

    /**
     * One period. The server sends its id, name and times; isSelected and fullTime are the
     * screen's marks and start false.
     */
    public static class PlCoursePeriodListEntity extends BaseBean implements Cloneable {
        /**
         * The id that plGetTeacherCourse's periodIds and plSaveTeacherCourse's
         * weekAndcoursePeriodIds list.
         */
        private int coursePeriodId;
        private String periodName;
        /**
         * "HH:mm"
         */
        private String startTime;
        /**
         * "HH:mm"
         */
        private String endTime;
        private boolean isSelected;
        /**
         * Listed in the day's commissionIds; such a period is not cleared by "cancel all".
         */
        private boolean fullTime;

        /**
         * A shallow copy; every field is a primitive or a String, so the copy's marks change
         * apart from the original's.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public int getCoursePeriodId() {
            return coursePeriodId;
        }

        public void setCoursePeriodId(int coursePeriodId) {
            this.coursePeriodId = coursePeriodId;
        }

        public String getPeriodName() {
            return periodName;
        }

        public void setPeriodName(String periodName) {
            this.periodName = periodName;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public boolean isFullTime() {
            return fullTime;
        }

        public void setFullTime(boolean fullTime) {
            this.fullTime = fullTime;
        }
    }
}
