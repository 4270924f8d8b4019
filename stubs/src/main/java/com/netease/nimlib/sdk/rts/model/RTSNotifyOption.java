// Stand-in for the NetEase NIM SDK's whiteboard invitation options: the real SDK cannot be had; this lets the app's
// code run.
package com.netease.nimlib.sdk.rts.model;

public class RTSNotifyOption {
    public String apnsContent;
    public String extendMessage;
}
