/*
 * Holds one page of a student's past lessons, with totals for paging. Each lesson row carries its
 * date, start and end time, comment state and the order detail id that identifies it. Everything
 * is stored as set, with no checks or conversion.
 */
package com.sylevo.teacher.mobileapi.beans;

import java.util.List;

/**
 * plGetCourseCommentList: one page of a student's past lessons with their comment state.
 */
public class PastCommentListBean extends BaseBean {

    /**
     * Counts lessons over all pages, while totalPage counts pages; both stay 0 when absent.
     */
    private int totalCount;
    private int totalPage;
    /**
     * Rows of this page; null until set.
     */
    private List<CommentListBean> commentList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentListBean> commentList) {
        this.commentList = commentList;
    }

    /**
     * One past lesson; every field is a String, so the date and times are text, not parsed values.
     */
    public static class CommentListBean extends BaseBean {
        private String courseDate;
        private String startTime;
        private String endTime;
        /**
         * "1" 已点评
         */
        private String commentState;
        /**
         * Kept as a String even when it holds a number, so compare it with equals, not ==.
         */
        private String orderDetailId;

        public String getCourseDate() {
            return courseDate;
        }

        public void setCourseDate(String courseDate) {
            this.courseDate = courseDate;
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

        public String getCommentState() {
            return commentState;
        }

        public void setCommentState(String commentState) {
            this.commentState = commentState;
        }

        public String getOrderDetailId() {
            return orderDetailId;
        }

        public void setOrderDetailId(String orderDetailId) {
            this.orderDetailId = orderDetailId;
        }
    }
}
