package com.sylevo.teacher.mutilcomment.bean;

import com.sylevo.teacher.mobileapi.beans.BaseBean;

import java.util.List;

/**
 * PlGetLittleClassCommentList: the students of one little-class lesson and, for each, the id of
 * the teacher's review if one was written.
 */
public class MutilCommentBean extends BaseBean {

    private List<MutilCommment> commentList;

    public List<MutilCommment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<MutilCommment> commentList) {
        this.commentList = commentList;
    }

    /**
     * One student of the lesson. The lesson's day and times travel with each row, because the
     * review screen is opened from a row.
     */
    public static class MutilCommment extends BaseBean {
        private String userName;
        private String nickName;
        private String headPortrait;
        /**
         * Empty or absent while the student has no review yet.
         */
        private String commentId;
        private String classDay;
        private String classStartTime;
        private String classEndTime;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public String getClassDay() {
            return classDay;
        }

        public void setClassDay(String classDay) {
            this.classDay = classDay;
        }

        public String getClassStartTime() {
            return classStartTime;
        }

        public void setClassStartTime(String classStartTime) {
            this.classStartTime = classStartTime;
        }

        public String getClassEndTime() {
            return classEndTime;
        }

        public void setClassEndTime(String classEndTime) {
            this.classEndTime = classEndTime;
        }
    }
}
