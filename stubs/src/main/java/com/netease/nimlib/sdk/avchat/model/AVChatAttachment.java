// Stand-in for the NetEase NIM SDK's call-record message attachment: the real SDK cannot be had; this lets the app's
// code run.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.io.Serializable;

public class AVChatAttachment implements MsgAttachment, Serializable {
    @Override
    public String toJson(boolean send) {
        return "{}";
    }
}
