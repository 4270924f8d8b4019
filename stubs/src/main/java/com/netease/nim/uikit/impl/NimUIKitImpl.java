// Stand-in for the NetEase NIM UI kit's internals: the real UI kit cannot be had; this lets the app's code run.
package com.netease.nim.uikit.impl;

import com.netease.nim.uikit.api.model.main.OnlineStateChangeObservable;

public final class NimUIKitImpl {
    private static final OnlineStateChangeObservable ONLINE_STATE_OBSERVABLE = new OnlineStateChangeObservable();

    private NimUIKitImpl() {
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return ONLINE_STATE_OBSERVABLE;
    }
}
