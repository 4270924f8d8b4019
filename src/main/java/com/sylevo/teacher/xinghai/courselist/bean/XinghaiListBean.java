package com.sylevo.teacher.xinghai.courselist.bean;

import com.sylevo.teacher.mobileapi.beans.BaseBean;

import java.util.List;

/**
 * plGetXinghaiRoomList: one page of competition (星海) rooms and the paging totals.
 */
public class XinghaiListBean extends BaseBean {

    private int totalCount;
    private int totalPage;
    private List<XinghaiInnerBean> xinghaiRoomList;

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

    public List<XinghaiInnerBean> getXinghaiRoomList() {
        return xinghaiRoomList;
    }

    public void setXinghaiRoomList(List<XinghaiInnerBean> xinghaiRoomList) {
        this.xinghaiRoomList = xinghaiRoomList;
    }

    /**
     * One room.
     */
    public static class XinghaiInnerBean extends BaseBean {
        /**
         * The room id, sent as roomId to plGetIntoXinghaiRoom.
         */
        private String id;
        /**
         * The chat room the room's video runs in.
         */
        private String cid;
        private String roomName;
        /**
         * "yyyy-MM-dd HH:mm"
         */
        private String startTime;
        /**
         * 1 等待测试, 2 测试中, 3 待开始, 4 准备中, 5 比赛中, 6 已结束
         */
        private int roomState;
        /**
         * The players' head image URLs joined by ","; "" when the key is absent, as the list
         * screen calls contains on it.
         */
        private String imgList = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getRoomState() {
            return roomState;
        }

        public void setRoomState(int roomState) {
            this.roomState = roomState;
        }

        public String getImgList() {
            return imgList;
        }

        public void setImgList(String imgList) {
            this.imgList = imgList;
        }
    }
}
