// Stand-in for the NetEase live-streaming SDK's preview view: the real SDK cannot be had; this lets the app's code run.
package com.netease.vcloud.video.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class NeteaseView extends SurfaceView {
    public NeteaseView(Context context) {
        super(context);
    }

    public NeteaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
