// Stand-in for the NetEase NIM SDK's per-message delivery options: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    public boolean enablePush = true;
    public boolean enableHistory = true;
    public boolean enableRoute = true;
    public boolean enablePersist = true;
    public boolean enableUnreadCount = true;
    public boolean enableRoaming = true;
    public boolean enableSelfSync = true;
    public boolean enablePushNick = true;
}
