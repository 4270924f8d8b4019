// Stand-in for the NetEase NIM SDK's call answer events: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatEventType {
    CALLEE_ACK_AGREE,
    CALLEE_ACK_REJECT,
    CALLEE_ACK_BUSY,
    CALLEE_ONLINE_CLIENT_ACK_AGREE,
    CALLEE_ONLINE_CLIENT_ACK_REJECT
}
