// Stand-in for the NetEase NIM SDK's whiteboard data packet: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.rts.model;

import java.io.Serializable;

public class RTSTunData implements Serializable {
    private final String sessionId;
    private final String account;
    private final byte[] data;
    private final int length;

    public RTSTunData(String sessionId, String account, byte[] data, int length) {
        this.sessionId = sessionId;
        this.account = account;
        this.data = data;
        this.length = length;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** The sender of a received packet, the addressee (null for everyone) of a sent one. */
    public String getAccount() {
        return account;
    }

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return length;
    }
}
