/*
 * State snapshot of one live room: start time as text and as a long, end time as a long only, and
 * a class state string, all read-only.
 */
package com.sylevo.teacher.onlive.bean;

import com.sylevo.teacher.mobileapi.beans.BaseBean;

/**
 * 描述:直播间的状态信息
 */

public class OnLiveRoomStateBean extends BaseBean {

    private String liveStartTime;
    private long liveStartTimeLong;
    private String liveClassState;
    private long liveEndTimeLong;

    public String getLiveStartTime() {
        return liveStartTime;
    }

    public String getLiveClassState() {
        return liveClassState;
    }

    public long getLiveStartTimeLong() {
        return liveStartTimeLong;
    }

    public long getLiveEndTimeLong() {
        return liveEndTimeLong;
    }
}
