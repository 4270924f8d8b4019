// Stand-in for the NetEase NIM SDK's whiteboard session description: the real SDK cannot be had; this lets the app's
// code run.
package com.netease.nimlib.sdk.rts.model;

import java.io.Serializable;

public class RTSData implements Serializable {
    private final String sessionId;
    private final String account;
    private final long channelId;

    public RTSData(String sessionId, String account, long channelId) {
        this.sessionId = sessionId;
        this.account = account;
        this.channelId = channelId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAccount() {
        return account;
    }

    public long getChannelId() {
        return channelId;
    }
}
