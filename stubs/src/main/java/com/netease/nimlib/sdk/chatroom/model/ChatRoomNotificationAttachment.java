// Stand-in for the NetEase NIM SDK's chat-room notification attachment: the real SDK cannot be had; this lets the
// app's code run.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.HashMap;
import java.util.Map;

public class ChatRoomNotificationAttachment extends NotificationAttachment {
    private final HashMap<String, Object> extension = new HashMap<>();

    public ChatRoomNotificationAttachment(NotificationType type, Map<String, Object> extension) {
        super(type);
        if (extension != null) {
            this.extension.putAll(extension);
        }
    }

    /** The extension the member gave on entering the room (never null). */
    public Map<String, Object> getExtension() {
        return extension;
    }
}
