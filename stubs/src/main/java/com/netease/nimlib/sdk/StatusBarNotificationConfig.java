// Stand-in for the NetEase NIM SDK's status-bar notification settings: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public class StatusBarNotificationConfig implements Serializable {
}
