// Stand-in for the NetEase NIM SDK's abortable future: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
