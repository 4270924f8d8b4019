// Stand-in for the NetEase NIM SDK's message attachment: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
