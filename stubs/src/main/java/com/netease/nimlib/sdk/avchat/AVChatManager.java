// Stand-in for the NetEase NIM SDK's audio/video call manager: the real SDK cannot be had; this lets the app's code run.
// It records the engine state (rtc, video, preview, mute, speaker, capturer, parameters, renderers), the current 1:1
// call and the current multi-party room, and reports to the registered observers as a connected peer would:
//   call2    -> callback onSuccess(AVChatData), then onJoinedChannel(200); the peer answers with simulateCalleeAck
//   accept2  -> callback onSuccess, then onJoinedChannel(200), onUserJoined(peer), onCallEstablished
//   joinRoom2 on a room not created -> onFailed(404); createRoom of an existing room -> onFailed(417)
//   joinRoom2 -> callback onSuccess, then onJoinedChannel(200), onUserJoined for each peer already in the room and,
//                when there is one, onCallEstablished
//   hangUp2, leaveRoom2, sendControlCommand -> callback onSuccess (leaveRoom2 then onLeaveChannel)
// Callbacks and observers run on the main Looper.
// Far side (for tests and runs):
//   simulateIncomingCall(account, type[, extra]) - a student calls; observeIncomingCall observers get the AVChatData
//   simulateCalleeAck(event)                     - the called student answers the outgoing call (AGREE connects it)
//   simulatePeerHangUp()                         - the student hangs up (observeHangUpNotification)
//   simulateControlCommand(command)              - the student sends a control command (observeControlNotification)
//   simulateOnlineAck(clientType, event)         - the call was answered on another of this account's devices
//   simulatePeerInRoom(room, account)            - a student is (or comes) in a room
//   simulateUserJoined(account), simulateUserLeave(account, event) - in the current room or call
//   simulateDeviceEvent(code, desc), getStateObservers(), reset()
package com.netease.nimlib.sdk.avchat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.video.AVChatSurfaceViewRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Nothing here reaches a server, a camera or a speaker, unlike the NIM SDK's manager, which drives
 * a real media engine and call signalling. Every result comes from the fields of this single
 * instance, changed under its lock. Each callback or observer event is posted to the main Looper,
 * so a method's callback runs after the method returns and before any state events the method
 * posted after it. One established flag and one chat-id counter serve both the 1:1 call and the
 * room.
 */
public final class AVChatManager {
    private static final AVChatManager INSTANCE = new AVChatManager();

    private final List<AVChatStateObserver> stateObservers = new ArrayList<>();
    private final List<Observer<AVChatData>> incomingCallObservers = new ArrayList<>();
    private final List<Observer<AVChatCalleeAckEvent>> calleeAckObservers = new ArrayList<>();
    private final List<Observer<AVChatControlEvent>> controlObservers = new ArrayList<>();
    private final List<Observer<AVChatCommonEvent>> hangUpObservers = new ArrayList<>();
    private final List<Observer<AVChatOnlineAckEvent>> onlineAckObservers = new ArrayList<>();

    private boolean rtcEnabled;
    private boolean videoEnabled;
    private boolean previewing;
    private boolean speaker;
    private boolean audioMuted;
    private boolean videoMuted;
    private int channelProfile;
    private int videoQualityStrategy;
    private AVChatCameraCapturer capturer;
    private final AVChatParameters parameters = new AVChatParameters();
    private AVChatSurfaceViewRenderer localRenderer;
    private final Map<String, AVChatSurfaceViewRenderer> remoteRenderers = new LinkedHashMap<>();
    private final List<Byte> sentControlCommands = new ArrayList<>();

    private AVChatData call;
    private boolean outgoing;
    private boolean established;
    private final Set<String> rooms = new HashSet<>();
    private final Map<String, Set<String>> roomPeers = new HashMap<>();
    private String room;
    private long nextChatId = 1;

    private AVChatManager() {
    }

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    // ---- engine ----

    public synchronized void enableRtc() {
        // The flag only records the call; the NIM SDK's enableRtc starts its native engine, which
        // this stub never does.
        rtcEnabled = true;
    }

