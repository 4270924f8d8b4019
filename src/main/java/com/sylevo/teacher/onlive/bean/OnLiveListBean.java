/*
 * Response model for a paged list of live classes: page and item totals plus a list of entries.
 * The nested OnLiveBean holds one entry's titles, teacher, start and end times, state, room and
 * chat ids, image and stream URLs, and counters, all as strings exposed through getters only.
 */
package com.sylevo.teacher.onlive.bean;

import com.sylevo.teacher.mobileapi.beans.BaseBean;

import java.util.List;

/**
 * 直播课详情列表实体
 */

public class OnLiveListBean extends BaseBean {

    private int totalPage;
    private int totalCount;
    private List<OnLiveBean> list;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Returns the field itself, not a copy, so changes to the returned list alter this bean; it is
     * null until assigned.
     */
    public List<OnLiveBean> getList() {
        return list;
    }

    /**
     * Static nested class, so instances need no enclosing OnLiveListBean. Every field is a String,
     * counts and times included, so callers must parse them before arithmetic or comparison.
     */
    public static class OnLiveBean {

        /**
         * Times are text here; OnLiveRoomStateBean carries start and end as long values.
         */
        private String liveEndTime;
        private String rtmpPullUrl;
        private String fenXiangCount;
        private String detailId;
        private String liveRoomId;
        private String teacherName;
        private String httpPullUrl;
        private String liveClassState;
        private String dingYueCount;
        private String listImgUrl;
        private String liveStartTime;
        private String pushUrl;
        private String chatRoomId;
        private String mainTitle;
        private String subTitle;
        private String hlsPullUrl;
        private String faYanCount;

        public String getListImgUrl() {
            return listImgUrl;
        }

        public String getLiveClassState() {
            return liveClassState;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getLiveEndTime() {
            return liveEndTime;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public String getChatRoomId() {
            return chatRoomId;
        }

        public String getLiveRoomId() {
            return liveRoomId;
        }

        public String getDetailId() {
            return detailId;
        }

        public String getLiveStartTime() {
            return liveStartTime;
        }

        public String getDingYueCount() {
            return dingYueCount;
        }

        public String getFaYanCount() {
            return faYanCount;
        }

        public String getFenXiangCount() {
            return fenXiangCount;
        }

        public String getHlsPullUrl() {
            return hlsPullUrl;
        }

        public String getRtmpPullUrl() {
            return rtmpPullUrl;
        }

        public String getHttpPullUrl() {
            return httpPullUrl;
        }

        public String getPushUrl() {
            return pushUrl;
        }

        public String getTeacherName() {
            return teacherName;
        }

    }
}
