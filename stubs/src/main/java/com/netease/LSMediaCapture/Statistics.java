// Stand-in for the NetEase live-streaming SDK's streaming statistics: the real SDK cannot be had; this lets the app's
// code run.
package com.netease.LSMediaCapture;

public class Statistics {
    public int videoEncodeFrameRate;
    public int videoEncodeBitRate;
    public int audioEncodeBitRate;
    public int totalRealSendBitRate;
}
