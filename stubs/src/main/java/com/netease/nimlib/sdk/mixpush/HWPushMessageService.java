// Stand-in for the NetEase NIM SDK's Huawei push service base: the real SDK cannot be had; this lets the app's code run.
// Huawei push is not used here: the service binds to nothing.
package com.netease.nimlib.sdk.mixpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HWPushMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
