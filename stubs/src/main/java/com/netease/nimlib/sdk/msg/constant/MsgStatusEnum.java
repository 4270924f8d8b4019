// Stand-in for the NetEase NIM SDK's message states: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending,
    success,
    fail
}
