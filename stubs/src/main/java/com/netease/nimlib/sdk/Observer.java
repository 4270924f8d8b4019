// Stand-in for the NetEase NIM SDK's observer interface: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T event);
}
