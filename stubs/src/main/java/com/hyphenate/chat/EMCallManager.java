// Stand-in for the Easemob call SDK's call manager: the real SDK cannot be had; this lets the app's code run.
// It records options, surfaces, the camera frame processor, listeners and whether video is being sent.
// Far side (for tests and runs):
//   simulateIncomingCall(context, from, type) - broadcasts getIncomingCallBroadcastAction() with extras "from", "type"
//   simulateCallState(state, error)           - tells the listeners, on the calling thread (as the SDK's own threads do)
//   feedCameraFrame(data, width, height)      - passes a camera frame (NV21) through the frame processor
package com.hyphenate.chat;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;

import com.hyphenate.exceptions.EMNoActiveCallException;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMLocalSurfaceView;
import com.hyphenate.media.EMOppositeSurfaceView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class EMCallManager {
    public static final String INCOMING_CALL_ACTION = "com.hyphenate.action.INCOMING_CALL";

    public interface EMCameraDataProcessor {
        void onProcessData(byte[] data, Camera camera, int width, int height, int rotateAngle);
    }

    public static class EMVideoCallHelper {
        private boolean recording;

        public void stopVideoRecord() {
            recording = false;
        }

        public boolean isRecording() {
            return recording;
        }
    }

    private final EMCallOptions callOptions = new EMCallOptions();
    private final EMVideoCallHelper videoCallHelper = new EMVideoCallHelper();
    private final List<EMCallStateChangeListener> listeners = new ArrayList<>();
    private EMLocalSurfaceView localSurface;
    private EMOppositeSurfaceView oppositeSurface;
    private EMCameraDataProcessor cameraDataProcessor;
    private boolean videoPaused;
    private boolean answered;
    private boolean ended;

    public EMCallOptions getCallOptions() {
        return callOptions;
    }

    public void setSurfaceView(EMLocalSurfaceView localSurface, EMOppositeSurfaceView oppositeSurface) {
        this.localSurface = localSurface;
        this.oppositeSurface = oppositeSurface;
    }

    public void setCameraDataProcessor(EMCameraDataProcessor processor) {
        cameraDataProcessor = processor;
    }

    public EMVideoCallHelper getVideoCallHelper() {
        return videoCallHelper;
    }

    public synchronized void addCallStateChangeListener(EMCallStateChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.remove(listener);
    }

    public void pauseVideoTransfer() throws HyphenateException {
        videoPaused = true;
    }

    public void resumeVideoTransfer() throws HyphenateException {
        videoPaused = false;
    }

    /** Answers the incoming call; the far side then reports ACCEPTED through simulateCallState. */
    public synchronized void answerCall() throws EMNoActiveCallException {
        answered = true;
        ended = false;
    }

    /** Hangs up the current call. */
    public synchronized void endCall() throws EMNoActiveCallException {
        answered = false;
        ended = true;
    }

    public synchronized boolean isAnswered() {
        return answered;
    }

    public synchronized boolean isEnded() {
        return ended;
    }

    public String getIncomingCallBroadcastAction() {
        return INCOMING_CALL_ACTION;
    }

    public void simulateIncomingCall(Context context, String from, String type) {
        context.sendBroadcast(new Intent(INCOMING_CALL_ACTION).putExtra("from", from).putExtra("type", type));
    }

    public void simulateCallState(EMCallStateChangeListener.CallState state, EMCallStateChangeListener.CallError error) {
        List<EMCallStateChangeListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners);
        }
        for (EMCallStateChangeListener listener : targets) {
            listener.onCallStateChanged(state, error);
        }
    }

    public void feedCameraFrame(byte[] data, int width, int height) {
        if (cameraDataProcessor != null) {
            cameraDataProcessor.onProcessData(data, null, width, height, 0);
        }
    }

    public EMLocalSurfaceView getLocalSurface() {
        return localSurface;
    }

    public EMOppositeSurfaceView getOppositeSurface() {
        return oppositeSurface;
    }

    public boolean isVideoPaused() {
        return videoPaused;
    }
}
