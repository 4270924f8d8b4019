// Stand-in for the NetEase NIM SDK's whiteboard answer events: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.rts.constant;

public enum RTSEventType {
    CALLEE_ACK_AGREE,
    CALLEE_ACK_REJECT
}
