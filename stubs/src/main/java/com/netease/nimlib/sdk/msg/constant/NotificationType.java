// Stand-in for the NetEase NIM SDK's notification kinds: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    ChatRoomMemberIn,
    ChatRoomMemberExit
}
