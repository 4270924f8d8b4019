package com.sylevo.teacher.mobileapi.beans;

/**
 * plGetVideoInfoByLittleClass: the state of a little class's video room, like VideoInfoBean for
 * the 1-to-1 lesson.
 */
public class MutilVideoInfo extends BaseBean {

    /**
     * 1 等待上课, 2 上课中, 3 已结课
     */
    private int orderStatus;
    /**
     * Milliseconds left in the class, handed to MutilAvChatActivity; 0 when absent.
     */
    private long leftTime;

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }
}
