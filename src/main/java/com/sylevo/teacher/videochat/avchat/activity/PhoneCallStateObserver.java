package com.sylevo.teacher.videochat.avchat.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.netease.nimlib.sdk.Observer;
import com.sylevo.teacher.CaiboApp;
import com.sylevo.teacher.util.LG;
import com.sylevo.teacher.videochat.av.DemoCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the phone's own (GSM) calls while a lesson call is open. When the teacher takes a phone
 * call (the line goes off-hook) the microphone and speaker belong to that call, so the screens
 * that registered through observeAutoHangUpForLocalPhone are told to hang up / leave their room.
 * The value they receive is the TelephonyManager call state (CALL_STATE_OFFHOOK).
 * <p>
 * The phone is listened to only while at least one observer is registered.
 */
public class PhoneCallStateObserver {

    private static final String TAG = "PhoneCallStateObserver";

    private static PhoneCallStateObserver instance;

    private final List<Observer<Integer>> autoHangUpObservers = new ArrayList<>();
    private int phoneState = TelephonyManager.CALL_STATE_IDLE;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized PhoneCallStateObserver getInstance() {
        if (instance == null) {
            instance = new PhoneCallStateObserver();
        }
        return instance;
    }

    private PhoneCallStateObserver() {
    }

    /**
     * 注册/注销：本地电话接通时自动挂断音视频通话
     */
    public void observeAutoHangUpForLocalPhone(Observer<Integer> observer, boolean register) {
        if (observer == null) {
            return;
        }
        synchronized (autoHangUpObservers) {
            autoHangUpObservers.remove(observer);
            if (register) {
                autoHangUpObservers.add(observer);
            }
        }
        if (register) {
            startListening();
        } else if (autoHangUpObservers.isEmpty()) {
            stopListening();
        }
    }

    /**
     * The phone's call state changed (TelephonyManager.CALL_STATE_*). Going off-hook from any
     * other state tells every registered observer; ringing alone and hanging up the phone call do
     * not.
     */
    public void onCallStateChanged(int state) {
        int last = phoneState;
        phoneState = state;
        LG.d(TAG, "local phone state " + last + " -> " + state);
        if (state == TelephonyManager.CALL_STATE_OFFHOOK && last != TelephonyManager.CALL_STATE_OFFHOOK) {
            notifyObservers(state);
        }
    }

    private void notifyObservers(final int state) {
        final List<Observer<Integer>> targets;
        synchronized (autoHangUpObservers) {
            targets = new ArrayList<>(autoHangUpObservers);
        }
        if (targets.isEmpty()) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                for (Observer<Integer> observer : targets) {
                    observer.onEvent(state);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    private void startListening() {
        if (phoneStateListener != null) {
            return;
        }
        final Context context = DemoCache.getContext() != null ? DemoCache.getContext() : CaiboApp.getInstance();
        if (context == null) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (phoneStateListener != null) {
                    return;
                }
                try {
                    telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager == null) {
                        return;
                    }
                    phoneState = telephonyManager.getCallState();
                    phoneStateListener = new PhoneStateListener() {
                        @Override
                        public void onCallStateChanged(int state, String phoneNumber) {
                            PhoneCallStateObserver.this.onCallStateChanged(state);
                        }
                    };
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                } catch (SecurityException e) {
                    // READ_PHONE_STATE not granted: calls go on without the automatic hang-up.
                    LG.d(TAG, "cannot listen to phone state: " + e);
                    phoneStateListener = null;
                }
            }
        };
        // PhoneStateListener needs a Looper thread; its callbacks then arrive on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    private void stopListening() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (telephonyManager != null && phoneStateListener != null) {
                    try {
                        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                    } catch (SecurityException e) {
                        LG.d(TAG, "cannot stop listening to phone state: " + e);
                    }
                }
                phoneStateListener = null;
                phoneState = TelephonyManager.CALL_STATE_IDLE;
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
