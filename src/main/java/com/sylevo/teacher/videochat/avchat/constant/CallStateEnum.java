package com.sylevo.teacher.videochat.avchat.constant;

/**
 * States of a 1-to-1 call screen. AVChatUI keeps the current one and hands every change to the
 * audio, video, surface and whiteboard (RTS) parts, which each show or hide themselves by the
 * group the state belongs to:
 * <ul>
 * <li>audio: the call is (still) a voice call, including a pending switch to video in either
 * direction;</li>
 * <li>video: a video call being set up or running;</li>
 * <li>RTS: the whiteboard is open over the call.</li>
 * </ul>
 * INVALID belongs to no group: nothing is shown before the first call state.
 */
public enum CallStateEnum {
    INVALID,
    /** 发起语音通话，等待对方接听 */
    OUTGOING_AUDIO_CALLING,
    /** 语音来电 */
    INCOMING_AUDIO_CALLING,
    /** 已请求对方切换到视频，等待回应 */
    OUTGOING_AUDIO_TO_VIDEO,
    /** 对方请求切换到视频 */
    INCOMING_AUDIO_TO_VIDEO,
    /** 已接听语音，正在连接 */
    AUDIO_CONNECTING,
    /** 语音通话中 */
    AUDIO,
    /** 发起视频通话，等待对方接听 */
    OUTGOING_VIDEO_CALLING,
    /** 视频来电 */
    INCOMING_VIDEO_CALLING,
    /** 已接听视频，正在连接 */
    VIDEO_CONNECTING,
    /** 视频通话中 */
    VIDEO,
    /** 正在打开涂鸦 */
    OUTGOING_RTS,
    /** 涂鸦中 */
    RTS;

    public static boolean isVideoMode(CallStateEnum state) {
        return state == OUTGOING_VIDEO_CALLING
                || state == INCOMING_VIDEO_CALLING
                || state == VIDEO_CONNECTING
                || state == VIDEO;
    }

    public static boolean isAudioMode(CallStateEnum state) {
        return state == OUTGOING_AUDIO_CALLING
                || state == INCOMING_AUDIO_CALLING
                || state == OUTGOING_AUDIO_TO_VIDEO
                || state == INCOMING_AUDIO_TO_VIDEO
                || state == AUDIO_CONNECTING
                || state == AUDIO;
    }

    public static boolean isRTSMode(CallStateEnum state) {
        return state == OUTGOING_RTS || state == RTS;
    }
}
