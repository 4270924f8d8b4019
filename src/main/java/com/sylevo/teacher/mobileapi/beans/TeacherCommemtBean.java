/*
 * Holds a list of student comments. Each entry carries who wrote it, the comment text and time,
 * the rating as text, the teacher's reply, and the order and order detail ids it belongs to. There
 * is no paging data here, so only the caller knows which range was requested. Nothing is
 * converted; all values stay Strings.
 */
package com.sylevo.teacher.mobileapi.beans;

import java.util.List;

/**
 * plGetComment: one range of the comments students left on the teacher's lessons.
 */
public class TeacherCommemtBean extends BaseBean {

    /**
     * Null until set; an empty list and a missing one are different cases for readers.
     */
    private List<CommentListEntity> commentList;

    public List<CommentListEntity> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentListEntity> commentList) {
        this.commentList = commentList;
    }

    /**
     * One comment; all eight fields are Strings.
     */
    public static class CommentListEntity extends BaseBean {
        private String userName;
        private String headProject;
        private String commentContent;
        /**
         * Creation time as text; no date parsing happens here.
         */
        private String createTime;
        /**
         * The student's rating as text, e.g. "4.5", read by StringUtil.getTransRating.
         */
        private String score;
        /**
         * The teacher's reply; empty while unanswered.
         */
        private String reply_content;
        /**
         * Two ids, one for the order and one for its detail; both are Strings, so compare them
         * with equals.
         */
        private String orderId;
        private String orderDetailId;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getHeadProject() {
            return headProject;
        }

        public void setHeadProject(String headProject) {
            this.headProject = headProject;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        /**
         * The accessors keep the field's underscore, as in getReply_content, unlike the camel-case
         * names of the other fields.
         */
        public String getReply_content() {
            return reply_content;
        }

        public void setReply_content(String reply_content) {
            this.reply_content = reply_content;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderDetailId() {
            return orderDetailId;
        }

        public void setOrderDetailId(String orderDetailId) {
            this.orderDetailId = orderDetailId;
        }
    }
}
