// Stand-in for the NetEase NIM SDK's message service (MsgService and MsgServiceObserve): the real SDK cannot be had;
// this lets the app's code run.
// Sent and received messages are kept in memory, one list per session id; revoke and delete remove them. Callbacks
// and observers run on the main Looper.
// Far side (for tests and runs):
//   receiveTextFromPeer(String from, String text)          - a student's text message arrives
//   receiveCustomFromPeer(String from, MsgAttachment a)     - a custom message arrives
//   receiveCustomFromPeer(String from, String json)         - the same, parsed by the registered parser
//   receiveFromPeer(IMMessage...)                           - any incoming messages arrive, as one batch
//   failNextSend(int code)                                  - the next send fails with this code
//   getMessages(sessionId), getSentMessages(), getChattingAccount(), reset()
package com.netease.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StandInFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.IMMessageImpl;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MsgStandIn implements MsgService, MsgServiceObserve {
    private static final MsgStandIn INSTANCE = new MsgStandIn();

    private final Map<String, List<IMMessage>> history = new HashMap<>();
    private final List<IMMessage> sent = new ArrayList<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
    private MsgAttachmentParser parser;
    private String chattingAccount;
    private SessionTypeEnum chattingType;
    private long nextServerId = 1000;
    private int nextSendFailure;

    private MsgStandIn() {
    }

    public static MsgStandIn get() {
        return INSTANCE;
    }

    /**
     * The resend flag is ignored and nothing leaves the device: the message is only stored in its
     * session and marked success. The NIM SDK instead sends it to the server and reports success
     * or failure when the server answers.
     */
    @Override
    public synchronized InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        StandInFuture<Void> future = new StandInFuture<>();
        if (nextSendFailure != 0) {
            setStatus(message, MsgStatusEnum.fail);
            future.fail(nextSendFailure);
            nextSendFailure = 0;
            return future;
        }
        if (message instanceof IMMessageImpl) {
            IMMessageImpl impl = (IMMessageImpl) message;
            impl.setStatus(MsgStatusEnum.success);
            if (impl.getServerId() == 0) {
                impl.setServerId(nextServerId++);
            }
        }
        List<IMMessage> session = session(message.getSessionId());
        if (!session.contains(message)) {
            session.add(message);
        }
        sent.add(message);
        future.succeed(null);
        return future;
    }

    /**
     * This only removes the message from local history and succeeds. The NIM SDK also asks the
     * server to withdraw it, so the peer is told.
     */
    @Override
    public synchronized InvocationFuture<Void> revokeMessage(IMMessage message) {
        session(message.getSessionId()).remove(message);
        return StandInFuture.succeeded(null);
    }

    @Override
    public synchronized void deleteChattingHistory(IMMessage message) {
        session(message.getSessionId()).remove(message);
    }

    /**
     * This succeeds without fetching anything and ignores thumb. The NIM SDK downloads the
     * attachment from the server, or its thumbnail when thumb is true.
     */
    @Override
    public AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        return StandInFuture.succeeded(null);
    }

    @Override
    public synchronized void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chattingAccount = account;
        chattingType = sessionType;
    }

    @Override
    public synchronized void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public synchronized void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        receiveObservers.remove(observer);
        if (register) {
            receiveObservers.add(observer);
        }
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor,
                                                                          QueryDirectionEnum direction, int limit,
                                                                          boolean asc) {
        List<IMMessage> session = session(anchor.getSessionId());
        int at = session.indexOf(anchor);
        List<IMMessage> found;
        if (direction == QueryDirectionEnum.QUERY_NEW) {
            found = at < 0 ? new ArrayList<IMMessage>()
                    : new ArrayList<>(session.subList(at + 1, Math.min(session.size(), at + 1 + limit)));
        } else {
            int end = at < 0 ? session.size() : at;
            found = new ArrayList<>(session.subList(Math.max(0, end - limit), end));
        }
        if (!asc) {
            Collections.reverse(found);
        }
        return StandInFuture.succeeded(found);
    }

    /** Parses a custom attachment's JSON with the registered parser; null without one. */
    public synchronized MsgAttachment parseAttachment(String json) {
        return parser == null ? null : parser.parse(json);
    }

    public IMMessage receiveTextFromPeer(String fromAccount, String text) {
        IMMessageImpl message = new IMMessageImpl(fromAccount, SessionTypeEnum.P2P, MsgTypeEnum.text, fromAccount,
                MsgDirectionEnum.In);
        message.setContent(text);
        receiveFromPeer(message);
        return message;
    }

    public IMMessage receiveCustomFromPeer(String fromAccount, MsgAttachment attachment) {
        IMMessageImpl message = new IMMessageImpl(fromAccount, SessionTypeEnum.P2P, MsgTypeEnum.custom, fromAccount,
                MsgDirectionEnum.In);
        message.setAttachment(attachment);
        receiveFromPeer(message);
        return message;
    }

    public IMMessage receiveCustomFromPeer(String fromAccount, String attachmentJson) {
        IMMessageImpl message = new IMMessageImpl(fromAccount, SessionTypeEnum.P2P, MsgTypeEnum.custom, fromAccount,
                MsgDirectionEnum.In);
        message.setAttachStr(attachmentJson);
        message.setAttachment(parseAttachment(attachmentJson));
        receiveFromPeer(message);
        return message;
    }

    public void receiveFromPeer(IMMessage... messages) {
        List<IMMessage> batch = new ArrayList<>(Arrays.asList(messages));
        synchronized (this) {
            for (IMMessage message : batch) {
                if (message instanceof IMMessageImpl && message.getServerId() == 0) {
                    ((IMMessageImpl) message).setServerId(nextServerId++);
                }
                session(message.getSessionId()).add(message);
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            List<Observer<List<IMMessage>>> targets;
            synchronized (MsgStandIn.this) {
                targets = new ArrayList<>(receiveObservers);
            }
            for (Observer<List<IMMessage>> observer : targets) {
                observer.onEvent(new ArrayList<>(batch));
            }
        });
    }

    public synchronized void failNextSend(int code) {
        nextSendFailure = code;
    }

    /** The messages kept for a session, oldest first. */
    public synchronized List<IMMessage> getMessages(String sessionId) {
        return new ArrayList<>(session(sessionId));
    }

    /** Every message sent successfully, even those deleted since. */
    public synchronized List<IMMessage> getSentMessages() {
        return new ArrayList<>(sent);
    }

    public synchronized String getChattingAccount() {
        return chattingAccount;
    }

    public synchronized SessionTypeEnum getChattingType() {
        return chattingType;
    }

    /** Forgets messages, observers and failures; the registered attachment parser is kept. */
    public synchronized void reset() {
        history.clear();
        sent.clear();
        receiveObservers.clear();
        chattingAccount = null;
        chattingType = null;
        nextSendFailure = 0;
    }

    private List<IMMessage> session(String sessionId) {
        List<IMMessage> list = history.get(sessionId);
        if (list == null) {
            list = new ArrayList<>();
            history.put(sessionId, list);
        }
        return list;
    }

    private static void setStatus(IMMessage message, MsgStatusEnum status) {
        if (message instanceof IMMessageImpl) {
            ((IMMessageImpl) message).setStatus(status);
        }
    }
}
