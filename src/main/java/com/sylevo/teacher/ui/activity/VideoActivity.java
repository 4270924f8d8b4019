/*
 * Runs one teacher video call screen on top of CallActivity: it answers the call on creation,
 * renders the local and remote video, and reacts to call-state changes by switching between the
 * live view, a network banner and a reconnect panel. A main-thread handler drives a
 * once-per-second traffic tick. The tick measures device-wide send and receive rates from
 * TrafficStats, shows them, and builds running averages. A separate runnable submits those
 * averages through TeacherModel and then resets them. The same handler carries timed end-of-class
 * notices derived from the intent's leftTime and nextStatus. onDestroy drops every pending
 * uiHandler task and unregisters the listeners, so these timers end with the activity.
 */
package com.sylevo.teacher.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMCallOptions;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMLocalSurfaceView;
import com.hyphenate.media.EMOppositeSurfaceView;
import com.superrtc.sdk.VideoView;
import com.sylevo.teacher.R;
import com.sylevo.teacher.call.CallActivity;
import com.sylevo.teacher.call.CallReceiver;
import com.sylevo.teacher.call.DemoHelper;
import com.sylevo.teacher.call.VideoListener;
import com.sylevo.teacher.mobileapi.model.TeacherModel;
import com.sylevo.teacher.util.CaiboSetting;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;

public class VideoActivity extends CallActivity implements View.OnClickListener, VideoListener {

    /**
     * Injected by ButterKnife.bind in onCreate; none of these view fields may be used before that
     * call.
     */
    @BindView(R.id.local_surface) EMLocalSurfaceView localSurface;
    @BindView(R.id.opposite_surface) EMOppositeSurfaceView oppositeSurface;
    @BindView(R.id.tv_display_speed) TextView tvDisplaySpeed;
    @BindView(R.id.iv_speed) TextView ivSpeed;
    @BindView(R.id.iv_end) TextView ivEnd;
    @BindView(R.id.root_layout) RelativeLayout rootContainer;
    @BindView(R.id.ll_loc_view) LinearLayout llLocView;
    @BindView(R.id.ll_opp_view) LinearLayout llOppView;
    @BindView(R.id.tv_re_class) TextView tvReClass;
    @BindView(R.id.tv_direct_finish_class) TextView tvDirectFinishClass;
    @BindView(R.id.ll_is_disconn) LinearLayout llIsDisconn;
    @BindView(R.id.tv_top_center_title) TextView tvTopCenterTitle;
    @BindView(R.id.tv_network_status) TextView netwrokStatusVeiw;
    @BindView(R.id.iv_top_back) ImageView ivTopBack;
    @BindView(R.id.ll_container) LinearLayout llContainer;

