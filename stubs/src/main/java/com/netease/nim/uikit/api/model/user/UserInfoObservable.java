// Stand-in for the NetEase NIM UI kit's user-info observable: the real UI kit cannot be had; this lets the app's code run.
// Far side: notifyUserInfoChanged(accounts) tells the observers, on the main Looper, that these users changed.
package com.netease.nim.uikit.api.model.user;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class UserInfoObservable {
    private final List<UserInfoObserver> observers = new ArrayList<>();

    public synchronized void registerObserver(UserInfoObserver observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    public void notifyUserInfoChanged(List<String> accounts) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<UserInfoObserver> targets;
            synchronized (UserInfoObservable.this) {
                targets = new ArrayList<>(observers);
            }
            for (UserInfoObserver observer : targets) {
                observer.onUserInfoChanged(new ArrayList<>(accounts));
            }
        });
    }
}
