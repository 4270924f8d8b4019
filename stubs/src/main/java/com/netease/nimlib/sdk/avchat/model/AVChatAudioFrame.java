// Stand-in for the NetEase NIM SDK's audio frame: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatAudioFrame {
}
