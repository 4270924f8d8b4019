// Stand-in for the OPPO push SDK's data message: the real SDK cannot be had; this lets the app's code run.
package com.heytap.mcssdk.mode;

public class SptDataMessage {
}
