// Stand-in for the NetEase NIM SDK's login service (AuthService and AuthServiceObserver): the real SDK cannot be had;
// this lets the app's code run.
// A login succeeds for a non-empty account and token (else it fails with 302); online-status observers are told
// LOGINING, then LOGINED. Callbacks and observers run on the main Looper.
// Far side (for tests and runs):
//   simulateStatus(StatusCode)  - the server changes the status, e.g. KICK_BY_OTHER_CLIENT or NET_BROKEN
//   failNextLogin(int code)     - the next login is refused with this code
//   reset()                     - back to logged out, no observers
package com.netease.nimlib.sdk.auth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StandInFuture;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;

public final class AuthStandIn implements AuthService, AuthServiceObserver {
    private static final AuthStandIn INSTANCE = new AuthStandIn();

    private final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
    private StatusCode status = StatusCode.UNLOGIN;
    private String account;
    private int nextLoginFailure;

    private AuthStandIn() {
    }

    public static AuthStandIn get() {
        return INSTANCE;
    }

    @Override
    public synchronized AbortableFuture<LoginInfo> login(LoginInfo info) {
        StandInFuture<LoginInfo> future = new StandInFuture<>();
        if (nextLoginFailure != 0) {
            future.fail(nextLoginFailure);
            nextLoginFailure = 0;
            return future;
        }
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            future.fail(302);
            return future;
        }
        setStatus(StatusCode.LOGINING);
        main(() -> {
            if (future.isAborted()) {
                setStatus(StatusCode.UNLOGIN);
                return;
            }
            synchronized (AuthStandIn.this) {
                account = info.getAccount();
            }
            future.succeed(info);
            setStatus(StatusCode.LOGINED);
        });
        return future;
    }

    @Override
    public synchronized void logout() {
        account = null;
        setStatus(StatusCode.UNLOGIN);
    }

    @Override
    public synchronized void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        statusObservers.remove(observer);
        if (register) {
            statusObservers.add(observer);
        }
    }

    public synchronized StatusCode getStatus() {
        return status;
    }

    /** The logged-in account, or null. */
    public synchronized String getAccount() {
        return account;
    }

    public void simulateStatus(StatusCode code) {
        if (code.wontAutoLogin() || code == StatusCode.UNLOGIN) {
            synchronized (this) {
                account = null;
            }
        }
        setStatus(code);
    }

    public synchronized void failNextLogin(int code) {
        nextLoginFailure = code;
    }

    public synchronized void reset() {
        statusObservers.clear();
        status = StatusCode.UNLOGIN;
        account = null;
        nextLoginFailure = 0;
    }

    private synchronized void setStatus(StatusCode code) {
        status = code;
        main(() -> {
            List<Observer<StatusCode>> targets;
            synchronized (AuthStandIn.this) {
                targets = new ArrayList<>(statusObservers);
            }
            for (Observer<StatusCode> observer : targets) {
                observer.onEvent(code);
            }
        });
    }

    private static void main(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
