// Stand-in for the NetEase NIM SDK's camera capturer: the real SDK cannot be had; this lets the app's code run.
// It only records which camera is in use.
package com.netease.nimlib.sdk.avchat.video;

public class AVChatCameraCapturer {
    private boolean front;

    public AVChatCameraCapturer(boolean front) {
        this.front = front;
    }

    public void switchCamera() {
        front = !front;
    }

    public boolean isFront() {
        return front;
    }
}
