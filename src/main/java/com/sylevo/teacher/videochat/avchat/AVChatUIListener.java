package com.sylevo.teacher.videochat.avchat;

import android.view.View;

/**
 * What the controls of the call screen (AVChatAudio, AVChatVideo, AVChatRTS) ask of the call.
 * AVChatUI implements it.
 */
public interface AVChatUIListener {

    /** 拒绝（对方的切换视频请求） */
    void onRefuse();

    /** 接听来电，或同意对方的切换视频请求 */
    void onReceive();

    /** 挂断（先确认） */
    void onHangUp();

    /** 本地静音开关 */
    void toggleMute();

    /** 扬声器开关 */
    void toggleSpeaker();

    /** 录制开关 */
    void toggleRecord();

    /** 视频切换为语音 */
    void videoSwitchAudio();

    /** 语音切换为视频 */
    void audioSwitchVideo();

    /** 切换到涂鸦；btn 为被点击的按钮（用于弹出选图窗口） */
    void videoSwitchGraffiti(View btn);

    /** 切换前后摄像头 */
    void switchCamera();

    /** 关闭/打开本地摄像头 */
    void closeCamera();
}
