// Stand-in for the NetEase NIM SDK's futures (the object its calls return): the real SDK cannot be had; this lets the app's code run.
// The services complete it; the outcome reaches the callback on the main Looper, whenever the callback is set.
// An aborted future tells nobody.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public final class StandInFuture<T> implements AbortableFuture<T> {
    private RequestCallback<T> callback;
    private int outcome; // 0 pending, 1 success, 2 failed, 3 exception
    private boolean delivered;
    private boolean aborted;
    private T result;
    private int code;
    private Throwable error;

    public static <T> StandInFuture<T> succeeded(T result) {
        StandInFuture<T> future = new StandInFuture<>();
        future.succeed(result);
        return future;
    }

    public static <T> StandInFuture<T> failed(int code) {
        StandInFuture<T> future = new StandInFuture<>();
        future.fail(code);
        return future;
    }

    @Override
    public synchronized void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        if (outcome != 0) {
            deliverLater();
        }
    }

    @Override
    public synchronized boolean abort() {
        if (delivered) {
            return false;
        }
        aborted = true;
        return true;
    }

    public synchronized boolean isAborted() {
        return aborted;
    }

    public synchronized void succeed(T result) {
        this.result = result;
        complete(1);
    }

    public synchronized void fail(int code) {
        this.code = code;
        complete(2);
    }

    public synchronized void fail(Throwable error) {
        this.error = error;
        complete(3);
    }

    private void complete(int outcome) {
        this.outcome = outcome;
        deliverLater();
    }

    private void deliverLater() {
        new Handler(Looper.getMainLooper()).post(this::deliver);
    }

    private void deliver() {
        RequestCallback<T> target;
        synchronized (this) {
            if (aborted || delivered || callback == null) {
                return;
            }
            delivered = true;
            target = callback;
        }
        if (outcome == 3) {
            target.onException(error);
        } else if (outcome == 2) {
            target.onFailed(code);
        } else {
            target.onSuccess(result);
        }
    }
}
