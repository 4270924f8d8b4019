// Stand-in for the NetEase NIM SDK's message factory: the real SDK cannot be had; this lets the app's code run.
// Messages go out from the account logged in with AuthService.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.auth.AuthStandIn;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.IMMessageImpl;

import java.io.File;

public final class MessageBuilder {
    private MessageBuilder() {
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        IMMessageImpl message = new IMMessageImpl(sessionId, sessionType, MsgTypeEnum.text,
                AuthStandIn.get().getAccount(), MsgDirectionEnum.Out);
        message.setContent(text);
        return message;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        IMMessageImpl message = new IMMessageImpl(sessionId, sessionType, MsgTypeEnum.custom,
                AuthStandIn.get().getAccount(), MsgDirectionEnum.Out);
        message.setAttachment(attachment);
        return message;
    }

    /** A picture message whose attachment is the local file. */
    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file,
                                               String displayName) {
        IMMessageImpl message = new IMMessageImpl(sessionId, sessionType, MsgTypeEnum.image,
                AuthStandIn.get().getAccount(), MsgDirectionEnum.Out);
        message.setAttachment(new ImageAttachment(file.getPath()));
        return message;
    }

    /** A message that is never sent, used as the anchor of a history query starting at time. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        IMMessageImpl message = new IMMessageImpl(sessionId, sessionType, MsgTypeEnum.text,
                AuthStandIn.get().getAccount(), MsgDirectionEnum.Out);
        message.setTime(time);
        return message;
    }
}
