// Stand-in for the NetEase NRTC SDK's video frame: the real SDK cannot be had; this lets the app's code run.
package com.netease.nrtc.sdk.video;

public class VideoFrame {
}
