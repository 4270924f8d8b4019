// Stand-in for the Easemob call SDK's call state listener: the real SDK cannot be had; this lets the app's code run.
package com.hyphenate.chat;

public interface EMCallStateChangeListener {
    enum CallState {
        CONNECTING,
        CONNECTED,
        ACCEPTED,
        DISCONNECTED,
        NETWORK_DISCONNECTED,
        NETWORK_UNSTABLE,
        NETWORK_NORMAL,
        VIDEO_PAUSE,
        VIDEO_RESUME,
        VOICE_PAUSE,
        VOICE_RESUME
    }

    enum CallError {
        ERROR_NONE,
        ERROR_TRANSPORT,
        ERROR_BUSY,
        ERROR_NORESPONSE
    }

    void onCallStateChanged(CallState callState, CallError error);
}
