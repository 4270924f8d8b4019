// Stand-in for the Xiaomi push SDK's command result: the real SDK cannot be had; this lets the app's code run.
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
}
