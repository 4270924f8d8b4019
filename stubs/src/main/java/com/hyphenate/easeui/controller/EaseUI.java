// Stand-in for the Easemob UI kit's controller: the real UI kit cannot be had; this lets the app's code run.
// Its notifier only counts messages to announce; reset clears the count.
package com.hyphenate.easeui.controller;

public final class EaseUI {
    public static class EaseNotifier {
        private int pending;

        public synchronized void notifyMessage() {
            pending++;
        }

        public synchronized void reset() {
            pending = 0;
        }

        public synchronized int getPendingCount() {
            return pending;
        }
    }

    private static final EaseUI INSTANCE = new EaseUI();

    private final EaseNotifier notifier = new EaseNotifier();

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }
}
