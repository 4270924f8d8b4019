// Stand-in for the NetEase live-streaming SDK's message handler: the real SDK cannot be had; this lets the app's code run.
package com.netease.LSMediaCapture;

public interface lsMessageHandler {
    void handleMessage(int msg, Object obj);
}
