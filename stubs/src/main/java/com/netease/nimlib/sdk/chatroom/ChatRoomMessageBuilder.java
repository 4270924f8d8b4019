// Stand-in for the NetEase NIM SDK's chat-room message factory: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.auth.AuthStandIn;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageImpl;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public final class ChatRoomMessageBuilder {
    private ChatRoomMessageBuilder() {
    }

    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
        ChatRoomMessageImpl message = new ChatRoomMessageImpl(roomId, MsgTypeEnum.custom,
                AuthStandIn.get().getAccount(), MsgDirectionEnum.Out);
        message.setAttachment(attachment);
        return message;
    }
}
