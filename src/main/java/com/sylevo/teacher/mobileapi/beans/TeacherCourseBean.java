/*
 * Holds a course schedule reply: a file_prefix string and a list of CourseListEntity, where each
 * entity carries cn and a long date along with a list of CiEntity records. Callers fill the lists
 * through setters and read them back through getters, with no sorting, grouping or checks here.
 * Both lists stay null until set, so a reader must handle null as well as empty.
 */
package com.sylevo.teacher.mobileapi.beans;

import java.io.Serializable;
import java.util.List;

public class TeacherCourseBean extends BaseBean{

    private static final long serialVersionUID = -4940865660761488578L;

    private String file_prefix;
    /**
     * Null until set; the setter keeps the caller's list reference, so changes to that list show
     * through getCourseList.
     */
    private List<CourseListEntity> courseList;

    public void setFile_prefix(String file_prefix) {
        this.file_prefix = file_prefix;
    }

    public void setCourseList(List<CourseListEntity> courseList) {
        this.courseList = courseList;
    }

    public String getFile_prefix() {
        return file_prefix;
    }

    public List<CourseListEntity> getCourseList() {
        return courseList;
    }

    /**
     * Static nested; it stores cn, date and ci as given, and no link between them is checked.
     */
    public static class CourseListEntity {

        private int cn;
        /**
         * A long here, while CiEntity keeps courseDate as text, so the two date forms need a
         * conversion before they can be compared.
         */
        private long date;
        /**
         * Null until set; the setter keeps the list reference it is given.
         */
        private List<CiEntity> ci;

        public void setCn(int cn) {
            this.cn = cn;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public void setCi(List<CiEntity> ci) {
            this.ci = ci;
        }

        public int getCn() {
            return cn;
        }

        public long getDate() {
            return date;
        }

        public List<CiEntity> getCi() {
            return ci;
        }

        /**
         * The only class in this file that declares Serializable itself; it holds one item's
         * fields, all as text.
         */
        public static class CiEntity implements Serializable {
            /**
             * Fixed stream identity for Java serialization; changing it makes older serialized
             * CiEntity data unreadable.
             */
            private static final long serialVersionUID = -6684628084793735429L;

            /**
             * Every field, including ids, statuses and times, is a String, so no numeric or date
             * checks happen here.
             */
            private String channelRoomName;
            private String classNum;
            private String classSort;
            private String cid;
            private String courseDate;
            private String courseName;
            private String courseStatus;
            private String endTime;
            private String iconUrl;
            private String orderId;
            private String startTime;
            private String commentContent;
            private String commentTime;
            private String studentPhone;
            private String orderDetailId;
            private String userRemark;
            private String imId;

            /**
             * Status kept as text; its allowed values are not defined here.
             */
            private String commentStatus;
            private String nickName;

            public String getPastComment() {
                return pastComment;
            }

            public void setPastComment(String pastComment) {
                this.pastComment = pastComment;
            }

            private String pastComment;



            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getCommentStatus() {
                return commentStatus;
            }

            public void setCommentStatus(String commentStatus) {
                this.commentStatus = commentStatus;
            }


            public String getImId() {
                return imId;
            }

            public void setImId(String imId) {
                this.imId = imId;
            }

            public void setOrderDetailId(String orderDetailId) {
                this.orderDetailId = orderDetailId;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public void setCommentTime(String commentTime) {
                this.commentTime = commentTime;
            }

            public void setStudentPhone(String studentPhone) {
                this.studentPhone = studentPhone;
            }

            public void setCourseStatus(String courseStatus) {
                this.courseStatus = courseStatus;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public void setCommentContent(String commentContent) {
                this.commentContent = commentContent;
            }

            public void setCourseDate(String courseDate) {
                this.courseDate = courseDate;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getOrderDetailId() {
                return orderDetailId;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getCommentTime() {
                return commentTime;
            }

            public String getStudentPhone() {
                return studentPhone;
            }

            public String getCourseStatus() {
                return courseStatus;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public String getCommentContent() {
                return commentContent;
            }

            public String getCourseDate() {
                return courseDate;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getOrderId() {
                return orderId;
            }

            public String getCourseName() {
                return courseName;
            }


            /**
             * userRemark, channelRoomName, classNum, classSort and cid have getters only; with no
             * setters in this class they stay null unless filled some way other than a setter.
             */
            public String getUserRemark() {
                return userRemark;
            }

            public String getChannelRoomName() {
                return channelRoomName;
            }

            public String getClassNum() {
                return classNum;
            }

            public String getClassSort() {
                return classSort;
            }

            public String getCid() {
                return cid;
            }

            /**
             * Static accessor for the constant; being static, it is not an instance property.
             */
            public static long getSerialVersionUID() {
                return serialVersionUID;
            }
        }


    }
}
