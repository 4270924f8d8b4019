// Stand-in for the NetEase NIM UI kit's entry point: the real UI kit cannot be had; this lets the app's code run.
// getContext() is the context given to init, else the running Application.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.user.UserInfoObservable;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

public final class NimUIKit {
    private static Context context;
    private static final UserInfoObservable USER_INFO_OBSERVABLE = new UserInfoObservable();
    private static EnterChatRoomResultData enteredChatRoom;

    private NimUIKit() {
    }

    public static void init(Context context) {
        NimUIKit.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return context;
    }

    public static boolean enableOnlineState() {
        return true;
    }

    public static UserInfoObservable getUserInfoObservable() {
        return USER_INFO_OBSERVABLE;
    }

    public static void enterChatRoomSuccess(EnterChatRoomResultData data, boolean independent) {
        enteredChatRoom = data;
    }

    /** The chat room last entered through enterChatRoomSuccess, or null. */
    public static EnterChatRoomResultData getEnteredChatRoom() {
        return enteredChatRoom;
    }

    public static void logout() {
        enteredChatRoom = null;
    }
}
