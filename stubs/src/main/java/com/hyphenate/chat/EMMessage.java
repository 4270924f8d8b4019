// Stand-in for the Easemob SDK's chat message: the real SDK cannot be had; this lets the app's code run.
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fixed text message stamped at creation, with string attributes; an unset attribute gives null.
 */
public class EMMessage {
    private final String from;
    private final String to;
    private final String text;
    private final long time = System.currentTimeMillis();
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public EMMessage(String from, String to, String text) {
        this.from = from;
        this.to = to;
        this.text = text;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key) {
        return attributes.get(key);
    }

    @Override
    public String toString() {
        return from + ": " + text;
    }
}
