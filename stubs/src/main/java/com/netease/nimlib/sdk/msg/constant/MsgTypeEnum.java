// Stand-in for the NetEase NIM SDK's message types: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text,
    image,
    audio,
    video,
    location,
    file,
    avchat,
    notification,
    tip,
    custom
}
