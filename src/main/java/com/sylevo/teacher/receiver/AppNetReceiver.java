/*
 * On each broadcast, gets the system ConnectivityManager and queries the mobile, Wi-Fi and
 * currently active network info, returning without storing or passing on any result.
 */
package com.sylevo.teacher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * App内部网络广播接收机
 */
public class AppNetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);//手机网络
        conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);//wifi网络
        // Returns null when no network is connected.
        conn.getActiveNetworkInfo();//当前有效
    }
}
