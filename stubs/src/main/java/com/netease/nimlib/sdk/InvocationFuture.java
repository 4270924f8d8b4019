// Stand-in for the NetEase NIM SDK's invocation future: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
