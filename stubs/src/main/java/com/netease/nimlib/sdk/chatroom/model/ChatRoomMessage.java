// Stand-in for the NetEase NIM SDK's chat-room message: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ChatRoomMessage extends IMMessage {
}
