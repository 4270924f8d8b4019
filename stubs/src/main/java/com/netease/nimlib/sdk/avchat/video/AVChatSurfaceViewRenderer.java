// Stand-in for the NetEase NIM SDK's video renderer view: the real SDK cannot be had; this lets the app's code run.
// A plain SurfaceView; AVChatManager records which account it is bound to.
package com.netease.nimlib.sdk.avchat.video;

import android.content.Context;
import android.view.SurfaceView;

public class AVChatSurfaceViewRenderer extends SurfaceView {
    public AVChatSurfaceViewRenderer(Context context) {
        super(context);
    }
}
