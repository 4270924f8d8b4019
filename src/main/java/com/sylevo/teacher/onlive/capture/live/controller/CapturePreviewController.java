/*
 * Runs one capture-and-push session through the capture SDK. init builds a MediaCaptureWrapper,
 * starts the camera preview and initializes the push stream. startAV then starts pushing, onPause
 * and onResume move encoding to the background and back, and onDestroy releases everything. SDK
 * events reach handleMessage and are reposted to the main looper. There they show toasts, write
 * logs, update m_liveStreamingOn and, when the push is interrupted, start a reconnect loop that
 * polls the network once a second. onDestroy clears the main handler and quits subThread, so a
 * controller cannot be reused after it.
 */
package com.sylevo.teacher.onlive.capture.live.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.netease.LSMediaCapture.Statistics;
import com.netease.LSMediaCapture.lsMediaCapture;
import com.netease.LSMediaCapture.lsMessageHandler;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.sylevo.teacher.R;
import com.sylevo.teacher.onlive.capture.live.CaptureLiveFragment;
import com.sylevo.teacher.onlive.capture.live.params.MediaCaptureWrapper;
import com.sylevo.teacher.onlive.capture.live.params.PublishParam;
import com.sylevo.teacher.util.ToastUtil;

public class CapturePreviewController implements lsMessageHandler {

    public static final float PERCENT_OF_WATERMARK             = 0.35f;

    /**
     * Public so the fragment's onResume can read it. startAV and event 24 set it true; event 25
     * and onDestroy set it false.
     */
    public boolean m_liveStreamingOn = false;

    private AudioManager mAudioManager;
    private boolean mGraffitiOn;
    private boolean openFlash;
    private boolean openMirror;

    private boolean mUseFilter = false;
    private boolean m_liveStreamingInit = false;
    /**
     * Starts true and is overwritten by initLiveStream's result in init and reStartLive. startAV
     * pushes only while it is true.
     */
    private boolean m_liveStreamingInitFinished = true;
    /**
     * Set by tryToStopLivingStreaming and reset by init. While it is true, onPause does nothing.
     */
    private boolean m_tryToStopLiveStreaming = false;
    /**
     * True only after init has started the preview. onDestroy uses it to decide whether to stop
     * and destroy the preview.
     */
    private boolean m_startVideoCamera = false;
    /**
     * Gates the watermark step in startAV.
     */
    private boolean mWaterMarkOn = false;
    private boolean openAudio = true;
    private boolean openVideo = true;


    private boolean canUse4GNetwork = false;

    private String mMixAudioFilePath = null;
    private int mMixAudioState = 4;
    private int mMixAudioVolume = 2;

    private String mliveStreamingURL;

    /**
     * Created in init. The capture instance, the camera position, the streaming parameters and the
     * audio/video mode all come from it.
     */
    private MediaCaptureWrapper captureWrapper = null;

    private lsMediaCapture mLSMediaCapture = null;
    private Statistics mStatistics = null;

    private Context mContext;
    private CaptureLiveFragment mFragment;

    /**
     * 上次提示音频处理出错的时间
     */
    private long mLastAudioProcessErrorAlertTime;

    /**
     * 上次提示视频处理出错的时间
     */
    private long mLastVideoProcessErrorAlertTime;

    /**
     * Second-stage handler on the looper of the thread that constructs the controller.
     * handleMessageInMainThread forwards events 41 and 36 here so the toasts are shown from this
     * callback; any other what value, such as 35, matches no case.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 41: // MSG_URL_FORMAT_NOT_RIGHT
                    ToastUtil.getInstance().showToast(mContext, "推流url格式不正确");
                    break;
                case 36: // MSG_BAD_NETWORK_DETECT
                    ToastUtil.getInstance().showToast(mContext, "网络较差");
                    break;
            }
            return false;
        }
    });



    /**
     * Bound explicitly to the main looper. It carries both the reposted SDK events and the
     * reconnect loop's ticks.
     */
    Handler mainHandler;

    /**
     * Background looper thread started by the constructor and quit in onDestroy.
     */
    HandlerThread subThread;
    Handler subHandler;

