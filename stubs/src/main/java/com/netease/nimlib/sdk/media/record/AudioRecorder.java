// Stand-in for the NetEase NIM SDK's voice recorder: the real SDK cannot be had; this lets the app's code run.
// Records with android.media.MediaRecorder (AAC in ADTS) into the app's cache directory; the file exists from the
// start even if the device records nothing. audioLength is in milliseconds; after maxSeconds it calls
// onRecordReachedMaxTime(maxSeconds) and keeps recording until completeRecord or handleEndRecord.
// Callbacks run on the main Looper.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
    private static final String TAG = "AudioRecorder";

    private final Context context;
    private final RecordType recordType;
    private final int maxSeconds;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable maxTimeReached = new Runnable() {
        @Override
        public void run() {
            callback.onRecordReachedMaxTime(maxSeconds);
        }
    };

    private MediaRecorder recorder;
    private File file;
    private long startedAt;

    public AudioRecorder(Context context, RecordType recordType, int maxSeconds, IAudioRecordCallback callback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.recordType = recordType;
        this.maxSeconds = maxSeconds;
        this.callback = callback;
    }

    public void startRecord() {
        if (isRecording()) {
            return;
        }
        handler.post(callback::onRecordReady);
        File recorded = new File(context.getCacheDir(), "audio_" + System.currentTimeMillis() + recordType.getFileSuffix());
        try {
            recorded.createNewFile();
            MediaRecorder mediaRecorder = newMediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(recorded.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            recorder = mediaRecorder;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "recording failed", e);
            recorded.delete();
            handler.post(callback::onRecordFail);
            return;
        }
        file = recorded;
        startedAt = SystemClock.elapsedRealtime();
        handler.post(() -> callback.onRecordStart(recorded, recordType));
        handler.postDelayed(maxTimeReached, maxSeconds * 1000L);
    }

    /** Stops recording: cancel discards the file (onRecordCancel), otherwise onRecordSuccess. Idle: does nothing. */
    public void completeRecord(boolean cancel) {
        if (!isRecording()) {
            return;
        }
        long length = Math.min(SystemClock.elapsedRealtime() - startedAt, maxSeconds * 1000L);
        File recorded = stop();
        if (cancel) {
            recorded.delete();
            handler.post(callback::onRecordCancel);
        } else {
            handler.post(() -> callback.onRecordSuccess(recorded, length, recordType));
        }
    }

    /** Ends a recording that reached its limit: isSuccess keeps it, reporting at most maxTime seconds. */
    public void handleEndRecord(boolean isSuccess, int maxTime) {
        if (!isRecording()) {
            return;
        }
        long length = Math.min(SystemClock.elapsedRealtime() - startedAt, maxTime * 1000L);
        File recorded = stop();
        if (isSuccess) {
            handler.post(() -> callback.onRecordSuccess(recorded, length, recordType));
        } else {
            recorded.delete();
            handler.post(callback::onRecordFail);
        }
    }

    public void destroyAudioRecorder() {
        if (isRecording()) {
            stop().delete();
        }
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isRecording() {
        return file != null;
    }

    @SuppressWarnings("deprecation")
    private MediaRecorder newMediaRecorder() {
        return Build.VERSION.SDK_INT >= 31 ? new MediaRecorder(context) : new MediaRecorder();
    }

    private File stop() {
        handler.removeCallbacks(maxTimeReached);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                Log.w(TAG, "nothing was recorded", e);
            }
            recorder.release();
            recorder = null;
        }
        File recorded = file;
        file = null;
        return recorded;
    }
}
