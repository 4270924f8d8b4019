/*
 * Holds the teacher's name, introduction and icon URL for a card, plus the text a QR code is built
 * from; there are only getters and setters, and nothing is derived.
 */
package com.sylevo.teacher.mobileapi.beans;

/**
 * plQrCodeTeacher: the teacher's card and the address the QR code encodes.
 */
public class QrCodeTeacherBean extends BaseBean {

    private String teacherName;
    private String introduction;
    /**
     * Address of the teacher's icon, separate from url, which is the QR content.
     */
    private String teacherIconUrl;
    /**
     * 二维码内容
     */
    private String url;

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getTeacherIconUrl() {
        return teacherIconUrl;
    }

    public void setTeacherIconUrl(String teacherIconUrl) {
        this.teacherIconUrl = teacherIconUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
