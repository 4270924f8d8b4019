/*
 * Holds seven int status flags for a teacher, each starting at 0. Only infoStatus, courseStatus
 * and applyStatus have setters. The other four can be read but not changed through this class's
 * methods.
 */
package com.sylevo.teacher.mobileapi.beans;

public class TeacherStatusBean extends BaseBean {

    /**
     * Because an int defaults to 0, an unset bean reads as the first state listed here.
     */
    private int courseStatus; //0 未初始化课表 1 休假状态 2 未设置开课时间
    private int applyStatus; //0, 未申请,1,已提交申请,2,申请审核通过（关闭申请链接）,3，申请审核未通过（打开申请链接）
    private int liveClassStatus;//直播助教状态 0不开通,1开通
    private int isXinghai;//是否是星海老师 0否，1是,
    private int infoStatus;//信息审核状态;
    private int teacherGroups;
    private int isLittleClass;

    public int getInfoStatus() {
        return infoStatus;
    }

    public void setInfoStatus(int infoStatus) {
        this.infoStatus = infoStatus;
    }

    public int getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public int getLiveClassStatus() {
        return liveClassStatus;
    }

    public int getIsLittleClass() {
        return isLittleClass;
    }

    public int getIsXinghai() {
        return isXinghai;
    }

    public int getTeacherGroups() {
        return teacherGroups;
    }
}
