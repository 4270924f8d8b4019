/*
 * Holds an icon URL and one comment record with scores, text, reply fields and stored timestamps.
 * The comment type implements Serializable itself, so this bean, which is Serializable through
 * BaseBean, can be serialized with a comment attached. Everything is set and read through plain
 * accessors with no conversion between fields.
 */
package com.sylevo.teacher.mobileapi.beans;

/**
 * 获取订单评价回复实体类
 */
public class GetOrderComReplayData extends BaseBean {

	private String iconUrl;
    private CommentEntity comment;

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setComment(CommentEntity comment) {
        this.comment = comment;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public CommentEntity getComment() {
        return comment;
    }

    /**
     * Needs its own Serializable because it does not extend BaseBean. It has no serialVersionUID,
     * so adding or removing fields changes its computed id, and copies serialized earlier no
     * longer load.
     */
    public static class CommentEntity implements java.io.Serializable {
        /**
         * id and teacherId are ints, so an unset value reads as 0 rather than null and cannot be
         * told apart from a real 0.
         */
        private int id;
        private String userName;
        private int teacherId;
        /**
         * The four numbered scores are ints, while score below is a String. The class does not
         * derive one from the others, so each holds only what was set.
         */
        private int score1;
        private int score2;
        private int score3;
        private int score4;
        private String orderId;
        private String commentContent;
        /**
         * create_time and createTime are separate fields with separate accessors, and so are
         * reply_content and replyTime. A name-based JSON mapper fills only the field whose
         * spelling matches the key, and nothing copies values between them.
         */
        private String create_time;
        private String reply_content;
        private String replyTime;
        private String headProject;
        private String score;
        private String createTime;
        private String objectId;
        /**
         * Both stored timestamps are plain strings and are not parsed here.
         */
        private String mongoCreateTime;
        private String mongoModifyTime;
        private String version;

        public void setId(int id) {
            this.id = id;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setTeacherId(int teacherId) {
            this.teacherId = teacherId;
        }

        public void setScore1(int score1) {
            this.score1 = score1;
        }

        public void setScore2(int score2) {
            this.score2 = score2;
        }

        public void setScore3(int score3) {
            this.score3 = score3;
        }

        public void setScore4(int score4) {
            this.score4 = score4;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setReply_content(String reply_content) {
            this.reply_content = reply_content;
        }

        public void setReplyTime(String replyTime) {
            this.replyTime = replyTime;
        }

        public void setHeadProject(String headProject) {
            this.headProject = headProject;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }

        public void setMongoCreateTime(String mongoCreateTime) {
            this.mongoCreateTime = mongoCreateTime;
        }

        public void setMongoModifyTime(String mongoModifyTime) {
            this.mongoModifyTime = mongoModifyTime;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public int getTeacherId() {
            return teacherId;
        }

        public int getScore1() {
            return score1;
        }

        public int getScore2() {
            return score2;
        }

        public int getScore3() {
            return score3;
        }

        public int getScore4() {
            return score4;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getReply_content() {
            return reply_content;
        }

        public String getReplyTime() {
            return replyTime;
        }

        public String getHeadProject() {
            return headProject;
        }

        public String getScore() {
            return score;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getObjectId() {
            return objectId;
        }

        public String getMongoCreateTime() {
            return mongoCreateTime;
        }

        public String getMongoModifyTime() {
            return mongoModifyTime;
        }

        public String getVersion() {
            return version;
        }
    }
}
