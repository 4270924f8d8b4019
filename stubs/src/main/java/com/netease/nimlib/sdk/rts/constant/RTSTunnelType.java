// Stand-in for the NetEase NIM SDK's whiteboard tunnel types: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.rts.constant;

public enum RTSTunnelType {
    AUDIO,
    DATA
}
