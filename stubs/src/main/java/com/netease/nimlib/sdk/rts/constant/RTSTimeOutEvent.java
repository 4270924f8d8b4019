// Stand-in for the NetEase NIM SDK's whiteboard time-out events: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.rts.constant;

public enum RTSTimeOutEvent {
    OUTGOING_TIMEOUT,
    INCOMING_TIMEOUT
}
