package com.sylevo.teacher.call;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;

/**
 * 环信音视频通话界面的基类。
 * Holds the state of one call (peer, direction, state, ringing) and runs the call commands that
 * subclasses send to {@link #handler}: {@link #MSG_CALL_ANSWER} answers the incoming call,
 * {@link #MSG_CALL_END} hangs up and closes the screen. {@link #timeoutHangup} hangs up a call the
 * far side never connects. The subclass registers {@link #callStateListener} with the call manager
 * and lays out the screen.
 * Intent extras read by subclasses: "isComingCall" (boolean), "username" (String).
 */
public class CallActivity extends AppCompatActivity {

    private static final String TAG = "CallActivity";

    /** Answer the incoming call. */
    protected static final int MSG_CALL_ANSWER = 2;
    /** Hang up and close the call screen. */
    protected static final int MSG_CALL_END = 4;

    /** How a call ended, or NORMAL once it is connected. */
    public enum CallingState {
        /** Not connected yet, or hung up before it connected. */
        CANCELLED,
        /** Connected. */
        NORMAL,
        /** Hung up because the far side did not connect in time. */
        UNANSWERED
    }

    protected boolean isInComingCall;
    /** The peer's Easemob account. */
    protected String username;
    protected CallingState callingState = CallingState.CANCELLED;
    /** Id of the call record message. */
    protected String msgid;
    /** 0 voice call, 1 video call. */
    protected int callType = 0;
    protected AudioManager audioManager;
    protected Ringtone ringtone;
    /** Plays call tones; streamID is the stream of the tone playing. */
    protected SoundPool soundPool;
    protected int streamID = -1;
    protected EMCallStateChangeListener callStateListener;

    /**
     * Runs the call commands on the main thread, in the order they were sent.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CALL_ANSWER:
                    answerIncomingCall();
                    break;
                case MSG_CALL_END:
                    endCallAndFinish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Hangs up a call that is still not connected when it runs; subclasses post it with the time
     * they wait for the far side.
     */
    protected Runnable timeoutHangup = new Runnable() {
        @Override
        public void run() {
            callingState = CallingState.UNANSWERED;
            handler.sendEmptyMessage(MSG_CALL_END);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    private void answerIncomingCall() {
        stopRinging();
        try {
            EMClient.getInstance().callManager().answerCall();
        } catch (HyphenateException e) {
            // The caller hung up before the answer went out: nothing to talk to.
            EMLog.d(TAG, "answer failed: " + e.getMessage());
            endCallAndFinish();
        }
    }

    private void endCallAndFinish() {
        handler.removeCallbacks(timeoutHangup);
        stopRinging();
        try {
            EMClient.getInstance().callManager().endCall();
        } catch (HyphenateException e) {
            // Already over on the far side.
            EMLog.d(TAG, "end call failed: " + e.getMessage());
        }
        if (!isFinishing()) {
            finish();
        }
    }

    private void stopRinging() {
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        if (soundPool != null && streamID != -1) {
            soundPool.stop(streamID);
        }
    }

    /**
     * Sends the call's sound to the loudspeaker.
     */
    protected void openSpeakerOn() {
        try {
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
            }
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } catch (RuntimeException e) {
            EMLog.d(TAG, "speaker: " + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // A hang-up still queued is carried out now; other pending commands are dropped.
        boolean endPending = handler.hasMessages(MSG_CALL_END);
        handler.removeCallbacksAndMessages(null);
        if (endPending) {
            try {
                EMClient.getInstance().callManager().endCall();
            } catch (HyphenateException e) {
                EMLog.d(TAG, "end call failed: " + e.getMessage());
            }
        }
        stopRinging();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (audioManager != null) {
            // Gives the phone its normal sound routing back.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setMicrophoneMute(false);
            audioManager.setSpeakerphoneOn(false);
        }
        super.onDestroy();
    }
}
