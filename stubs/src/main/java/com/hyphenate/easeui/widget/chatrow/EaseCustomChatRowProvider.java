// Stand-in for the Easemob UI kit's custom chat row provider: the real UI kit cannot be had; this lets the app's code run.
package com.hyphenate.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
