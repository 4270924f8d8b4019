// Stand-in for the NetEase NIM SDK's whiteboard session options: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.rts.model;

public class RTSOptions {
    private boolean recordDataTun;

    public RTSOptions setRecordDataTun(boolean record) {
        recordDataTun = record;
        return this;
    }

    public boolean isRecordDataTun() {
        return recordDataTun;
    }
}
