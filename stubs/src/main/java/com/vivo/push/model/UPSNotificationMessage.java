// Stand-in for the vivo push SDK's notification: the real SDK cannot be had; this lets the app's code run.
package com.vivo.push.model;

public class UPSNotificationMessage {
}
