// Stand-in for the NetEase NIM SDK's multi-party whiteboard (RTS) manager: the real SDK cannot be had; this lets the
// app's code run. It records sessions, who is in them and sent data, and reports as connected peers would:
//   createSession of an existing session -> onFailed(417); joinSession of an unknown one -> onFailed(404)
//   joinSession -> callback onSuccess(RTSData), then on the DATA tunnel onConnectResult(200), onChannelEstablished and
//                  onUserJoin for each peer already in the session
//   leaveSession -> callback onSuccess; of a session not joined -> onFailed(404)
// Callbacks and observers run on the main Looper; observers are looked up when an event is delivered.
// Far side (for tests and runs):
//   simulatePeerInSession(sessionId, account)        - a student is (or comes) in the session: onUserJoin
//   simulateUserLeave(sessionId, account, event)     - a student leaves: onUserLeave
//   receiveData(sessionId, fromAccount, text|bytes)  - whiteboard data arrives
//   simulateDisconnect(sessionId)                    - the DATA tunnel drops: onDisconnectServer
//   getSentData(), isJoined(sessionId), reset()
package com.netease.nimlib.sdk.rts;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public final class RTSManager2 {
    private static final RTSManager2 INSTANCE = new RTSManager2();

    private final Map<String, Set<String>> sessions = new HashMap<>();
    private final Map<String, Long> channelIds = new HashMap<>();
    private final Set<String> joined = new HashSet<>();
    private final Map<String, List<Observer<RTSTunData>>> dataObservers = new HashMap<>();
    private final Map<String, List<RTSChannelStateObserver>> channelObservers = new HashMap<>();
    private final List<RTSTunData> sentData = new ArrayList<>();
    private long nextChannelId = 1;

    private RTSManager2() {
    }

    public static RTSManager2 getInstance() {
        return INSTANCE;
    }

    public synchronized void createSession(String sessionId, String extra, RTSCallback<Void> callback) {
        if (sessions.containsKey(sessionId)) {
            main(() -> callback.onFailed(417));
            return;
        }
        create(sessionId);
        main(() -> callback.onSuccess(null));
    }

    public synchronized void joinSession(String sessionId, boolean recordData, RTSCallback<RTSData> callback) {
        if (!sessions.containsKey(sessionId)) {
            main(() -> callback.onFailed(404));
            return;
        }
        joined.add(sessionId);
        long channelId = channelIds.get(sessionId);
        List<String> present = new ArrayList<>(sessions.get(sessionId));
        RTSData data = new RTSData(sessionId, null, channelId);
        main(() -> callback.onSuccess(data));
        tell(channelObservers, sessionId, o -> {
            o.onConnectResult(sessionId, RTSTunnelType.DATA, channelId, 200, null);
            o.onChannelEstablished(sessionId, RTSTunnelType.DATA);
            for (String peer : present) {
                o.onUserJoin(sessionId, RTSTunnelType.DATA, peer);
            }
        });
    }

    public synchronized void leaveSession(String sessionId, RTSCallback<Void> callback) {
        if (!joined.remove(sessionId)) {
            main(() -> callback.onFailed(404));
            return;
        }
        main(() -> callback.onSuccess(null));
    }

    public synchronized boolean sendData(RTSTunData data) {
        sentData.add(data);
        return joined.contains(data.getSessionId());
    }

    public synchronized void observeReceiveData(String sessionId, Observer<RTSTunData> observer, boolean register) {
        toggle(list(dataObservers, sessionId), observer, register);
    }

    public synchronized void observeChannelState(String sessionId, RTSChannelStateObserver observer, boolean register) {
        toggle(list(channelObservers, sessionId), observer, register);
    }

    // ---- far side ----

    public synchronized void simulatePeerInSession(String sessionId, String account) {
        create(sessionId);
        if (sessions.get(sessionId).add(account) && joined.contains(sessionId)) {
            tell(channelObservers, sessionId, o -> o.onUserJoin(sessionId, RTSTunnelType.DATA, account));
        }
    }

    public synchronized void simulateUserLeave(String sessionId, String account, int event) {
        Set<String> members = sessions.get(sessionId);
        if (members != null) {
            members.remove(account);
        }
        tell(channelObservers, sessionId, o -> o.onUserLeave(sessionId, RTSTunnelType.DATA, account, event));
    }

    public void receiveData(String sessionId, String fromAccount, String text) {
        receiveData(sessionId, fromAccount, text.getBytes(StandardCharsets.UTF_8));
    }

    public synchronized void receiveData(String sessionId, String fromAccount, byte[] data) {
        RTSTunData packet = new RTSTunData(sessionId, fromAccount, data, data.length);
        tell(dataObservers, sessionId, o -> o.onEvent(packet));
    }

    public synchronized void simulateDisconnect(String sessionId) {
        tell(channelObservers, sessionId, o -> o.onDisconnectServer(sessionId, RTSTunnelType.DATA));
    }

    public synchronized List<RTSTunData> getSentData() {
        return new ArrayList<>(sentData);
    }

    public synchronized boolean isJoined(String sessionId) {
        return joined.contains(sessionId);
    }

    public synchronized void reset() {
        sessions.clear();
        channelIds.clear();
        joined.clear();
        dataObservers.clear();
        channelObservers.clear();
        sentData.clear();
    }

    // ---- helpers ----

    private void create(String sessionId) {
        if (!sessions.containsKey(sessionId)) {
            sessions.put(sessionId, new LinkedHashSet<>());
            channelIds.put(sessionId, nextChannelId++);
        }
    }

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
            synchronized (RTSManager2.this) {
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
