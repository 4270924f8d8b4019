// Stand-in for the NetEase NIM SDK's entry point: the real SDK cannot be had; this lets the app's code run.
// getService returns the singleton stand-ins: AuthStandIn (auth), MsgStandIn (messages), ChatRoomStandIn (chat rooms).
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.AuthStandIn;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.ChatRoomStandIn;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.MsgStandIn;

/**
 * The notification switch and status-bar config are only stored for this class's own getters,
 * whereas the real SDK's toggleNotification and updateStatusBarNotificationConfig change how it
 * shows status-bar notifications.
 */
public final class NIMClient {
    private static boolean notificationEnabled = true;
    private static StatusBarNotificationConfig statusBarNotificationConfig;

    private NIMClient() {
    }

    public static <T> T getService(Class<T> service) {
        if (service == AuthService.class || service == AuthServiceObserver.class) {
            return service.cast(AuthStandIn.get());
        }
        if (service == MsgService.class || service == MsgServiceObserve.class) {
            return service.cast(MsgStandIn.get());
        }
        if (service == ChatRoomService.class || service == ChatRoomServiceObserver.class) {
            return service.cast(ChatRoomStandIn.get());
        }
        throw new IllegalArgumentException("no stand-in for " + service.getName());
    }

    public static void toggleNotification(boolean on) {
        notificationEnabled = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        statusBarNotificationConfig = config;
    }

    public static boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public static StatusBarNotificationConfig getStatusBarNotificationConfig() {
        return statusBarNotificationConfig;
    }
}
