// Stand-in for the NetEase NIM SDK's login service: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
