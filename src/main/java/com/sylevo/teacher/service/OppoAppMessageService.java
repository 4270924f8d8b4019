/*
 * Subclasses the NIM Oppo app push service. Both processMessage overloads are empty and skip
 * super, so neither AppMessage nor SptDataMessage causes any action here. onBind returns null, so
 * clients cannot bind to the service.
 */
package com.sylevo.teacher.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.SptDataMessage;
import com.netease.nimlib.sdk.mixpush.OppoAppPushMessageService;

/**
 * 自定义OppoAppReceiver，继承自com.netease.nimlib.sdk.mixpush.OppoAppPushMessageService
 */

public class OppoAppMessageService extends OppoAppPushMessageService {
    @Override
    public void processMessage(Context context, AppMessage appMessage) {

    }

    @Override
    public void processMessage(Context context, SptDataMessage sptDataMessage) {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A null binder tells Android that binding is not supported.
        return null;
    }
}
