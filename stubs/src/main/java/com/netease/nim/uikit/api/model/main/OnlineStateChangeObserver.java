// Stand-in for the NetEase NIM UI kit's online-state observer: the real UI kit cannot be had; this lets the app's code run.
package com.netease.nim.uikit.api.model.main;

import java.util.Set;

public interface OnlineStateChangeObserver {
    void onlineStateChange(Set<String> accounts);
}
