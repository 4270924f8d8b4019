// Stand-in for the NetEase NIM SDK's call event (the peer hung up): the real SDK cannot be had; this lets the app's
// code run.
package com.netease.nimlib.sdk.avchat.model;

import java.io.Serializable;

public class AVChatCommonEvent implements Serializable {
    private final long chatId;
    private final String account;

    public AVChatCommonEvent(long chatId, String account) {
        this.chatId = chatId;
        this.account = account;
    }

    public long getChatId() {
        return chatId;
    }

    public String getAccount() {
        return account;
    }
}
