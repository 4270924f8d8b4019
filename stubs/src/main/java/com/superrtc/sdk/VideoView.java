// Stand-in for the Easemob call SDK's video view: the real SDK cannot be had; this lets the app's code run.
// A plain SurfaceView that records its scale mode; its renderer only records that it was disposed.
package com.superrtc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class VideoView extends SurfaceView {
    public enum EMCallViewScaleMode {
        EMCallViewScaleModeAspectFit,
        EMCallViewScaleModeAspectFill
    }

    public static class Renderer {
        private boolean disposed;

        public void dispose() {
            disposed = true;
        }

        public boolean isDisposed() {
            return disposed;
        }
    }

    private final Renderer renderer = new Renderer();
    private EMCallViewScaleMode scaleMode = EMCallViewScaleMode.EMCallViewScaleModeAspectFit;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public void setScaleMode(EMCallViewScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public EMCallViewScaleMode getScaleMode() {
        return scaleMode;
    }
}
