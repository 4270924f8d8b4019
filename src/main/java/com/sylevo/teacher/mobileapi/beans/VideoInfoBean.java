/*
 * Wraps one PlVideoInfoEntity with an order status, a long leftTime, a next status and a next
 * order detail id as a string. Both the outer and the inner class offer a static objectFromData
 * that parses a JSON string with a fresh Gson instance. Gson matches JSON keys to field names, so
 * a nested plVideoInfo object is built through the field's declared type.
 */
package com.sylevo.teacher.mobileapi.beans;

import com.google.gson.Gson;

public class VideoInfoBean extends BaseBean {

    private PlVideoInfoEntity plVideoInfo;
    private int orderStatus;
    /**
     * The only long field here, so values beyond the int range still fit.
     */
    private long leftTime;
    private int nextStatus;
    /**
     * Kept as a String, while PlVideoInfoEntity.orderDetailId is an int, so comparing the two
     * needs a conversion.
     */
    private String nextOrderDetailId;

    public void setNextOrderDetailId(String nextOrderDetailId) {
        this.nextOrderDetailId = nextOrderDetailId;
    }

    /**
     * Builds a new Gson on each call; a null string gives back null, and malformed JSON makes Gson
     * throw JsonSyntaxException.
     */
    public static VideoInfoBean objectFromData(String str) {

        return new Gson().fromJson(str, VideoInfoBean.class);
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public void setNextStatus(int nextStatus) {
        this.nextStatus = nextStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPlVideoInfo(PlVideoInfoEntity plVideoInfo) {
        this.plVideoInfo = plVideoInfo;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public int getNextStatus() {
        return nextStatus;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public PlVideoInfoEntity getPlVideoInfo() {
        return plVideoInfo;
    }

    public String getNextOrderDetailId() {
        return nextOrderDetailId;
    }

    public static class PlVideoInfoEntity {

        /**
         * Parses JSON that holds only the inner video object, not the outer wrapper, using a new
         * Gson each time.
         */
        public static PlVideoInfoEntity objectFromData(String str) {

            return new Gson().fromJson(str, PlVideoInfoEntity.class);
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setOrderDetailId(int orderDetailId) {
            this.orderDetailId = orderDetailId;
        }

        public void setPlVideoInfoId(int plVideoInfoId) {
            this.plVideoInfoId = plVideoInfoId;
        }

        public int getId() {
            return id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getStatus() {
            return status;
        }

        public int getOrderDetailId() {
            return orderDetailId;
        }

        public int getPlVideoInfoId() {
            return plVideoInfoId;
        }

        /**
         * Keys missing from the parsed JSON leave these at 0 or null.
         */
        private int id;
        private String createTime;
        private int status;
        private int orderDetailId;
        private int plVideoInfoId;
    }
}
