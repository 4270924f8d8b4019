// Stand-in for the NetEase NIM SDK's chat-room service (ChatRoomService and ChatRoomServiceObserver): the real SDK
// cannot be had; this lets the app's code run.
// Every room id names a room; entering adds the logged-in account to its members. Messages sent or received are kept
// as the room's history. Callbacks and observers run on the main Looper.
// Far side (for tests and runs):
//   memberEnters(roomId, account, extension)                  - a member comes in (ChatRoomMemberIn notification)
//   memberExits(roomId, account)                              - a member leaves (ChatRoomMemberExit notification)
//   receiveTextFromRoom(roomId, from, text, remoteExtension)  - a member's text message arrives
//   receiveCustomFromRoom(roomId, from, attachment, remoteExtension) - a custom message arrives
//   receiveFromRoom(ChatRoomMessage...)                       - any messages arrive, as one batch
//   kickOut(roomId, reason)                                   - the server puts this client out of the room
//   getRoomMessages(roomId), getMembers(roomId), isInRoom(roomId), reset()
package com.netease.nimlib.sdk.chatroom;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StandInFuture;
import com.netease.nimlib.sdk.auth.AuthStandIn;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageImpl;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChatRoomStandIn implements ChatRoomService, ChatRoomServiceObserver {
    private static final ChatRoomStandIn INSTANCE = new ChatRoomStandIn();

    private final Map<String, Set<String>> members = new HashMap<>();
    private final Map<String, List<ChatRoomMessage>> history = new HashMap<>();
    private final Set<String> entered = new LinkedHashSet<>();
    private final List<Observer<List<ChatRoomMessage>>> messageObservers = new ArrayList<>();
    private final List<Observer<ChatRoomKickOutEvent>> kickOutObservers = new ArrayList<>();

    private ChatRoomStandIn() {
    }

    public static ChatRoomStandIn get() {
        return INSTANCE;
    }

    @Override
    public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        StandInFuture<EnterChatRoomResultData> future = new StandInFuture<>();
        if (data == null || TextUtils.isEmpty(data.getRoomId())) {
            future.fail(404);
            return future;
        }
        // The notify extension in data is never read here, so other members get nothing from it,
        // unlike the SDK, which passes it to them in the member-in notification.
        String roomId = data.getRoomId();
        main(() -> {
            if (future.isAborted()) {
                return;
            }
            synchronized (ChatRoomStandIn.this) {
                entered.add(roomId);
                members(roomId).add(self());
            }
            future.succeed(new EnterChatRoomResultData(roomId));
        });
        return future;
    }

    @Override
    public synchronized void exitChatRoom(String roomId) {
        entered.remove(roomId);
        members(roomId).remove(self());
    }

    @Override
    public synchronized InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        // The online count is only the size of the local member set, which also counts accounts
        // added through memberEnters, whereas the SDK reads the room's information from the
        // server.
        return StandInFuture.succeeded(new ChatRoomInfo(roomId, members(roomId).size()));
    }

    /** Messages of the room not newer than time, newest first, at most limit of them. */
    @Override
    public synchronized InvocationFuture<List<ChatRoomMessage>> pullMessageHistory(String roomId, long time, int limit) {
        List<ChatRoomMessage> result = new ArrayList<>();
        List<ChatRoomMessage> all = history(roomId);
        for (int i = all.size() - 1; i >= 0 && result.size() < limit; i--) {
            if (all.get(i).getTime() <= time) {
                result.add(all.get(i));
            }
        }
        return StandInFuture.succeeded(result);
    }

    @Override
    public synchronized InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        // The resend flag is ignored and nothing goes over the network: the message is marked
        // success at once and stored only in this process's history.
        if (message instanceof ChatRoomMessageImpl) {
            ((ChatRoomMessageImpl) message).setStatus(MsgStatusEnum.success);
        }
        List<ChatRoomMessage> room = history(message.getSessionId());
        if (!room.contains(message)) {
            room.add(message);
        }
        return StandInFuture.succeeded(null);
    }

    @Override
    public synchronized void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        messageObservers.remove(observer);
        if (register) {
            messageObservers.add(observer);
        }
    }

    @Override
    public synchronized void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        kickOutObservers.remove(observer);
        if (register) {
            kickOutObservers.add(observer);
        }
    }

    public ChatRoomMessage memberEnters(String roomId, String account, Map<String, Object> extension) {
        synchronized (this) {
            members(roomId).add(account);
        }
        return notification(roomId, account, NotificationType.ChatRoomMemberIn, extension);
    }

    public ChatRoomMessage memberExits(String roomId, String account) {
        synchronized (this) {
            members(roomId).remove(account);
        }
        return notification(roomId, account, NotificationType.ChatRoomMemberExit, null);
    }

    public ChatRoomMessage receiveTextFromRoom(String roomId, String fromAccount, String text,
                                               Map<String, Object> remoteExtension) {
        ChatRoomMessageImpl message = new ChatRoomMessageImpl(roomId, MsgTypeEnum.text, fromAccount, MsgDirectionEnum.In);
        message.setContent(text);
        message.setRemoteExtension(remoteExtension);
        receiveFromRoom(message);
        return message;
    }

    public ChatRoomMessage receiveCustomFromRoom(String roomId, String fromAccount, MsgAttachment attachment,
                                                 Map<String, Object> remoteExtension) {
        ChatRoomMessageImpl message = new ChatRoomMessageImpl(roomId, MsgTypeEnum.custom, fromAccount, MsgDirectionEnum.In);
        message.setAttachment(attachment);
        message.setRemoteExtension(remoteExtension);
        receiveFromRoom(message);
        return message;
    }

    public void receiveFromRoom(ChatRoomMessage... messages) {
        List<ChatRoomMessage> batch = new ArrayList<>(Arrays.asList(messages));
        synchronized (this) {
            for (ChatRoomMessage message : batch) {
                history(message.getSessionId()).add(message);
            }
        }
        main(() -> {
            for (Observer<List<ChatRoomMessage>> observer : copy(messageObservers)) {
                observer.onEvent(new ArrayList<>(batch));
            }
        });
    }

    public void kickOut(String roomId, ChatRoomKickOutEvent.ChatRoomKickOutReason reason) {
        synchronized (this) {
            entered.remove(roomId);
            members(roomId).remove(self());
        }
        ChatRoomKickOutEvent event = new ChatRoomKickOutEvent(roomId, reason);
        main(() -> {
            for (Observer<ChatRoomKickOutEvent> observer : copy(kickOutObservers)) {
                observer.onEvent(event);
            }
        });
    }

    public synchronized List<ChatRoomMessage> getRoomMessages(String roomId) {
        return new ArrayList<>(history(roomId));
    }

    public synchronized Set<String> getMembers(String roomId) {
        return new LinkedHashSet<>(members(roomId));
    }

    public synchronized boolean isInRoom(String roomId) {
        return entered.contains(roomId);
    }

    public synchronized void reset() {
        members.clear();
        history.clear();
        entered.clear();
        messageObservers.clear();
        kickOutObservers.clear();
    }

    private ChatRoomMessage notification(String roomId, String account, NotificationType type,
                                         Map<String, Object> extension) {
        ChatRoomMessageImpl message = new ChatRoomMessageImpl(roomId, MsgTypeEnum.notification, account,
                MsgDirectionEnum.In);
        message.setAttachment(new ChatRoomNotificationAttachment(type, extension));
        receiveFromRoom(message);
        return message;
    }

    private Set<String> members(String roomId) {
        Set<String> set = members.get(roomId);
        if (set == null) {
            set = new LinkedHashSet<>();
            members.put(roomId, set);
        }
        return set;
    }

    private List<ChatRoomMessage> history(String roomId) {
        List<ChatRoomMessage> list = history.get(roomId);
        if (list == null) {
            list = new ArrayList<>();
            history.put(roomId, list);
        }
        return list;
    }

    private static String self() {
        String account = AuthStandIn.get().getAccount();
        return account == null ? "" : account;
    }

    private synchronized <T> List<T> copy(List<T> observers) {
        return new ArrayList<>(observers);
    }

    private static void main(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