    /** Releases the engine: video, preview, renderers, mute states, the current call and room are dropped. */
    public synchronized void disableRtc() {
        rtcEnabled = false;
        videoEnabled = false;
        previewing = false;
        audioMuted = false;
        videoMuted = false;
        localRenderer = null;
        remoteRenderers.clear();
        call = null;
        room = null;
        established = false;
    }

    public synchronized void enableVideo() {
        videoEnabled = true;
    }

    public synchronized void disableVideo() {
        videoEnabled = false;
    }

    public synchronized void startVideoPreview() {
        previewing = true;
    }

    public synchronized void stopVideoPreview() {
        previewing = false;
    }

    public synchronized void setChannelProfile(int profile) {
        channelProfile = profile;
    }

    public synchronized void setVideoQualityStrategy(int strategy) {
        videoQualityStrategy = strategy;
    }

    public synchronized void setupVideoCapturer(AVChatCameraCapturer capturer) {
        this.capturer = capturer;
    }

    public synchronized void setParameters(AVChatParameters params) {
        parameters.putAll(params);
    }

    public synchronized <T> void setParameter(AVChatParameters.Key<T> key, T value) {
        parameters.set(key, value);
    }

    public synchronized void setSpeaker(boolean on) {
        speaker = on;
    }

    public synchronized boolean speakerEnabled() {
        return speaker;
    }

    public synchronized void muteLocalAudio(boolean mute) {
        audioMuted = mute;
    }

    public synchronized boolean isLocalAudioMuted() {
        return audioMuted;
    }

    public synchronized void muteLocalVideo(boolean mute) {
        videoMuted = mute;
    }

    public synchronized boolean isLocalVideoMuted() {
        return videoMuted;
    }

    /** Binds the local video to renderer (null unbinds it); a renderer shows one stream at a time. */
    public synchronized void setupLocalVideoRender(AVChatSurfaceViewRenderer renderer, boolean mirror, int scalingType) {
        // mirror and scalingType are ignored, while the NIM SDK applies them to the rendered
        // picture; only which renderer is bound is recorded.
        unbind(renderer);
        localRenderer = renderer;
    }

    /** Binds account's video to renderer (null unbinds it); a renderer shows one stream at a time. */
    public synchronized void setupRemoteVideoRender(String account, AVChatSurfaceViewRenderer renderer, boolean mirror,
                                                    int scalingType) {
        // As with the local renderer, mirror and scalingType are ignored here.
        unbind(renderer);
        if (renderer == null) {
            remoteRenderers.remove(account);
        } else {
            remoteRenderers.put(account, renderer);
        }
    }

    // ---- 1:1 calls ----

    public synchronized void call2(String account, AVChatType type, AVChatNotifyOption notifyOption,
                                   AVChatCallback<AVChatData> callback) {
        if (TextUtils.isEmpty(account)) {
            main(() -> callback.onFailed(11001));
            return;
        }
        AVChatData data = new AVChatData(account, nextChatId++, type,
                notifyOption == null ? null : notifyOption.extendMessage);
        call = data;
        outgoing = true;
        established = false;
        main(() -> callback.onSuccess(data));
        state(o -> o.onJoinedChannel(200, null, null, 0));
    }

    public synchronized void accept2(long chatId, AVChatCallback<Void> callback) {
        if (call == null || outgoing || call.getChatId() != chatId) {
            main(() -> callback.onFailed(-1));
            return;
        }
        String peer = call.getAccount();
        main(() -> callback.onSuccess(null));
        state(o -> o.onJoinedChannel(200, null, null, 0));
        establish(peer);
    }

    public synchronized void hangUp2(long chatId, AVChatCallback<Void> callback) {
        if (call != null && call.getChatId() == chatId) {
            call = null;
            established = false;
        }
        main(() -> callback.onSuccess(null));
    }

