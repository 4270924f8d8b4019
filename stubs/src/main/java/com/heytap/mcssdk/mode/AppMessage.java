// Stand-in for the OPPO push SDK's app message: the real SDK cannot be had; this lets the app's code run.
package com.heytap.mcssdk.mode;

public class AppMessage {
}
