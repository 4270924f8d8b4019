/*
 * Keeps the NIM login account and token as strings in one private preferences file, opened through
 * DemoCache's context; UserPreferences stores its notification settings in the same file through
 * the package-visible getSharedPreferences.
 */
package com.sylevo.teacher.videochat.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylevo.teacher.videochat.av.DemoCache;

/**
 * The NIM account and token of the last login, kept apart from CaiboSetting.
 */
public class Preferences {
    private static final String FILE_NAME = "nim_login";
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        // Null until an account has been saved.
        return getSharedPreferences().getString(KEY_USER_ACCOUNT, null);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    private static void saveString(String key, String value) {
        // commit writes to disk before returning, so this blocks the calling thread.
        getSharedPreferences().edit().putString(key, value).commit();
    }

    static SharedPreferences getSharedPreferences() {
        // DemoCache must already hold a context; a null one throws NullPointerException here.
        return DemoCache.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
