// Stand-in for the NetEase NIM SDK's notification attachment: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.msg.attachment;

import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.io.Serializable;

public class NotificationAttachment implements MsgAttachment, Serializable {
    private final NotificationType type;

    public NotificationAttachment(NotificationType type) {
        this.type = type;
    }

    public NotificationType getType() {
        return type;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"type\":\"" + type + "\"}";
    }
}
