// Stand-in for the NetEase NIM SDK's online status: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN(0),
    NET_BROKEN(1),
    CONNECTING(2),
    LOGINING(3),
    LOGINED(4),
    KICKOUT(5),
    KICK_BY_OTHER_CLIENT(6);

    private final int value;

    StatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** True for the states after which the SDK does not log in again by itself (the account was kicked). */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == KICK_BY_OTHER_CLIENT;
    }
}
