// Stand-in for the NetEase NIM SDK's capturer factory: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.avchat.video;

public final class AVChatVideoCapturerFactory {
    private AVChatVideoCapturerFactory() {
    }

    /** A capturer starting on the front camera when front is true. */
    public static AVChatCameraCapturer createCamera2Capturer(boolean front, boolean fallback) {
        return new AVChatCameraCapturer(front);
    }
}
