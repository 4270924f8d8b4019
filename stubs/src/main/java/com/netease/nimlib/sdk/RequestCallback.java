// Stand-in for the NetEase NIM SDK's request callback: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