    public synchronized void sendControlCommand(long chatId, byte command, AVChatCallback<Void> callback) {
        // chatId is ignored and nothing reaches the peer: the command is only appended to the list
        // that getSentControlCommands returns, whereas the NIM SDK delivers it to the other party
        // of the call.
        sentControlCommands.add(command);
        main(() -> callback.onSuccess(null));
    }

    // ---- multi-party rooms ----

    public synchronized void createRoom(String roomName, String extraMessage, AVChatCallback<AVChatChannelInfo> callback) {
        if (!rooms.add(roomName)) {
            main(() -> callback.onFailed(417));
            return;
        }
        main(() -> callback.onSuccess(new AVChatChannelInfo()));
    }

    public synchronized void joinRoom2(String roomName, AVChatType type, AVChatCallback<AVChatData> callback) {
        if (!rooms.contains(roomName)) {
            main(() -> callback.onFailed(404));
            return;
        }
        room = roomName;
        established = false;
        AVChatData data = new AVChatData(null, nextChatId++, type, null);
        List<String> present = new ArrayList<>(peers(roomName));
        main(() -> callback.onSuccess(data));
        state(o -> o.onJoinedChannel(200, null, null, 0));
        for (String peer : present) {
            establish(peer);
        }
    }

    public synchronized void leaveRoom2(String roomName, AVChatCallback<Void> callback) {
        if (roomName != null && roomName.equals(room)) {
            room = null;
            established = false;
        }
        main(() -> callback.onSuccess(null));
        state(AVChatStateObserver::onLeaveChannel);
    }

    // ---- observers ----

    public synchronized void observeAVChatState(AVChatStateObserver observer, boolean register) {
        toggle(stateObservers, observer, register);
    }

