// Stand-in for the Easemob call SDK's local video surface: the real SDK cannot be had; this lets the app's code run.
package com.hyphenate.media;

import android.content.Context;
import android.util.AttributeSet;

import com.superrtc.sdk.VideoView;

public class EMLocalSurfaceView extends VideoView {
    public EMLocalSurfaceView(Context context) {
        super(context);
    }

    public EMLocalSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
