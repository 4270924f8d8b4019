// Stand-in for the NetEase NIM SDK's OPPO push service base: the real SDK cannot be had; this lets the app's code run.
// OPPO push is not used here: the service binds to nothing and receives nothing.
package com.netease.nimlib.sdk.mixpush;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.SptDataMessage;

public class OppoAppPushMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, AppMessage message) {
    }

    public void processMessage(Context context, SptDataMessage message) {
    }
}
