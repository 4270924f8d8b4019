// Stand-in for the NetEase NIM SDK's 1:1 whiteboard (RTS) manager: the real SDK cannot be had; this lets the app's code
// run. It records sessions, control commands, sent data and the speaker, and reports as a connected peer would:
//   start -> returns the session id, then callback onSuccess(RTSData); the peer answers with simulateCalleeAck
//   close, sendControlCommand -> callback onSuccess
// Callbacks and observers run on the main Looper; observers are looked up when an event is delivered.
// Far side (for tests and runs):
//   simulateCalleeAck(sessionId, event, tunReady) - the student answers; AGREE with tunReady then reports, per tunnel,
//                                                   onConnectResult(200), onChannelEstablished and onUserJoin
//   receiveData(sessionId, fromAccount, text|bytes) - whiteboard data arrives
//   simulateTimeout(sessionId, event), simulateDisconnect(sessionId, tunnel)
//   getSentControlCommands(sessionId), getSentData(), isSpeakerOn(sessionId), isSessionOpen(sessionId),
//   getOpenSessions(), reset()
package com.netease.nimlib.sdk.rts;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;
import com.netease.nimlib.sdk.rts.model.RTSOptions;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class RTSManager {
    private static final RTSManager INSTANCE = new RTSManager();

    private static final class Session {
        final String account;
        final List<RTSTunnelType> tunnels;
        final long channelId;

        Session(String account, List<RTSTunnelType> tunnels, long channelId) {
            this.account = account;
            this.tunnels = tunnels;
            this.channelId = channelId;
        }
    }

    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, List<Observer<RTSTunData>>> dataObservers = new HashMap<>();
    private final Map<String, List<RTSChannelStateObserver>> channelObservers = new HashMap<>();
    private final Map<String, List<Observer<RTSTimeOutEvent>>> timeoutObservers = new HashMap<>();
    private final Map<String, List<Observer<RTSCalleeAckEvent>>> ackObservers = new HashMap<>();
    private final Map<String, List<String>> sentControlCommands = new HashMap<>();
    private final List<RTSTunData> sentData = new ArrayList<>();
    private final Map<String, Boolean> speaker = new HashMap<>();
    private long nextId = 1;

    private RTSManager() {
    }

    public static RTSManager getInstance() {
        return INSTANCE;
    }

    /** Invites account to a session; returns its id (null, and onFailed(11001), for an empty account). */
    public synchronized String start(String account, List<RTSTunnelType> tunnels, RTSOptions options,
                                     RTSNotifyOption notifyOption, RTSCallback<RTSData> callback) {
        if (TextUtils.isEmpty(account)) {
            main(() -> callback.onFailed(11001));
            return null;
        }
        // The options and notifyOption are ignored and no invitation goes out: the session is only
        // recorded, and onSuccess follows. The NIM SDK sends the invite to the callee through the
        // server.
        long id = nextId++;
        String sessionId = "rts-" + id;
        sessions.put(sessionId, new Session(account, new ArrayList<>(tunnels), id));
        RTSData data = new RTSData(sessionId, account, id);
        main(() -> callback.onSuccess(data));
        return sessionId;
    }

    /**
     * This only forgets the session, so no hang-up reaches the peer. Through the NIM SDK, closing
     * ends the session for both sides.
     */
    public synchronized void close(String sessionId, RTSCallback<Void> callback) {
        sessions.remove(sessionId);
        main(() -> callback.onSuccess(null));
    }

    /**
     * The command is recorded, not delivered; the NIM SDK sends it to the other party of the
     * session.
     */
    public synchronized void sendControlCommand(String sessionId, String command, RTSCallback<Void> callback) {
        list(sentControlCommands, sessionId).add(command);
        main(() -> callback.onSuccess(null));
    }

    /**
     * The data is only recorded and never delivered. The result just tells whether the session id
     * is open, whereas the NIM SDK sends the data through the session's tunnel.
     */
    public synchronized boolean sendData(RTSTunData data) {
        sentData.add(data);
        return sessions.containsKey(data.getSessionId());
    }

    /**
     * Only the flag is stored, for isSpeakerOn; unlike the NIM SDK, the audio output is not
     * switched.
     */
    public synchronized void setSpeaker(String sessionId, boolean on) {
        speaker.put(sessionId, on);
    }

    public synchronized void observeReceiveData(String sessionId, Observer<RTSTunData> observer, boolean register) {
        toggle(list(dataObservers, sessionId), observer, register);
    }

    public synchronized void observeChannelState(String sessionId, RTSChannelStateObserver observer, boolean register) {
        toggle(list(channelObservers, sessionId), observer, register);
    }

    public synchronized void observeTimeoutNotification(String sessionId, Observer<RTSTimeOutEvent> observer,
                                                        boolean register) {
        toggle(list(timeoutObservers, sessionId), observer, register);
    }

    public synchronized void observeCalleeAckNotification(String sessionId, Observer<RTSCalleeAckEvent> observer,
                                                          boolean register) {
        toggle(list(ackObservers, sessionId), observer, register);
    }

    // ---- far side ----

    public synchronized void simulateCalleeAck(String sessionId, RTSEventType event, boolean tunReady) {
        Session session = sessions.get(sessionId);
        if (session == null) {
            throw new IllegalStateException("no session " + sessionId);
        }
        RTSCalleeAckEvent ack = new RTSCalleeAckEvent(sessionId, event, tunReady);
        tell(ackObservers, sessionId, o -> o.onEvent(ack));
        if (event != RTSEventType.CALLEE_ACK_AGREE) {
            sessions.remove(sessionId);
        } else if (tunReady) {
            for (RTSTunnelType tunnel : session.tunnels) {
                tell(channelObservers, sessionId, o -> {
                    o.onConnectResult(sessionId, tunnel, session.channelId, 200, null);
                    o.onChannelEstablished(sessionId, tunnel);
                    o.onUserJoin(sessionId, tunnel, session.account);
                });
            }
        }
    }

    public void receiveData(String sessionId, String fromAccount, String text) {
        receiveData(sessionId, fromAccount, text.getBytes(StandardCharsets.UTF_8));
    }

    public synchronized void receiveData(String sessionId, String fromAccount, byte[] data) {
        RTSTunData packet = new RTSTunData(sessionId, fromAccount, data, data.length);
        tell(dataObservers, sessionId, o -> o.onEvent(packet));
    }

    public synchronized void simulateTimeout(String sessionId, RTSTimeOutEvent event) {
        tell(timeoutObservers, sessionId, o -> o.onEvent(event));
    }

    public synchronized void simulateDisconnect(String sessionId, RTSTunnelType tunnel) {
        tell(channelObservers, sessionId, o -> o.onDisconnectServer(sessionId, tunnel));
    }

    public synchronized List<String> getSentControlCommands(String sessionId) {
        return new ArrayList<>(list(sentControlCommands, sessionId));
    }

    public synchronized List<RTSTunData> getSentData() {
        return new ArrayList<>(sentData);
    }

    public synchronized boolean isSpeakerOn(String sessionId) {
        return Boolean.TRUE.equals(speaker.get(sessionId));
    }

    public synchronized boolean isSessionOpen(String sessionId) {
        return sessions.containsKey(sessionId);
    }

    /** The ids of the open sessions, oldest first. */
    public synchronized List<String> getOpenSessions() {
        return new ArrayList<>(sessions.keySet());
    }

    public synchronized void reset() {
        sessions.clear();
        dataObservers.clear();
        channelObservers.clear();
        timeoutObservers.clear();
        ackObservers.clear();
        sentControlCommands.clear();
        sentData.clear();
        speaker.clear();
    }

    // ---- helpers ----

    private static <T> List<T> list(Map<String, List<T>> map, String key) {
        List<T> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        return list;
    }

    private static <T> void toggle(List<T> observers, T observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    private <T> void tell(Map<String, List<T>> observers, String sessionId, Consumer<T> event) {
        main(() -> {
            List<T> targets;
            synchronized (RTSManager.this) {
                targets = new ArrayList<>(list(observers, sessionId));
            }
            for (T observer : targets) {
                event.accept(observer);
            }
        });
    }

    private static void main(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
