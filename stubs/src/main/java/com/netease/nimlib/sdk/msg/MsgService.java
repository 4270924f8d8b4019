// Stand-in for the NetEase NIM SDK's message service: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.List;

public interface MsgService {
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    InvocationFuture<Void> revokeMessage(IMMessage message);

    void deleteChattingHistory(IMMessage message);

    AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb);

    void setChattingAccount(String account, SessionTypeEnum sessionType);

    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    /**
     * Up to limit messages of the anchor's session before (QUERY_OLD) or after (QUERY_NEW) the anchor, the anchor left
     * out; in time order when asc. An anchor that is not in the history (an empty message) stands after the newest.
     */
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit,
                                                         boolean asc);
}
