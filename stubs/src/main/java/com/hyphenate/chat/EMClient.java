// Stand-in for the Easemob SDK's client: the real SDK cannot be had; this lets the app's code run.
// Nothing logs in to Easemob here: setLoggedInBefore(true) (far side) makes the account count as logged in.
package com.hyphenate.chat;

public final class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMCallManager callManager = new EMCallManager();
    private final EMChatManager chatManager = new EMChatManager();
    private boolean loggedInBefore;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isLoggedInBefore() {
        return loggedInBefore;
    }

    public synchronized void setLoggedInBefore(boolean loggedIn) {
        loggedInBefore = loggedIn;
    }

    public EMCallManager callManager() {
        return callManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
