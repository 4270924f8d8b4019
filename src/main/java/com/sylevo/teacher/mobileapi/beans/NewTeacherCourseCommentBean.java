/*
 * Carries one course comment record: a course date as a long, score1 to score4 as ints, points and
 * balance as text, several title and content fields, and a list of nested image entries. Every
 * member is a plain field read and written through accessors, with no derived values and no
 * checks. Primitive fields read as 0 and object fields as null until set, and imgList stays null
 * rather than empty when never assigned.
 */
package com.sylevo.teacher.mobileapi.beans;

import java.util.List;

public class NewTeacherCourseCommentBean extends BaseBean{

    /**
     * Fixed stream identity used if Java serialization applies to this class; changing it stops
     * older serialized data from being read back.
     */
    private static final long serialVersionUID = 6620063532651415969L;

    /**
     * Held as a long number while startTime, endTime and commentTime are text, so callers handle
     * the two kinds of time separately.
     */
    private long courseDate;
    private String balancePoints;
    private String points;
    /**
     * Four separate int scores; an unset score reads 0, which cannot be told apart from a real
     * score of 0.
     */
    private int score4;
    private int score2;
    private String iconUrl;
    /**
     * Titles and contents come in three sets by suffix (none, 1, 2); each field is independent,
     * and any of them may be null.
     */
    private String commentContent1;
    private String teacherName;
    private int score3;
    private int score1;
    private String commentTime;
    private String commentContent;
    private String commentTitle;
    private String startTime;
    private String endTime;
    private String commentTitle1;
    private String commentTitle2;
    private String commentContent2;

    /**
     * The setter stores the caller's list reference itself, so later changes to that list show
     * through getImgList.
     */
    private List<CommentImageBean> imgList;

    public List<CommentImageBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<CommentImageBean> imgList) {
        this.imgList = imgList;
    }

    /**
     * Getter only: no setter is declared, so classPerformance stays null unless it is filled some
     * way other than a setter.
     */
    public String getClassPerformance() {
        return classPerformance;
    }

    private String classPerformance;




    public void setBalancePoints(String balancePoints) {
        this.balancePoints = balancePoints;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public int getScore4() {
        return score4;
    }

    public void setScore4(int score4) {
        this.score4 = score4;
    }

    public int getScore2() {
        return score2;
    }

    public void setScore2(int score2) {
        this.score2 = score2;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBalancePoints() {
        return balancePoints;
    }

    public int getScore3() {
        return score3;
    }

    public void setScore3(int score3) {
        this.score3 = score3;
    }

    public long getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(long courseDate) {
        this.courseDate = courseDate;
    }

    public String getCommentContent1() {
        return commentContent1;
    }

    public void setCommentContent1(String commentContent1) {
        this.commentContent1 = commentContent1;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getCommentTitle() {
        return commentTitle;
    }

    public void setCommentTitle(String commentTitle) {
        this.commentTitle = commentTitle;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public int getScore1() {
        return score1;
    }

    public void setScore1(int score1) {
        this.score1 = score1;
    }

    public String getCommentTitle1() {
        return commentTitle1;
    }

    public void setCommentTitle1(String commentTitle1) {
        this.commentTitle1 = commentTitle1;
    }

    public String getPoints() {
        return points;
    }


    public String getCommentTitle2() {
        return commentTitle2;
    }

    public void setCommentTitle2(String commentTitle2) {
        this.commentTitle2 = commentTitle2;
    }

    public String getCommentContent2() {
        return commentContent2;
    }

    public void setCommentContent2(String commentContent2) {
        this.commentContent2 = commentContent2;
    }


    /**
     * Static nested, so entries are built without an outer instance; each holds an image link and
     * a sort value as unchecked text, and nothing here orders the list by that value.
     */
    public static class CommentImageBean {

        private String commtntUrl;
        private String commentSort;

        public String getCommtntUrl() {
            return commtntUrl;
        }

        public void setCommtntUrl(String commtntUrl) {
            this.commtntUrl = commtntUrl;
        }

        public String getCommentSort() {
            return commentSort;
        }

        public void setCommentSort(String commentSort) {
            this.commentSort = commentSort;
        }
    }

}