    public synchronized void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        toggle(incomingCallObservers, observer, register);
    }

    public synchronized void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        toggle(calleeAckObservers, observer, register);
    }

    public synchronized void observeControlNotification(Observer<AVChatControlEvent> observer, boolean register) {
        toggle(controlObservers, observer, register);
    }

    public synchronized void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        toggle(hangUpObservers, observer, register);
    }

    public synchronized void observeOnlineAckNotification(Observer<AVChatOnlineAckEvent> observer, boolean register) {
        toggle(onlineAckObservers, observer, register);
    }

    // ---- far side ----

    public AVChatData simulateIncomingCall(String account, AVChatType type) {
        return simulateIncomingCall(account, type, null);
    }

    public synchronized AVChatData simulateIncomingCall(String account, AVChatType type, String extra) {
        AVChatData data = new AVChatData(account, nextChatId++, type, extra);
        call = data;
        outgoing = false;
        established = false;
        tell(incomingCallObservers, data);
        return data;
    }

    public synchronized void simulateCalleeAck(AVChatEventType event) {
        if (call == null || !outgoing) {
            throw new IllegalStateException("no outgoing call");
        }
        AVChatData data = call;
        tell(calleeAckObservers, new AVChatCalleeAckEvent(data.getChatId(), data.getAccount(), event));
        if (event == AVChatEventType.CALLEE_ACK_AGREE) {
            establish(data.getAccount());
        } else {
            call = null;
        }
    }

    public synchronized void simulatePeerHangUp() {
        if (call == null) {
            throw new IllegalStateException("no call");
        }
        tell(hangUpObservers, new AVChatCommonEvent(call.getChatId(), call.getAccount()));
        call = null;
        established = false;
    }

    public synchronized void simulateControlCommand(byte command) {
        long chatId = call == null ? 0 : call.getChatId();
        String account = call == null ? null : call.getAccount();
        tell(controlObservers, new AVChatControlEvent(chatId, account, command));
    }

    public synchronized void simulateOnlineAck(int clientType, AVChatEventType event) {
        long chatId = call == null ? 0 : call.getChatId();
        tell(onlineAckObservers, new AVChatOnlineAckEvent(chatId, clientType, event));
        call = null;
    }

    public synchronized void simulatePeerInRoom(String roomName, String account) {
        rooms.add(roomName);
        if (peers(roomName).add(account) && roomName.equals(room)) {
            establish(account);
        }
    }

    public synchronized void simulateUserJoined(String account) {
        if (room != null) {
            simulatePeerInRoom(room, account);
        } else {
            establish(account);
        }
    }

    public synchronized void simulateUserLeave(String account, int event) {
        if (room != null) {
            peers(room).remove(account);
        }
        remoteRenderers.remove(account);
        state(o -> o.onUserLeave(account, event));
    }

    public void simulateDeviceEvent(int code, String desc) {
        state(o -> o.onDeviceEvent(code, desc));
    }

    public synchronized List<AVChatStateObserver> getStateObservers() {
        return new ArrayList<>(stateObservers);
    }

    // ---- recorded state ----

    public synchronized boolean isRtcEnabled() {
        return rtcEnabled;
    }

    public synchronized boolean isVideoEnabled() {
        return videoEnabled;
    }

    public synchronized boolean isVideoPreviewing() {
        return previewing;
    }

    public synchronized int getChannelProfile() {
        return channelProfile;
    }

    public synchronized int getVideoQualityStrategy() {
        return videoQualityStrategy;
    }

    public synchronized AVChatCameraCapturer getVideoCapturer() {
        return capturer;
    }

    public synchronized <T> T getParameter(AVChatParameters.Key<T> key) {
        return parameters.get(key);
    }

    public synchronized AVChatSurfaceViewRenderer getLocalVideoRender() {
        return localRenderer;
    }

    public synchronized AVChatSurfaceViewRenderer getRemoteVideoRender(String account) {
        return remoteRenderers.get(account);
    }

    public synchronized List<Byte> getSentControlCommands() {
        return new ArrayList<>(sentControlCommands);
    }

    /** The current 1:1 call (incoming or outgoing), or null. */
    public synchronized AVChatData getCurrentCall() {
        return call;
    }

    public synchronized boolean isCallEstablished() {
        return established;
    }

    public synchronized String getCurrentRoom() {
        return room;
    }

    public synchronized Set<String> getRoomPeers(String roomName) {
        return new LinkedHashSet<>(peers(roomName));
    }

    public synchronized void reset() {
        stateObservers.clear();
        incomingCallObservers.clear();
        calleeAckObservers.clear();
        controlObservers.clear();
        hangUpObservers.clear();
        onlineAckObservers.clear();
        disableRtc();
        speaker = false;
        channelProfile = 0;
        videoQualityStrategy = 0;
        capturer = null;
        parameters.clear();
        sentControlCommands.clear();
        rooms.clear();
        roomPeers.clear();
        outgoing = false;
    }

    // ---- helpers ----

    private void establish(String peer) {
        state(o -> o.onUserJoined(peer));
        if (!established) {
            established = true;
            state(AVChatStateObserver::onCallEstablished);
        }
    }

    private Set<String> peers(String roomName) {
        Set<String> set = roomPeers.get(roomName);
        if (set == null) {
            set = new LinkedHashSet<>();
            roomPeers.put(roomName, set);
        }
        return set;
    }

    private void unbind(AVChatSurfaceViewRenderer renderer) {
        if (renderer == null) {
            return;
        }
        if (localRenderer == renderer) {
            localRenderer = null;
        }
        remoteRenderers.values().removeIf(bound -> bound == renderer);
    }

    private static <T> void toggle(List<T> observers, T observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    private <T> void tell(List<Observer<T>> observers, T event) {
        main(() -> {
            List<Observer<T>> targets;
            synchronized (AVChatManager.this) {
                targets = new ArrayList<>(observers);
            }
            for (Observer<T> observer : targets) {
                observer.onEvent(event);
            }
        });
    }

    private void state(Consumer<AVChatStateObserver> event) {
        main(() -> {
            for (AVChatStateObserver observer : getStateObservers()) {
                event.accept(observer);
            }
        });
    }

    private static void main(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
