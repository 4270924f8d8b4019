// Stand-in for the NetEase NIM SDK's session statistics: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatSessionStats {
}
