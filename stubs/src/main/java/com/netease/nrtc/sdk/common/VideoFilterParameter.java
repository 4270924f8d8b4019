// Stand-in for the NetEase NRTC SDK's video filter parameters: the real SDK cannot be had; this lets the app's code run.
package com.netease.nrtc.sdk.common;

public class VideoFilterParameter {
}
