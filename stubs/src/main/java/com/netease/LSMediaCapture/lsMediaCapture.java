// Stand-in for the NetEase live-streaming SDK's capture and push engine: the real SDK cannot be had; this lets the
// app's code run. It records the preview and streaming state and reports to its lsMessageHandler, on the main Looper,
// as the capture device would. Message numbers (those CapturePreviewController handles):
//   0 init failed (no parameters), 41 url format not right, 23 preview started, 24 streaming started,
//   25 streaming stopped, 30 camera switched (obj: camera position), 8 stream broken, 35 statistics (obj: Statistics),
//   36 bad network.
// Camera positions: 0 back, 1 front.
// Far side (for tests and runs): simulateMessage(msg, obj), e.g. simulateMessage(8, null) when the network drops;
// getLastInstance() is the capture made last.
package com.netease.LSMediaCapture;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.netease.vcloud.video.render.NeteaseView;

public class lsMediaCapture {
    public enum VideoQuality {
        LOW,
        MEDIUM,
        HIGH
    }

    /** What is pushed: audio only, video only, or both. */
    public enum StreamType {
        AUDIO,
        VIDEO,
        AV
    }

    /** Streaming parameters given to initLiveStream. */
    public static class LiveStreamingPara {
        private StreamType streamType = StreamType.AV;

        public StreamType getStreamType() {
            return streamType;
        }

        public void setStreamType(StreamType streamType) {
            this.streamType = streamType;
        }
    }

    private static lsMediaCapture lastInstance;

    private final lsMessageHandler handler;
    private NeteaseView previewView;
    private int cameraPosition;
    private VideoQuality videoQuality;
    private boolean previewing;
    private boolean initialized;
    private boolean streaming;
    private boolean videoEncodePaused;
    private boolean audioEncodePaused;
    private boolean released;
    private String url;
    private LiveStreamingPara streamingPara;
    private Bitmap waterMark;

    public lsMediaCapture(lsMessageHandler handler, Context context) {
        this.handler = handler;
        lastInstance = this;
    }

    public static lsMediaCapture getLastInstance() {
        return lastInstance;
    }

    public void startVideoPreview(NeteaseView view, int cameraPosition, boolean useFilter, VideoQuality quality,
                                  boolean scaleFit) {
        this.previewView = view;
        this.cameraPosition = cameraPosition;
        this.videoQuality = quality;
        previewing = true;
        report(23, null);
    }

    /** Accepts parameters and an rtmp:// url; otherwise reports 0 (no parameters) or 41 (url) and returns false. */
    public boolean initLiveStream(LiveStreamingPara para, String url) {
        if (para == null) {
            report(0, null);
            return false;
        }
        if (url == null || !url.startsWith("rtmp://")) {
            report(41, null);
            return false;
        }
        this.streamingPara = para;
        this.url = url;
        initialized = true;
        return true;
    }

    public void setWaterMarkPara(Bitmap waterMark, int x, int y) {
        this.waterMark = waterMark;
    }

    public void startLiveStreaming() {
        if (!initialized || streaming) {
            return;
        }
        streaming = true;
        report(24, null);
    }

    public void stopLiveStreaming() {
        if (!streaming) {
            return;
        }
        streaming = false;
        report(25, null);
    }

    public void resumeVideoEncode() {
        videoEncodePaused = false;
    }

    public void resumeAudioEncode() {
        audioEncodePaused = false;
    }

    public void backgroundVideoEncode() {
        videoEncodePaused = true;
    }

    public void backgroundAudioEncode() {
        audioEncodePaused = true;
    }

    public void stopPlayMusic() {
    }

    public void stopVideoPreview() {
        previewing = false;
    }

    public void destroyVideoPreview() {
        previewing = false;
        previewView = null;
    }

    public void uninitLsMediaCapture(boolean uninitNow) {
        streaming = false;
        initialized = false;
        released = true;
    }

    /** Reports msg as the device would; the recorded state is not changed (after 8 the app stops streaming itself). */
    public void simulateMessage(int msg, Object obj) {
        report(msg, obj);
    }

    public NeteaseView getPreviewView() {
        return previewView;
    }

    public int getCameraPosition() {
        return cameraPosition;
    }

    public VideoQuality getVideoQuality() {
        return videoQuality;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public boolean isLiveStreaming() {
        return streaming;
    }

    public boolean isVideoEncodePaused() {
        return videoEncodePaused;
    }

    public boolean isAudioEncodePaused() {
        return audioEncodePaused;
    }

    public boolean isReleased() {
        return released;
    }

    public String getUrl() {
        return url;
    }

    public LiveStreamingPara getLiveStreamingPara() {
        return streamingPara;
    }

    public Bitmap getWaterMark() {
        return waterMark;
    }

    private void report(int msg, Object obj) {
        if (handler != null) {
            new Handler(Looper.getMainLooper()).post(() -> handler.handleMessage(msg, obj));
        }
    }
}
