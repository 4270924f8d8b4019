// Stand-in for the Easemob SDK's conversation: the real SDK cannot be had; this lets the app's code run.
// The messages exchanged with one peer, oldest first.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String conversationId;
    private final List<EMMessage> messages = new ArrayList<>();

    public EMConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    /** The peer's account. */
    public String conversationId() {
        return conversationId;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized void appendMessage(EMMessage message) {
        messages.add(message);
    }

    @Override
    public synchronized String toString() {
        return messages.isEmpty() ? conversationId : conversationId + "  " + messages.get(messages.size() - 1).getText();
    }
}
