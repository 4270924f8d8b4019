// Stand-in for the NetEase NIM SDK's network statistics: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNetworkStats {
}
