package com.sylevo.teacher.videochat.avchat;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.sylevo.teacher.CaiboApp;
import com.sylevo.teacher.R;
import com.sylevo.teacher.util.LG;
import com.sylevo.teacher.videochat.av.DemoCache;

/**
 * Plays the call tones: the waiting tone while a call is set up, the ring of an incoming call,
 * the short tone when a call connects or drops, and the busy tone. One tone plays at a time; a new
 * one replaces the current one. The waiting tone and the ring repeat until stop().
 * <p>
 * A tone that cannot be played (no audio device, muted ringer for the ring) is skipped: the call
 * goes on without it.
 */
public class AVChatSoundPlayer {

    private static final String TAG = "AVChatSoundPlayer";

    public enum RingerTypeEnum {
        /** 呼叫中的等待音（循环） */
        CONNECTING(R.raw.avchat_connecting, true, AudioManager.STREAM_VOICE_CALL),
        /** 来电铃声（循环） */
        RING(R.raw.avchat_ring, true, AudioManager.STREAM_RING),
        /** 接通/断开时的提示音 */
        DUDU(R.raw.avchat_dudu, false, AudioManager.STREAM_VOICE_CALL),
        /** 对方忙 */
        PEER_BUSY(R.raw.avchat_peer_busy, false, AudioManager.STREAM_VOICE_CALL);

        private final int rawId;
        private final boolean loop;
        private final int streamType;

        RingerTypeEnum(int rawId, boolean loop, int streamType) {
            this.rawId = rawId;
            this.loop = loop;
            this.streamType = streamType;
        }
    }

    private static AVChatSoundPlayer instance = null;

    private MediaPlayer player;

    public static synchronized AVChatSoundPlayer instance() {
        if (instance == null) {
            instance = new AVChatSoundPlayer();
        }
        return instance;
    }

    private AVChatSoundPlayer() {
    }

    public synchronized void play(RingerTypeEnum type) {
        stop();
        if (type == null) {
            return;
        }
        Context context = DemoCache.getContext() != null ? DemoCache.getContext() : CaiboApp.getInstance();
        if (context == null) {
            return;
        }
        // The ring follows the phone's ringer mode: silent or vibrate means no ring.
        if (type == RingerTypeEnum.RING) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                LG.d(TAG, "ringer mode " + audioManager.getRingerMode() + ", ring skipped");
                return;
            }
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(type.rawId);
            try {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
            mediaPlayer.setAudioStreamType(type.streamType);
            mediaPlayer.setLooping(type.loop);
            if (!type.loop) {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        synchronized (AVChatSoundPlayer.this) {
                            if (player == mp) {
                                stop();
                            }
                        }
                    }
                });
            }
            mediaPlayer.prepare();
            mediaPlayer.start();
            player = mediaPlayer;
        } catch (Throwable e) {
            // Any failure of the audio device only costs the tone.
            LG.d(TAG, "cannot play " + type + ": " + e);
            mediaPlayer.release();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException e) {
                LG.d(TAG, "stop: " + e);
            }
            player.release();
            player = null;
        }
    }
}
