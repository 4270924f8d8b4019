// Stand-in for the NetEase NIM SDK's chat-room entry result: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class EnterChatRoomResultData implements Serializable {
    private final String roomId;

    public EnterChatRoomResultData(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
