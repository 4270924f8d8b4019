// Stand-in for the NetEase NIM SDK's session types: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P,
    Team,
    ChatRoom
}
