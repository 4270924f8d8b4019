/*
 * Carries one comment as five text fields: a title and content without a suffix, a title and
 * content with suffix 1, and a comment time. Each field has a plain getter and setter with no
 * checks, so an unset field reads null.
 */
package com.sylevo.teacher.mobileapi.beans;

public class TeacherCourseCommentBean extends BaseBean {

    /**
     * Fixed stream identity used if Java serialization applies; changing it stops older serialized
     * data from being read back.
     */
    private static final long serialVersionUID = 6620063532651415969L;

    private String commentContent;
    private String commentTitle1;
    private String commentContent1;
    private String commentTitle;
    private String commentTime;

    public String getCommentTitle() {
        return commentTitle;
    }

    public void setCommentTitle(String commentTitle) {
        this.commentTitle = commentTitle;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentTitle1() {
        return commentTitle1;
    }

    public void setCommentTitle1(String commentTitle1) {
        this.commentTitle1 = commentTitle1;
    }

    public String getCommentContent1() {
        return commentContent1;
    }

    public void setCommentContent1(String commentContent1) {
        this.commentContent1 = commentContent1;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }
}
