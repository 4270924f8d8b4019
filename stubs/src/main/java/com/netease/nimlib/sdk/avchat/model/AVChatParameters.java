// Stand-in for the NetEase NIM SDK's call parameters: the real SDK cannot be had; this lets the app's code run.
// A typed key/value bag; values can be read back with get.
package com.netease.nimlib.sdk.avchat.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class AVChatParameters {
    public static final class Key<T> {
        private final String name;

        private Key(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static final Key<Integer> KEY_VIDEO_FIXED_CROP_RATIO = new Key<>("video_fixed_crop_ratio");
    public static final Key<Integer> KEY_SERVER_RECORD_MODE = new Key<>("server_record_mode");
    public static final Key<Integer> KEY_VIDEO_QUALITY = new Key<>("video_quality");
    public static final Key<Integer> KEY_DEVICE_DEFAULT_ROTATION = new Key<>("device_default_rotation");
    public static final Key<Integer> KEY_DEVICE_ROTATION_FIXED_OFFSET = new Key<>("device_rotation_fixed_offset");
    public static final Key<Integer> KEY_VIDEO_MAX_BITRATE = new Key<>("video_max_bitrate");
    public static final Key<Integer> KEY_VIDEO_FRAME_RATE = new Key<>("video_frame_rate");
    public static final Key<Integer> KEY_SESSION_MULTI_MODE_USER_ROLE = new Key<>("session_multi_mode_user_role");
    public static final Key<Boolean> KEY_VIDEO_ROTATE_IN_RENDING = new Key<>("video_rotate_in_rending");
    public static final Key<Boolean> KEY_SERVER_AUDIO_RECORD = new Key<>("server_audio_record");
    public static final Key<Boolean> KEY_SERVER_VIDEO_RECORD = new Key<>("server_video_record");
    public static final Key<Boolean> KEY_VIDEO_FPS_REPORTED = new Key<>("video_fps_reported");
    public static final Key<Boolean> KEY_AUDIO_HIGH_QUALITY = new Key<>("audio_high_quality");
    public static final Key<Boolean> KEY_AUDIO_REPORT_SPEAKER = new Key<>("audio_report_speaker");
    public static final Key<Boolean> KEY_VIDEO_FRAME_FILTER = new Key<>("video_frame_filter");
    public static final Key<Boolean> KEY_AUDIO_CALL_PROXIMITY = new Key<>("audio_call_proximity");
    public static final Key<String> KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER = new Key<>("audio_effect_acoustic_echo_canceler");
    public static final Key<String> KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR = new Key<>("audio_effect_noise_suppressor");
    public static final Key<String> KEY_VIDEO_ENCODER_MODE = new Key<>("video_encoder_mode");
    public static final Key<String> KEY_VIDEO_DECODER_MODE = new Key<>("video_decoder_mode");

    private final Map<Key<?>, Object> values = new LinkedHashMap<>();

    public void setInteger(Key<Integer> key, int value) {
        values.put(key, value);
    }

    public void setBoolean(Key<Boolean> key, boolean value) {
        values.put(key, value);
    }

    public void setString(Key<String> key, String value) {
        values.put(key, value);
    }

    public <T> void set(Key<T> key, T value) {
        values.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Key<T> key) {
        return (T) values.get(key);
    }

    public void clear() {
        values.clear();
    }

    /** Copies every value of other into this bag. */
    public void putAll(AVChatParameters other) {
        values.putAll(other.values);
    }
}