    public CapturePreviewController(CaptureLiveFragment fragment, Context applicationContext, PublishParam publishParam) {
        this.mContext = applicationContext;
        this.mFragment = fragment;
        this.mPublishParam = publishParam;

        mainHandler = new Handler(Looper.getMainLooper());

        subThread = new HandlerThread("subThread");
        subThread.start();
        // getLooper waits until the thread's looper exists, which is why start() must run first.
        subHandler = new Handler(subThread.getLooper());
    }

    @Override
    public void handleMessage(final int msg, final Object o) {
        // Reposting serializes every event onto the main thread in arrival order, so the flags and
        // the toasts are touched from one thread only.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleMessageInMainThread(msg, o);
            }
        });
    }

    private void handleMessageInMainThread(int msg, Object o) {
        switch (msg) {
            case 0:
            case 1:
            case 2:
                ToastUtil.getInstance().showToast(mContext, "初始化直播出错");
                break;
            case 4:
                if (m_liveStreamingOn)
                    ToastUtil.getInstance().showToast(mContext, "MSG_STOP_LIVESTREAMING_ERROR  停止直播出错");
                break;
            case 5:

                /*
                 *  直播已经开始时才弹出音频处理出错提示,10秒内只提示一次
                 */
                if (m_liveStreamingOn && (System.currentTimeMillis() - mLastAudioProcessErrorAlertTime) >= 10 * 1000) {
                    ToastUtil.getInstance().showToast(mContext, "音频处理出错");
                    mLastAudioProcessErrorAlertTime = System.currentTimeMillis();
                }
                break;
            case 6:
                // Same throttle as audio. Because the timestamp starts at 0, the first error
                // always toasts. Example: an error at t=0 s shows a toast, one at t=4 s is
                // suppressed, and one at t=10 s toasts and resets the timestamp.
                if (m_liveStreamingOn && (System.currentTimeMillis() - mLastVideoProcessErrorAlertTime) >= 10 * 1000) {
                    ToastUtil.getInstance().showToast(mContext, "视频处理出错");
                    mLastVideoProcessErrorAlertTime = System.currentTimeMillis();
                }
                break;
            case 8:
                ToastUtil.getInstance().showToast(mContext, "推流已中断");
                // After the toast, the current push is stopped and the reconnect loop begins.
                onRtmpUrlError();
                break;
            case 9:
                ToastUtil.getInstance().showToast(mContext, "MSG_URL_NOT_AUTH  直播地址不合法");
                break;
            case 13:
                Log.i("NetworkUtil", "test: in handleMessage, MSG_AUDIO_SAMPLE_RATE_NOT_SUPPORT_ERROR");
                break;
            case 14:
                Log.i("NetworkUtil", "test: in handleMessage, MSG_AUDIO_PARAMETER_NOT_SUPPORT_BY_HARDWARE_ERROR");
                break;
            case 15:
                Log.i("NetworkUtil", "test: in handleMessage, MSG_NEW_AUDIORECORD_INSTANCE_ERROR");
                break;
            case 16:
                Log.i("NetworkUtil", "test: in handleMessage, MSG_AUDIO_START_RECORDING_ERROR");
                break;
            case 17:
                ToastUtil.getInstance().showToast(mContext, "MSG_QOS_TO_STOP_LIVESTREAMING");
                Log.i("NetworkUtil", "test: in handleMessage, MSG_QOS_TO_STOP_LIVESTREAMING");
                break;
            case 18:
                ToastUtil.getInstance().showToast(mContext, "视频硬件编码出错");
                break;
            case 23:
                Log.i("NetworkUtil", "test: MSG_START_PREVIEW_FINISHED");
                if (captureWrapper.isVideo()) {
                }
                break;
            case 24: {
                Log.i("NetworkUtil", "test: MSG_START_LIVESTREAMING_FINISHED");
                // Confirms the flag that startAV has already set eagerly.
                m_liveStreamingOn = true;
            }
            break;
            case 25:
                Log.i("NetworkUtil", "test: MSG_STOP_LIVESTREAMING_FINISHED");
                m_liveStreamingOn = false;
                break;
            case 26:
                Log.i("NetworkUtil", "test: in handleMessage: MSG_STOP_VIDEO_CAPTURE_FINISHED");
                break;
            case 28:
                Log.i("NetworkUtil", "test: in handleMessage: MSG_STOP_AUDIO_CAPTURE_FINISHED");
                break;
            case 30:
                // 切换摄像头完成,o 为摄像头位置
                int cameraPosition = (int) o;
                break;
            case 35: {
                // 推流统计信息
                Message message = Message.obtain(mHandler, 35);
                // This event must carry a Statistics object because of the cast. The latest one is
                // kept, and four of its rates are copied into the message bundle.
                mStatistics = (Statistics) o;
                Bundle data = new Bundle();
                data.putInt("FR", mStatistics.videoEncodeFrameRate);
                data.putInt("VBR", mStatistics.videoEncodeBitRate);
                data.putInt("ABR", mStatistics.audioEncodeBitRate);
                data.putInt("TBR", mStatistics.totalRealSendBitRate);
                message.setData(data);
                if (mHandler != null) {
                    mHandler.sendMessage(message);
                }
                break;
            }
            case 36: {
                Log.e("NetworkUtil", "MSG_BAD_NETWORK_DETECT");
                Message message = Message.obtain(mHandler, 36);
                mHandler.sendMessage(message);
                break;
            }
            case 41: {
                Log.e("NetworkUtil", "MSG_URL_FORMAT_NOT_RIGHT");
                Message message = Message.obtain(mHandler, 41);
                mHandler.sendMessage(message);
                break;
            }
        }
    }

    /**
     * 推流参数
     */
    private PublishParam mPublishParam;

    /**
     * Called from the fragment's onActivityCreated.
     */
    public void init() {

        m_liveStreamingOn = false;
        m_tryToStopLiveStreaming = false;

        // Read once here; reStartLive reuses the same URL.
        mliveStreamingURL = mPublishParam.getPushUrl();

        captureWrapper = new MediaCaptureWrapper(mContext,CapturePreviewController.this, mPublishParam);
        mLSMediaCapture = captureWrapper.getmLSMediaCapture();

        // The preview starts only in video mode with an existing capture instance. It uses the
        // wrapper's camera position, the filter off and HIGH quality.
        if (mLSMediaCapture != null && captureWrapper.isVideo()) {
            mLSMediaCapture.startVideoPreview(mFragment.liveNormalView,
                    captureWrapper.getCameraPosition(), mUseFilter, lsMediaCapture.VideoQuality.HIGH, false);
            m_startVideoCamera = true;
        }

        /**
         * 初始化推流模块,传入推流参数和推流url
         */
        m_liveStreamingInitFinished = mLSMediaCapture.initLiveStream(captureWrapper.getmLiveStreamingPara(), mliveStreamingURL);
    }

    /**
     * 开始推流
     */
    public void startAV() {
        /**
         * 开始直播
         */
        if (mLSMediaCapture != null && m_liveStreamingInitFinished) {

            // Example: a decoded height of 720 gives 720 × 0.6000000059604644 ≈ 432.0000043, which
            // the int cast truncates to 432 and passes along with 10.
            if (mWaterMarkOn && captureWrapper.isVideo()) {
                double videoHeight = captureWrapper.getmVideoDecodeHeight();
                Bitmap watermark = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_home_head);
                mLSMediaCapture.setWaterMarkPara(watermark, (int) (videoHeight * 0.6000000059604644), 10);
            }

            mLSMediaCapture.startLiveStreaming();
            // Set right after starting, before event 24 confirms it, so onPause and onResume act
            // on the stream immediately.
            m_liveStreamingOn = true;
        }
    }

    /**
     * 重新初始化推流模块并开始推流
     */
    public void reStartLive() {
        if (mLSMediaCapture != null) {
            // Re-initializes with the same parameters and URL. startAV then pushes only if this
            // call succeeded.
            m_liveStreamingInitFinished = mLSMediaCapture.initLiveStream(captureWrapper.getmLiveStreamingPara(), mliveStreamingURL);
            startAV();
        }
    }

    public void tryToStopLivingStreaming() {

        // Only records the request; the stream is actually released later in onDestroy.
        m_tryToStopLiveStreaming = true;
    }

    public void onResume() {
        if (mLSMediaCapture != null) {
            if (m_liveStreamingOn) {
                // Video takes precedence. Audio encoding is resumed only when the wrapper is not
                // in video mode but is in audio mode.
                if (captureWrapper.isVideo()) {
                    mLSMediaCapture.resumeVideoEncode();
                } else if (captureWrapper.isAudio()) {
                    mLSMediaCapture.resumeAudioEncode();
                }
            }
        }
    }

    public void onPause() {
        // Does nothing once a stop has been requested or when nothing is being pushed.
        if (mLSMediaCapture != null && !m_tryToStopLiveStreaming) {
            if (m_liveStreamingOn) {
                if (captureWrapper.isVideo()) {
                    mLSMediaCapture.backgroundVideoEncode();
                } else if (captureWrapper.isAudio()) {
                    mLSMediaCapture.backgroundAudioEncode();
                }
            }
        }
    }

    public void onDestroy() {

        if (m_liveStreamingInit) {
            m_liveStreamingInit = false;
        }

        if (mLSMediaCapture != null) {
            // Music playback is stopped whenever a capture instance exists.
            mLSMediaCapture.stopPlayMusic();
        }

        // Three teardown paths. While streaming: stop the push, stop the preview if one was
        // started, then uninit with false. Not streaming but previewing: stop the preview and
        // uninit with true. Neither, and the last stream init failed: uninit with true but keep
        // the reference. If init succeeded with no preview and no stream, nothing is
        // uninitialized.
        if (mLSMediaCapture != null && m_liveStreamingOn) {
            mLSMediaCapture.stopLiveStreaming();
            if (m_startVideoCamera) {
                mLSMediaCapture.stopVideoPreview();
                mLSMediaCapture.destroyVideoPreview();
            }
            mLSMediaCapture.uninitLsMediaCapture(false);
            mLSMediaCapture = null;
        } else if (mLSMediaCapture != null && m_startVideoCamera) {
            mLSMediaCapture.stopVideoPreview();
            mLSMediaCapture.destroyVideoPreview();
            mLSMediaCapture.uninitLsMediaCapture(true);
            mLSMediaCapture = null;
        } else if (!m_liveStreamingInitFinished && mLSMediaCapture != null) {
            mLSMediaCapture.uninitLsMediaCapture(true);
        }
        if (m_liveStreamingOn) {
            m_liveStreamingOn = false;
        }
        // Drops pending SDK events and any scheduled reconnect tick, so the loop cannot restart a
        // stream after teardown.
        mainHandler.removeCallbacksAndMessages(null);
        // Ends subThread's looper. Since only the constructor starts the thread, each fragment
        // lifecycle needs a new controller.
        subThread.quit();
    }

    boolean showConfirmDialog = false;

    /**
     * Reset when the loop starts and set once a reconnect is launched.
     */
    boolean hasReconnected = false;

    /**
     * 推流中断后每秒检测一次网络,网络恢复时重新推流,120次仍未恢复则弹出异常提示框
     */
    private void onRtmpUrlError() {
        hasReconnected = false;
        DialogMaker.showProgressDialog(mContext, "网络重连中").setCanceledOnTouchOutside(false);
        // The interrupted push is stopped before polling begins.
        mLSMediaCapture.stopLiveStreaming();

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countConnect++;
                // Each tick reschedules itself first, and removeCallbacks(this) then cancels that
                // repost when the loop ends. Example: if the network returns on the 5th tick, the
                // counter is 5, the repost is removed, the counter goes back to 0 and reStartLive
                // runs.
                mainHandler.postDelayed(this, 1000);
                if (NetworkUtil.isNetworkConnected(mContext)) {
                    // The stream restarts only while it is not marked live. If it is marked live
                    // while connected, polling continues until the limit.
                    if (!m_liveStreamingOn) {
                        DialogMaker.dismissProgressDialog();
                        mainHandler.removeCallbacks(this);
                        hasReconnected = true;
                        countConnect = 0;
                        reStartLive();
                    }
                }
                // Without a reconnect, the 120th tick (about 120 s after the interruption)
                // dismisses the progress dialog, asks the fragment for its exception popup and
                // stops the loop.
                if (countConnect == 120) {
                    DialogMaker.dismissProgressDialog();
                    if (mFragment != null) {
                        mFragment.showExceptionWindow();
                    }
                    countConnect = 0;
                    mainHandler.removeCallbacks(this);
                }
            }
        }, 1000);
    }
    /**
     * Shared by every reconnection attempt and reset to 0 when a reconnect starts or the loop gives up.
     */
    private int countConnect = 0;
}
