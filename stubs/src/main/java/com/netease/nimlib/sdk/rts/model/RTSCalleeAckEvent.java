// Stand-in for the NetEase NIM SDK's whiteboard answer event: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.rts.model;

import com.netease.nimlib.sdk.rts.constant.RTSEventType;

import java.io.Serializable;

public class RTSCalleeAckEvent implements Serializable {
    private final String sessionId;
    private final RTSEventType event;
    private final boolean tunReady;

    public RTSCalleeAckEvent(String sessionId, RTSEventType event, boolean tunReady) {
        this.sessionId = sessionId;
        this.event = event;
        this.tunReady = tunReady;
    }

    public String getSessionId() {
        return sessionId;
    }

    public RTSEventType getEvent() {
        return event;
    }

    public boolean isTunReady() {
        return tunReady;
    }
}
