package com.sylevo.teacher.videochat.avchat.widgets;

import com.netease.nimlib.sdk.avchat.model.AVChatData;

/**
 * Told by CaiboApp of an incoming video call, with the order the call belongs to. The schedule
 * screen registers itself while it exists.
 */
public interface CallComingListener {

    void callComing(AVChatData avChatData, String orderId);
}
