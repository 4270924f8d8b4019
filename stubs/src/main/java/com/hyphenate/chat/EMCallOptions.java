// Stand-in for the Easemob call SDK's call options: the real SDK cannot be had; this lets the app's code run.
package com.hyphenate.chat;

public class EMCallOptions {
    private int videoWidth;
    private int videoHeight;
    private int minVideoKbps;

    public void setVideoResolution(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void setMinVideoKbps(int kbps) {
        minVideoKbps = kbps;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getMinVideoKbps() {
        return minVideoKbps;
    }
}
