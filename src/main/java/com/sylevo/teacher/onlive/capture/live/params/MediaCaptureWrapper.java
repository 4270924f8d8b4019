package com.sylevo.teacher.onlive.capture.live.params;

import android.content.Context;

import com.netease.LSMediaCapture.lsMediaCapture;
import com.netease.LSMediaCapture.lsMessageHandler;

/**
 * Builds the live-streaming SDK objects for one capture session: the lsMediaCapture engine, whose
 * messages go to the given handler (CapturePreviewController), and the LiveStreamingPara that the
 * controller passes, with the PublishParam's push URL, to initLiveStream. A class is pushed as
 * audio and video from the front camera at high quality (1280x720).
 */
public class MediaCaptureWrapper {

    /** 前置摄像头 (the SDK numbers the back camera 0, the front camera 1). */
    private static final int CAMERA_POSITION_FRONT = 1;

    /** 高清 (VideoQuality.HIGH) 1280x720 */
    private static final int VIDEO_HEIGHT_HIGH = 720;

    private final lsMediaCapture mLSMediaCapture;
    private final lsMediaCapture.LiveStreamingPara mLiveStreamingPara;

    private final int mVideoDecodeHeight = VIDEO_HEIGHT_HIGH;
    private final int mCameraPosition = CAMERA_POSITION_FRONT;

    public MediaCaptureWrapper(Context context, lsMessageHandler handler, PublishParam publishParam) {
        mLSMediaCapture = new lsMediaCapture(handler, context);

        mLiveStreamingPara = new lsMediaCapture.LiveStreamingPara();
        // 音视频同时推流
        mLiveStreamingPara.setStreamType(lsMediaCapture.StreamType.AV);
    }

    public lsMediaCapture getmLSMediaCapture() {
        return mLSMediaCapture;
    }

    public lsMediaCapture.LiveStreamingPara getmLiveStreamingPara() {
        return mLiveStreamingPara;
    }

    public int getmVideoDecodeHeight() {
        return mVideoDecodeHeight;
    }

    public int getCameraPosition() {
        return mCameraPosition;
    }

    /** True when video is pushed (video only, or audio and video). */
    public boolean isVideo() {
        lsMediaCapture.StreamType type = mLiveStreamingPara.getStreamType();
        return type == lsMediaCapture.StreamType.VIDEO || type == lsMediaCapture.StreamType.AV;
    }

    /** True when audio is pushed (audio only, or audio and video). */
    public boolean isAudio() {
        lsMediaCapture.StreamType type = mLiveStreamingPara.getStreamType();
        return type == lsMediaCapture.StreamType.AUDIO || type == lsMediaCapture.StreamType.AV;
    }
}