    /**
     * Captured once by initParam from the surfaces and their wrappers; the casts there tie them to
     * the parent layout types.
     */
    private RelativeLayout.LayoutParams lParamsSmall;
    private RelativeLayout.LayoutParams lParamsBig;
    private LinearLayout.LayoutParams paramsSmall;
    private LinearLayout.LayoutParams paramsBig;
    private boolean endCallTriggerByMe = false;
    /**
     * Unit thresholds for format: 1024 bytes for KB and 1048576 bytes for MB.
     */
    private static final float KB_SIZE = 1024;
    private static final float MB_SIZE = KB_SIZE * KB_SIZE;
    private PopupWindow phoneWindow;
    private TextView tvUploadSpeed;
    private TextView tvDownloadSpeed;
    private TextView tvFnishTest;
    /**
     * Loop condition of the CallMonitor thread; startMonitor sets it and stopMonitor clears it.
     */
    private boolean monitor = true;
    boolean isRecording = false;
    private static final DecimalFormat decimalFormat = new DecimalFormat("##0.0");
    private long upSpeed;
    private long downSpeed;
    private long totalRxBytes;
    private long totalTxBytes;
    private long lastUpdateTime;
    private boolean isHandsfreeState;
    /**
     * Static, so the tick count is shared by all instances of this class and carries over to a
     * later instance; it is reset to 0 each time it reaches 60.
     */
    private static volatile int numCount = 0;
    private boolean isMuteState;
    /**
     * Milliseconds until class ends, used directly as a postDelayed delay; it stays 0 when the
     * intent lacks the extra, which posts the end notice with no delay.
     */
    private long leftTime;
    /**
     * 1 or 2 selects an extra notice in initPopuDialog; any other value adds none.
     */
    private int nextStatus;
    private TrafficHandler uiHandler;
    private BrightnessDataProcess dataProcessor = new BrightnessDataProcess();
    private CallReceiver callReceiver = null;
    private EMCallManager.EMVideoCallHelper callHelper;
    private AlertDialog.Builder builder;
    boolean pointFlag = false;
    /**
     * Running averages built by mRunnable and zeroed by mSubmitSpeedRunnable after each
     * submission.
     */
    private long averageUpSpeed = 0l;
    private long averageDownSpeed = 0l;
    private boolean isAnswered;
    /**
     * Set only when the call is ACCEPTED; until then DISCONNECTED and NETWORK_DISCONNECTED change
     * nothing on screen.
     */
    private boolean isDISCONN = false;
    private boolean isSwitchView = false;
    private boolean isInCalling;
    private TeacherModel mTeacherModel;
    /**
     * Once-per-second traffic tick on uiHandler. Each rate is the bytes moved since the previous
     * tick scaled to per second, e.g. 204800 received bytes over 1000 ms gives 204800 B/s, shown
     * as 200.0KB/s.
     */
    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (uiHandler != null) {
                long timeOffset = SystemClock.elapsedRealtime() - lastUpdateTime;
                // The first tick starts from the totals taken when the tick was first posted. A
                // zero interval is skipped to avoid dividing by zero, and then nothing is
                // re-posted.
                if (timeOffset != 0) {
                    //计算上下行速率：B/s KB/s MB/s
                    downSpeed = Math.abs((Math.abs(TrafficStats.getTotalRxBytes()) - totalRxBytes) * 1000 / timeOffset);
                    upSpeed = Math.abs((Math.abs(TrafficStats.getTotalTxBytes()) - totalTxBytes) * 1000 / timeOffset);
                    // A zero average takes the whole sample as its start, which covers the first
                    // sample and the first one after a reset. Later samples add one sixtieth each,
                    // e.g. 60000 then 6000 gives 60000 + 100 = 60100.
                    if (averageDownSpeed == 0) {
                        averageDownSpeed = downSpeed;
                    } else {
                        averageDownSpeed = averageDownSpeed + downSpeed / 60;
                    }
                    if (averageUpSpeed == 0) {
                        averageUpSpeed = upSpeed;
                    } else {
                        averageUpSpeed = averageUpSpeed + upSpeed / 60;
                    }
                    // New baseline and timestamp for the next tick's interval.
                    totalRxBytes = Math.abs(TrafficStats.getTotalRxBytes());
                    totalTxBytes = Math.abs(TrafficStats.getTotalTxBytes());
                    lastUpdateTime = SystemClock.elapsedRealtime();
                    numCount++;
                    // Removing pending ticks before re-posting keeps at most one tick queued, even
                    // though initPopWindow also posts this runnable each time the speed popup
                    // opens.
                    uiHandler.removeCallbacks(mRunnable);
                    // Every 60th tick schedules a submission a further 60 seconds later, in
                    // addition to the one posted on ACCEPTED.
                    if (numCount == 60) {
                        numCount = 0;
                        uiHandler.postDelayed(mSubmitSpeedRunnable, 60000);
                    }
                    uiHandler.postDelayed(this, 1000);
                    tvDisplaySpeed.setText("发送:" + format(upSpeed) + " " + "接收:" + format(downSpeed));
                }
            }
        }
    };

    /**
     * Sends the accumulated averages through TeacherModel, then zeroes them so the next tick
     * starts a fresh average. The registered callback ignores every outcome, so the averages are
     * reset whether or not the submission succeeds.
     */
    public Runnable mSubmitSpeedRunnable = new Runnable() {
        @Override
        public void run() {
            if (uiHandler != null) {
                mTeacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onNetFailure(Call call, Throwable t) {

                    }

                    @Override
                    public void onError(String code, String msg) {

                    }

                    @Override
                    public void onReLogin() {

                    }
                });
                long time = System.currentTimeMillis();
                StringBuffer str = new StringBuffer();
                // speeds is "<millis>,<averageUp>,<averageDown>", e.g. "<millis>,60100,120000",
                // and the same millis value is sent as submitTime.
                str.append(time).append(",").append(averageUpSpeed).append(",").append(averageDownSpeed);
                HashMap<String, String> map = new HashMap<>();
                map.put("userName", CaiboSetting.getStringAttr("user_phone_number"));
                map.put("userType", "1");
                map.put("speeds", str.toString());
                map.put("submitTime", String.valueOf(time));
                map.put("function", "plSubmitNetSpeed");
                mTeacherModel.submitSpeed(map);
                averageDownSpeed = 0;
                averageUpSpeed = 0;
            }
        }
    };
    private List<ImageView> pointList = null;

    /**
     * Adds no message handling of its own. Created on the main thread in onCreate, it serves as
     * the main-thread queue for the tick, the submission and the notice runnables.
     */
    private class TrafficHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Marks the hang-up as local, sends message 4 to the superclass handler, then closes the
     * screen without the confirmation that showDialog asks for.
     */
    @OnClick(R.id.tv_direct_finish_class) void finishClass() {
        endCallTriggerByMe = true;
        handler.sendEmptyMessage(4);
        finish();
    }

    /**
     * Reverses the panel swap made on NETWORK_DISCONNECTED and shows the local preview again; the
     * network banner stays as it is until NETWORK_NORMAL.
     */
    @OnClick(R.id.tv_re_class) void resumeClass() {
        llIsDisconn.setVisibility(View.GONE);
        rootContainer.setVisibility(View.VISIBLE);

        localSurface.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the largest unit whose value is at least 1 and prints one decimal: 1536 gives 1.5KB/s,
     * 2097152 gives 2.0MB/s and 500 gives 500.0B/s. Negative input is shown by its magnitude.
     */
    public String format(float size) {
        String fileSizeString = "";
        float absSize = Math.abs(size);
        if (absSize / MB_SIZE >= 1) {
            fileSizeString = "MB/s";
            absSize = absSize / MB_SIZE;
        } else if (absSize / KB_SIZE >= 1) {
            fileSizeString = "KB/s";
            absSize = absSize / KB_SIZE;
        } else {
            fileSizeString = "B/s";
        }
        return decimalFormat.format(absSize) + fileSizeString;
    }

    /**
     * VideoListener callback delivered through the CallReceiver registered in onCreate; it answers
     * the same way onCreate does.
     */
    @Override public void receviceVideo() {
        answerCall();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance finishes at once and skips all setup below, so it never binds views,
        // registers listeners or starts timers.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_video);

        // Must run before anything below touches a view field.
        ButterKnife.bind(this);

        // Set for the life of this screen and cleared in onDestroy.
        DemoHelper.getInstance().isVideoCalling = true;
        callType = 1;
        //注册广播接收者
        callReceiver = CallReceiver.getInstance();
        callReceiver.addListener(this);
        getWindow().addFlags(
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Created before initPopuDialog and the first tick, because both post to it.
        uiHandler = new TrafficHandler();

        rootContainer.setOnClickListener(this);
        ivSpeed.setOnClickListener(this);
        ivEnd.setOnClickListener(this);

        openSpeakerOn();

        //获取message ID
        msgid = UUID.randomUUID().toString();

        Intent intent = getIntent();

        // Each extra is read only when present, so a missing one leaves the field default:
        // leftTime 0 and nextStatus 0.
        if (intent.hasExtra("isComingCall")) {
            isInComingCall = intent.getBooleanExtra("isComingCall", false);
        }

        if (intent.hasExtra("username")) {
            username = intent.getStringExtra("username");
        }

        if (intent.hasExtra("leftTime")) {
            leftTime = intent.getLongExtra("leftTime", 0);
        }

        if (intent.hasExtra("nextStatus")) {
            nextStatus = intent.getIntExtra("nextStatus", -1);
        }

        // Resolution and minimum bitrate are set on the shared call options before the call is
        // answered below.
        EMCallOptions callOptions = EMClient.getInstance().callManager().getCallOptions();
        callOptions.setVideoResolution(640, 480);
        callOptions.setMinVideoKbps(800);
        initParam();
        // Runs after leftTime and nextStatus are read from the intent, because the notice delays
        // depend on them.
        initPopuDialog();
        //创建surfaceview渲染本地和对端图像
        localSurface.setZOrderMediaOverlay(true);
        // Registered before answerCall below, so state changes that follow answering reach this
        // screen.
        addCallStateListener();

        Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

        //如果是主叫方，可以在这里设置自己的震铃铃声
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        audioManager.setSpeakerphoneOn(true);
        ringtone = RingtoneManager.getRingtone(this, ringUri);
        ringtone.play();
        oppositeSurface.setScaleMode(VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFill);
        EMClient.getInstance().callManager().setSurfaceView(localSurface, oppositeSurface);

        EMClient.getInstance().callManager().setCameraDataProcessor(new EMCallManager.EMCameraDataProcessor() {
            @Override
            public void onProcessData(byte[] bytes, Camera camera, int angle, int widht, int height) {
                //YUV data will be input
            }
        });
        // Answers right away, then arms a 50-second (50 * 1000 ms) hang-up timeout that only
        // ACCEPTED cancels; remove-then-post keeps a single timeout pending.
        answerCall();
        handler.removeCallbacks(timeoutHangup);
        handler.postDelayed(timeoutHangup, 50 * 1000);
        // Baseline totals and time are taken just before the first tick is posted, so its first
        // rate covers about the first second.
        totalRxBytes = Math.abs(TrafficStats.getTotalRxBytes());
        totalTxBytes = Math.abs(TrafficStats.getTotalTxBytes());
        lastUpdateTime = SystemClock.elapsedRealtime();
        uiHandler.postDelayed(mRunnable, 1000);
        callHelper = EMClient.getInstance().callManager().getVideoCallHelper();

        mTeacherModel = new TeacherModel();
        // The brightness processor is registered last, after the anonymous processor above.
        EMClient.getInstance().callManager().setCameraDataProcessor(dataProcessor);
    }

    /**
     * 初始化下课及下节课的定时提示
     */
    private void initPopuDialog() {
        // All notices are timed from now. The end notice comes after leftTime; nextStatus 1 adds
        // one 3 minutes (180000 ms) later and 2 adds one 5 minutes (300000 ms) later. For example,
        // leftTime 600000 with status 1 gives notices at 10 and 13 minutes. onDestroy drops any
        // that are still pending.
        uiHandler.postDelayed(new Runnable() {
            @Override public void run() {
                //提示已下课
                noticeDialog("提示", "下课时间到了，请关闭视频", "知道了");
            }
        }, leftTime);
        if (nextStatus == 1) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    noticeDialog("提示", "下节课程马上就要开始了，请注意时间", "确认");
                }
            }, leftTime + 1000 * 60 * 3);

        }
        if (nextStatus == 2) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    noticeDialog("提示", "下节课为同一学生，将继续上课", "确认");
                }
            }, leftTime + 1000 * 60 * 5);
        }
    }

    //获得布局参数
    public void initParam() {
        // The casts require local_surface and opposite_surface to sit in LinearLayouts and both
        // wrappers to sit in a RelativeLayout; any other layout throws ClassCastException here.
        paramsSmall = (LinearLayout.LayoutParams) localSurface.getLayoutParams();
        paramsBig = (LinearLayout.LayoutParams) oppositeSurface.getLayoutParams();
        lParamsBig = (RelativeLayout.LayoutParams) llOppView.getLayoutParams();
        lParamsSmall = (RelativeLayout.LayoutParams) llLocView.getLayoutParams();
    }

    void addCallStateListener() {
        // Branches that change views wrap the change in runOnUiThread, so it runs on the main
        // thread whichever thread delivers the state.
        callStateListener = new EMCallStateChangeListener() {

            @Override
            public void onCallStateChanged(CallState callState, CallError error) {
                Log.e("huaye", callState.toString() + "--------" + error.toString());
                switch (callState) {

                    case CONNECTING: // is connecting
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                            }
                        });
                        break;
                    case CONNECTED: // connected
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                            }
                        });
                        break;

                    case ACCEPTED: // call is accepted
                        // Acceptance enables the disconnect handling below and cancels the
                        // 50-second hang-up timeout.
                        isDISCONN = true;
                        handler.removeCallbacks(timeoutHangup);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (soundPool != null) {
                                        soundPool.stop(streamID);
                                    }
                                } catch (Exception e) {

                                }
                                isHandsfreeState = true;
                                isInCalling = true;
                                callingState = CallingState.NORMAL;
                                startMonitor();
                            }
                        });
                        // The first speed submission comes one minute after acceptance; later ones
                        // also come from every 60th tick.
                        uiHandler.postDelayed(mSubmitSpeedRunnable, 60000);
                        break;
                    case DISCONNECTED:
                        // Only after acceptance, the end-call confirmation is shown; confirming it
                        // hangs up locally.
                        if (isDISCONN) {
                            runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    showDialog();
                                }
                            });
                        }
                        break;
                    case NETWORK_DISCONNECTED:

                        // Shows the unavailable banner and replaces the live view with the
                        // reconnect panel, whose buttons call resumeClass or finishClass.
                        if (isDISCONN) {
                            runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    netwrokStatusVeiw.setVisibility(View.VISIBLE);
                                    netwrokStatusVeiw.setText(R.string.network_unavailable);

                                    llIsDisconn.setVisibility(View.VISIBLE);
                                    rootContainer.setVisibility(View.GONE);
                                }
                            });
                        }
                        break;
                    case NETWORK_UNSTABLE:

                        // Only reveals the banner; its text stays whatever was last set.
                        runOnUiThread(new Runnable() {
                            @Override public void run() {
                                netwrokStatusVeiw.setVisibility(View.VISIBLE);
                            }
                        });
                        break;
                    case NETWORK_NORMAL:
                        // Undoes both the panel swap and the banner.
                        runOnUiThread(new Runnable() {
                            @Override public void run() {
                                llIsDisconn.setVisibility(View.GONE);
                                rootContainer.setVisibility(View.VISIBLE);
                                netwrokStatusVeiw.setVisibility(View.INVISIBLE);
                            }
                        });
                        break;
                    case VIDEO_PAUSE:
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "VIDEO_PAUSE", Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                    case VIDEO_RESUME:
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "VIDEO_RESUME", Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                    case VOICE_PAUSE:
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "VOICE_PAUSE", Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                    case VOICE_RESUME:
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "VOICE_RESUME", Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                    default:
                        break;

                }
            }

        };
        EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);

    }

    void removeCallStateListener() {
        EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
    }

    @Override
    public void onClick(View v) {
        // iv_speed rebuilds the popup on every press, so tvUploadSpeed, tvDownloadSpeed and
        // pointList always refer to the latest one.
        switch (v.getId()) {
            case R.id.iv_speed:
                initPopWindow();
                phoneWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_end:
                showDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The builder is shared with noticeDialog, so each use sets the title, message and buttons
     * again rather than relying on what the other left.
     */
    private void showDialog() {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("请选择").setMessage("是否结束")
            .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    //挂断视频
                    endCallTriggerByMe = true;
                    handler.sendEmptyMessage(4);
                    dialog.dismiss();
                }
            }).setNegativeButton(R.string.common_cancle, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void noticeDialog(String title, String message, String positiveButtonInfo) {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(title)
                .setMessage(message)
                .setNegativeButton(null, null)
                .setPositiveButton(positiveButtonInfo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();

    }

    /**
     * Turns the speaker on, silences the ringtone if one was created and sends message 2 to the
     * superclass handler; called from onCreate and receviceVideo.
     */
    public void answerCall() {
        openSpeakerOn();
        if (ringtone != null) ringtone.stop();
        // call answer
        handler.sendEmptyMessage(2);
        isAnswered = true;
        isHandsfreeState = true;
    }

    @Override
    protected void onDestroy() {
        DemoHelper.getInstance().isVideoCalling = false;
        stopMonitor();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (isRecording) {
            // Recording is stopped only when isRecording is set.
            callHelper.stopVideoRecord();
            isRecording = false;
        }
        // release surfaceview
        if (localSurface != null) {
            // Renderers are disposed and the fields are nulled, so the checks here skip them on
            // any later pass.
            localSurface.getRenderer().dispose();
            localSurface = null;
        }
        if (oppositeSurface != null) {
            oppositeSurface.getRenderer().dispose();
            oppositeSurface = null;
        }
        if (callReceiver != null) {
            callReceiver.removeListener();
        }
        // Unregisters the state listener, so callbacks stop reaching this finished activity.
        removeCallStateListener();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Starts a CallMonitor thread that posts an empty UI task every 1.5 seconds while monitor is
     * true. stopMonitor clears the flag, and the loop ends after its current sleep. Each call
     * starts a new thread.
     */
    void startMonitor() {
        monitor = true;
        new Thread(new Runnable() {
            public void run() {
                while (monitor) {
                    // call state
                    runOnUiThread(new Runnable() {
                        public void run() {
                        }
                    });
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }, "CallMonitor").start();
    }

    void stopMonitor() {
        monitor = false;
    }

    /**
     * After ACCEPTED, leaving the screen pauses the outgoing video and onResume resumes it;
     * exceptions are only printed.
     */
    @Override protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (isInCalling) {// 通话状态暂停
            try {
                EMClient.getInstance().callManager().pauseVideoTransfer();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override protected void onResume() {
        super.onResume();
        if (isInCalling) {
            try {
                EMClient.getInstance().callManager().resumeVideoTransfer();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a fresh full-screen, focusable popup on each call; the empty BitmapDrawable
     * background lets outside touches dismiss it.
     */
    private void initPopWindow() {
        View view = getLayoutInflater().inflate(R.layout.pop_cesu_layout, null);
        phoneWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
            true);

        phoneWindow.setBackgroundDrawable(new BitmapDrawable());
        phoneWindow.setFocusable(true);
        phoneWindow.setOutsideTouchable(true);
        phoneWindow.setContentView(view);
        tvUploadSpeed = (TextView) view.findViewById(R.id.tv_upload_speed);
        tvDownloadSpeed = (TextView) view.findViewById(R.id.tv_download_speed);
        tvFnishTest = (TextView) view.findViewById(R.id.tv_finish);
        // The finish button starts hidden; its listener below dismisses the popup if it is shown.
        tvFnishTest.setVisibility(View.GONE);
        pointList = new ArrayList<>();
        pointList.add((ImageView) view.findViewById(R.id.point_1));
        pointList.add((ImageView) view.findViewById(R.id.point_2));
        pointList.add((ImageView) view.findViewById(R.id.point_3));
        pointList.add((ImageView) view.findViewById(R.id.point_4));
        pointList.add((ImageView) view.findViewById(R.id.point_5));
        pointList.add((ImageView) view.findViewById(R.id.point_6));
        // Six step indicators, with the first one selected.
        pointList.get(0).setSelected(true);
        // Runs a tick now so the display refreshes at once; mRunnable removes its own pending
        // copy, so one tick stays queued.
        uiHandler.post(mRunnable);

        tvFnishTest.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismissPopWindow();
            }
        });
    }

    /**
     * Does nothing when the popup was never built or is already hidden.
     */
    private void dismissPopWindow() {
        if (phoneWindow != null && phoneWindow.isShowing()) {
            phoneWindow.dismiss();
        }
    }

    /**
     * Shifts each of the first width*height bytes of the frame (its luma plane) by yDelta and
     * clamps the result to 16..235: 30 with delta -20 gives 16, and 240 with delta 0 gives 235.
     */
    class BrightnessDataProcess implements EMCallManager.EMCameraDataProcessor {
        byte yDelta = 0;

        /**
         * yDelta is a signed byte, so shifts range from -128 to 127.
         */
        synchronized void setYDelta(byte delta) {
            Log.d("VideoCallActivity", "brigntness uDelta:" + delta);
            yDelta = delta;
        }

        public void onProcessData(byte[] data, Camera camera, int width, int height, int angle) {
            int frameSize = width * height;
            for (int i = 0; i < frameSize; i++) { // adjust brightness
                int tmp = (int) (data[i] & 0xFF) + yDelta;
                if (tmp < 16) {
                    tmp = 16;
                }
                if (tmp > 235) {
                    tmp = 235;
                }
                data[i] = (byte) tmp;
            }
        }

    }
}
