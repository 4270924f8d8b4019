// Stand-in for the NetEase NIM SDK's vivo push receiver base: the real SDK cannot be had; this lets the app's code run.
// vivo push is not used here: nothing is received.
package com.netease.nimlib.sdk.mixpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public class VivoPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
