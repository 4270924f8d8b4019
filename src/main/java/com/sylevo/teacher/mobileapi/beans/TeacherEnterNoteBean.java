/*
 * Carries two count values and a reminder text as strings on top of BaseBean's fields, so any
 * caller needing numbers must parse bonusCount and applyMessageCount itself.
 */
package com.sylevo.teacher.mobileapi.beans;

public class TeacherEnterNoteBean extends BaseBean {

    private String bonusCount;
    private String applyMessageCount;
    private String teacherApplySuccessRemind;

    public String getBonusCount() {
        return bonusCount;
    }

    public void setBonusCount(String bonusCount) {
        this.bonusCount = bonusCount;
    }

    public void setApplyMessageCount(String applyMessageCount) {
        this.applyMessageCount = applyMessageCount;
    }

    public void setTeacherApplySuccessRemind(String teacherApplySuccessRemind) {
        this.teacherApplySuccessRemind = teacherApplySuccessRemind;
    }

    public String getApplyMessageCount() {
        return applyMessageCount;
    }

    public String getTeacherApplySuccessRemind() {
        return teacherApplySuccessRemind;
    }
}
