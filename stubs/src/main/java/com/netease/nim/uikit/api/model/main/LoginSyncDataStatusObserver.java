// Stand-in for the NetEase NIM UI kit's login data-sync tracker: the real UI kit cannot be had; this lets the app's code
// run. There is no data to sync here; it only counts resets.
package com.netease.nim.uikit.api.model.main;

public final class LoginSyncDataStatusObserver {
    private static final LoginSyncDataStatusObserver INSTANCE = new LoginSyncDataStatusObserver();

    private int resets;

    private LoginSyncDataStatusObserver() {
    }

    public static LoginSyncDataStatusObserver getInstance() {
        return INSTANCE;
    }

    public synchronized void reset() {
        resets++;
    }

    public synchronized int getResetCount() {
        return resets;
    }
}
