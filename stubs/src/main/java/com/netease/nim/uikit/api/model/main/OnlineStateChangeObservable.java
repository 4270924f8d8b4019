// Stand-in for the NetEase NIM UI kit's online-state observable: the real UI kit cannot be had; this lets the app's code
// run. Far side: notifyOnlineStateChange(accounts) tells the listeners, on the main Looper, that these users' online
// state changed.
package com.netease.nim.uikit.api.model.main;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OnlineStateChangeObservable {
    private final List<OnlineStateChangeObserver> observers = new ArrayList<>();

    public synchronized void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    public void notifyOnlineStateChange(Set<String> accounts) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<OnlineStateChangeObserver> targets;
            synchronized (OnlineStateChangeObservable.this) {
                targets = new ArrayList<>(observers);
            }
            for (OnlineStateChangeObserver observer : targets) {
                observer.onlineStateChange(new HashSet<>(accounts));
            }
        });
    }
}
