// Stand-in for the NetEase NIM UI kit's chat-screen customization: the real UI kit cannot be had; this lets the app's
// code run. The default handles no activity result.
package com.netease.nim.uikit.api.model.session;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

public class SessionCustomization implements Serializable {
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
