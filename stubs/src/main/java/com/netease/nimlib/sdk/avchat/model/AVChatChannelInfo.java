// Stand-in for the NetEase NIM SDK's room description: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatChannelInfo {
}
