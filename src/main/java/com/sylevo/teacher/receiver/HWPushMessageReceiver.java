package com.sylevo.teacher.receiver;

import com.netease.nimlib.sdk.mixpush.HWPushMessageService;

/**
 * 透传消息的广播接收器
 */
public class HWPushMessageReceiver extends HWPushMessageService {
}
