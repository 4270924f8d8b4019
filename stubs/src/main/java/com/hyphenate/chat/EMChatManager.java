// Stand-in for the Easemob SDK's chat manager: the real SDK cannot be had; this lets the app's code run.
// Conversations live in memory, one per peer.
// Far side (for tests and runs): receiveMessage(from, text) - a peer's message arrives in its conversation.
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    /** The conversation with peer; made when createIfAbsent, else null if there is none. */
    public synchronized EMConversation getConversation(String peer, boolean createIfAbsent) {
        EMConversation conversation = conversations.get(peer);
        if (conversation == null && createIfAbsent) {
            conversation = new EMConversation(peer);
            conversations.put(peer, conversation);
        }
        return conversation;
    }

    public EMMessage receiveMessage(String from, String text) {
        EMMessage message = new EMMessage(from, null, text);
        getConversation(from, true).appendMessage(message);
        return message;
    }

    public synchronized void reset() {
        conversations.clear();
    }
}
