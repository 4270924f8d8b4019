/*
 * Subclasses the NIM Vivo push receiver with empty overrides. Because onReceive does not call
 * super, the parent's onReceive logic is not run, and being final it cannot be overridden further.
 */
package com.sylevo.teacher.receiver;

import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.sdk.mixpush.VivoPushMessageReceiver;
import com.vivo.push.model.UPSNotificationMessage;

/**
 * 自定义VivoReceiver，继承自com.netease.nimlib.sdk.mixpush.VivoPushMessageReceiver
 */
public class ViVOPushMessageReceiver extends VivoPushMessageReceiver {
    // onReceive是继承自BroadcastReceiver类中的方法
    @Override
    public final void onReceive(Context context, Intent intent) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    }

    /**
     * The registration ID is not stored or forwarded.
     */
    @Override
    public void onReceiveRegId(Context context, String regId) {
    }
}
