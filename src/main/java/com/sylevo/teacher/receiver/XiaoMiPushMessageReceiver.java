/*
 * Subclasses the NIM Mi push receiver and gives every message and command callback it overrides an
 * empty body with no super call. As a result, pass-through messages, notification arrivals and
 * clicks, and command outcomes reaching this receiver trigger no app code here.
 */
package com.sylevo.teacher.receiver;

import android.content.Context;

import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * 自定义MiPushReceiver，继承自com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver
 */
public class XiaoMiPushMessageReceiver extends MiPushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {

    }


    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {

    }


    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
    }

    /**
     * The command message carrying the registration outcome is ignored.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
    }
}
