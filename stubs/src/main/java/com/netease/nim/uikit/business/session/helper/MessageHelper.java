// Stand-in for the NetEase NIM UI kit's message helper: the real UI kit cannot be had; this lets the app's code run.
// It keeps the messages reported as revoked.
package com.netease.nim.uikit.business.session.helper;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public final class MessageHelper {
    private static final MessageHelper INSTANCE = new MessageHelper();

    private final List<IMMessage> revoked = new ArrayList<>();

    private MessageHelper() {
    }

    public static MessageHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void onRevokeMessage(IMMessage message) {
        revoked.add(message);
    }

    public synchronized List<IMMessage> getRevokedMessages() {
        return new ArrayList<>(revoked);
    }
}
