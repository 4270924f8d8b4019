// Stand-in for the NetEase NIM SDK's chat-room message object: the real SDK cannot be had; this lets the app's code run.
// Its session id is the room id.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessageImpl;

public class ChatRoomMessageImpl extends IMMessageImpl implements ChatRoomMessage {
    private static final long serialVersionUID = 1L;

    public ChatRoomMessageImpl(String roomId, MsgTypeEnum msgType, String fromAccount, MsgDirectionEnum direct) {
        super(roomId, SessionTypeEnum.ChatRoom, msgType, fromAccount, direct);
    }
}
