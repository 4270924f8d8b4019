// Stand-in for the NetEase NIM SDK's custom attachment parser: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String json);
}
