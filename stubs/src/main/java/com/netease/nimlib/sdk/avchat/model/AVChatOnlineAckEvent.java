// Stand-in for the NetEase NIM SDK's "answered on another device" event: the real SDK cannot be had; this lets the
// app's code run. Client types: 1 Android, 2 iOS, 4 Windows, 16 Web.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

import java.io.Serializable;

public class AVChatOnlineAckEvent implements Serializable {
    private final long chatId;
    private final int clientType;
    private final AVChatEventType event;

    public AVChatOnlineAckEvent(long chatId, int clientType, AVChatEventType event) {
        this.chatId = chatId;
        this.clientType = clientType;
        this.event = event;
    }

    public long getChatId() {
        return chatId;
    }

    public int getClientType() {
        return clientType;
    }

    public AVChatEventType getEvent() {
        return event;
    }
}
