/*
 * Runs the screen for one audio/video call with a student on the NIM AVChat SDK. It parses the
 * launch intent, builds an AVChatUI for an incoming or outgoing call, and registers itself plus
 * several observers so that SDK events become UI changes or hang-ups; those events include callee
 * acks, control commands, remote hang-ups, login status and device errors. One main-thread Handler
 * drives all timed work: a 45 s call timeout, a one-second traffic sampler that shows speeds and
 * reports 20-sample averages, a 6 s auto-hide of the control bar, and class-end reminder dialogs
 * scheduled from the order status. The static fields needFinish, isVideo and numCount are shared
 * by every instance. needFinish must be cleared by start or launch before the activity is created,
 * and onDestroy restores it and nulls the Handler so queued runnables stop. Backend calls go
 * through CourseModel, TeacherModel and FileUploadModel, and each callback is registered before
 * its request is sent.
 */
package com.sylevo.teacher.videochat.avchat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.sylevo.teacher.CaiboApp;
import com.sylevo.teacher.R;
import com.sylevo.teacher.cropimage.SimpleCropActivity;
import com.sylevo.teacher.customview.PickerUI.PickImageWindow;
import com.sylevo.teacher.mobileapi.beans.FaceIconStateBeans;
import com.sylevo.teacher.mobileapi.beans.ImUserInfoBean;
import com.sylevo.teacher.mobileapi.beans.UploadImageBean;
import com.sylevo.teacher.mobileapi.beans.VideoInfoBean;
import com.sylevo.teacher.mobileapi.model.CourseModel;
import com.sylevo.teacher.mobileapi.model.FileUploadModel;
import com.sylevo.teacher.mobileapi.model.TeacherModel;
import com.sylevo.teacher.ui.activity.LoginActivity;
import com.sylevo.teacher.util.ActivityUtil;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.ClickUtil;
import com.sylevo.teacher.util.FilePathUtil;
import com.sylevo.teacher.util.LG;
import com.sylevo.teacher.util.StringUtil;
import com.sylevo.teacher.util.ToastUtil;
import com.sylevo.teacher.videochat.av.DemoCache;
import com.sylevo.teacher.videochat.avchat.AVChatNotification;
import com.sylevo.teacher.videochat.avchat.AVChatSoundPlayer;
import com.sylevo.teacher.videochat.avchat.AVChatUI;
import com.sylevo.teacher.videochat.avchat.constant.CallStateEnum;
import com.sylevo.teacher.videochat.avchat.widgets.CallComingListener;
import com.sylevo.teacher.videochat.config.preference.Preferences;
import com.sylevo.teacher.videochat.doodle.DoodleView;
import com.valrovo.corelib.util.LogUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 音视频总管理类。实现音视频底层库的回调接口，并负责来电初始化，呼叫成功后视频通话的初始化。
 */
public class AVChatActivity extends UI implements AVChatUI.AVChatListener, AVChatStateObserver, CallComingListener {

    /**
     * Intent extra key for the serialized AVChatData; launch writes it and parseIncomingIntent
     * reads it back.
     */
    public static final String AVCHATDATA = "av_chat_data";
    // 仅由 start/launch 启动时为 false，否则界面直接关闭
    private static boolean needFinish = true;

    private static final String TAG = "AVChatActivity";
    /**
     * Set from getIntent() in initData and read there for the call direction, reminder time and
     * next status.
     */
    private Intent intent;
    /**
     * Hidden by setDrawable each time a network-quality icon is applied.
     */
    private TextView netTip;

    /**
     * Baseline for mRunnable: elapsedRealtime of the previous sample in ms, with device-wide
     * received and sent byte totals from TrafficStats taken at that same moment.
     */
    private long lastUpdateTime;
    private long totalRxBytes;
    private long totalTxBytes;

    /**
     * Speed of the most recent one-second sample, in bytes per second.
     */
    private long downSpeed;
    private long upSpeed;

    /**
     * Running sums of the per-second speeds over the current 20-sample window; both are zeroed
     * after each report.
     */
    private long averageUpSpeed = 0;
    private long averageDownSpeed = 0;
    /**
     * Keeps one decimal for speed text, so 58.59375 is shown as "58.6".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("##0.0");

    /**
     * Divisors used by format and for minSpeed; MB_SIZE is 1024 × 1024.
     */
    private static final float KB_SIZE = 1024.0f;
    private static final float MB_SIZE = 1048576.0f;

    /**
     * Static, so the sample count is shared by every instance of this activity; when it reaches
     * 20, mRunnable averages the window and resets it to 0.
     */
    private static volatile int numCount = 0;


    // constant
    public static final String INTENT_ACTION_AVCHAT = "INTENT_ACTION_AVCHAT";
    // notification
    private AVChatNotification notifier;

    // state
    private boolean isUserFinish = false;

    /**
     * Launch sources read by checkSource from KEY_SOURCE. FROM_NOTIFICATION has no case there, so
     * it reaches the final return false and the screen closes.
     */
    public static final int FROM_BROADCASTRECEIVER = 0;
    public static final int FROM_INTERNAL = 1;
    public static final int FROM_NOTIFICATION = 2;
    public static final int FROM_UNKNOWN = -1;

    private boolean mIsInComingCall = false; // 是否是被叫，否则主叫

    /**
     * Set to true only in onCallEstablished. It is separate from avChatUI.isCallEstablish, which
     * callAckObserver sets as soon as the callee agrees.
     */
    private boolean isCallEstablished = false; // 是否接通

    private boolean hasOnpause = false; // 走过 onPause，恢复时需要重新开启视频
    /**
     * Last quality value passed to onNetworkQuality; the icon choice there reads it.
     */
    private int resultQuality;
    private Drawable drawable;

    // video
    public RelativeLayout videoControlBtn;
    private DoodleView doodleView; // 白板

    private PickImageWindow mHeaderPopWindow;

    private CourseModel mCourseModel; // 课程相关网络请求
    private TeacherModel mTeacherModel;
    private Chronometer avchatVideoTime;
    /**
     * Static and shared across instances; refreshView, onAudioToVideo and onVideoToAudio write it.
     * It decides whether the auto-hide timer hides the bar and whether fullscreen is set.
     */
    public static boolean isVideo = true;
    /**
     * Window averages, in bytes per second, handed to mSubmitSpeedRunnable and zeroed after
     * submission; they are distinct from the lower-case per-sample upSpeed and downSpeed.
     */
    private long UpSpeed = 0;
    private long DownSpeed = 0;
    /**
     * Smaller of the last up and down speeds in KB/s, passed on to setDrawable.
     */
    private float minSpeed;
    /**
     * Tracks whether the control bar is showing; it starts true, so initData schedules the first
     * auto-hide.
     */
    private boolean isShowInfo = true;

    /**
     * Call-duration chronometer, started in onCallEstablished; setDrawable also places the quality
     * icon to its left.
     */
    private Chronometer tvTime = null;
    private ImageView ivHead;
    private TextView tvTeacherName;

    private RelativeLayout gift_fl;
    private LinearLayout surface_big_ll;
    private ImageView surface_gift;

    protected GPUImage mGPUEffect;

    private TextView tvDisplaySpeed;

    private FrameLayout parentLayout;

    private byte[] nv21 = null;
    private byte[] nv211 = null;

    /**
     * Order id from the launch intent; referStatus replaces it with the next order id so that the
     * follow-up query asks about the next lesson.
     */
    private String orderDetailID;
    /**
     * Peer account from KEY_ACCOUNT, used for dialing, the notification and the IM user info
     * request.
     */
    private String receiverId;

    private String faceIconState = "0";//面部动画是否启用：0 关（默认），1 启用
    public String versionName;
    /**
     * Call type from KEY_CALL_TYPE, -1 when absent; for internal starts checkSource accepts only
     * the VIDEO or AUDIO values.
     */
    private int state;
    /**
     * Filled only for the broadcast-receiver source; it stays null on internal starts.
     */
    private AVChatData avChatData;

    /**
     * Time until class ends, passed straight to postDelayed and so treated as milliseconds; it
     * comes from the intent and is later refreshed by referStatus.
     */
    private long leftTime;
    /**
     * A value of 2 makes initPopuDialog schedule only the break notice and a status refresh.
     */
    private int nextStatus;
    /**
     * Message codes for uiHandler: 1, 3 and 5 select the class-over, three-minutes-over and break
     * dialogs.
     */
    private static int LeftTime = 1;
    private static int LeftThreeTime = 3;
    private static int LeftFiveTime = 5;
    private static final String ORDER_DETAIL_ID = "orderDetailId";

    /**
     * Extra keys shared by start, launch and the two parse methods; they must match on both sides.
     */
    private static final String KEY_ACCOUNT = "KEY_ACCOUNT";
    private static final String KEY_CALL_TYPE = "KEY_CALL_TYPE";
    private static final String KEY_IN_CALLING = "KEY_IN_CALLING";
    private static final String KEY_CALL_CONFIG = "KEY_CALL_CONFIG";
    private static final String KEY_LEFTTIME = "leftTime";
    private static final String KEY_NEXTSTATUS = "nextStatus";
    private static final String KEY_SOURCE = "source";
    private File mTempCropFile;
    private String filePath;
    private String fileName;
    /**
     * Request codes for onActivityResult; REQEST_CODE_ALBUM is the code used when the crop screen
     * is started from the image popup.
     */
    private static final int REQEST_CODE_CAMERA = 100;
    private static final int REQEST_CODE_ALBUM = 101;
    private FileUploadModel mFileUploadModel;
    private static final int PHOTO_REQUEST_CUT = 102;
    /**
     * One builder shared by the volume hint and the reminder dialogs; each show() builds a new
     * dialog from whatever title, message and buttons were last set on it.
     */
    private AlertDialog.Builder builder;
    private static final String ROOT_NAME = "UPLOAD_CACHE";
    /**
     * URL returned by the last successful image upload, forwarded to the peer as the background
     * picture.
     */
    private String url;
    /**
     * 聊天界面
     */
    private AVChatUI avChatUI;

    /**
     * Created during construction on the main thread, so every posted runnable and message runs
     * there. onDestroy clears its queue and sets it to null, and the queued runnables test for
     * null.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each branch first drops any still-queued copy of the runnable that sent this
            // message, for example one queued by a second initPopuDialog call, before showing its
            // dialog.
            if (msg.what == LeftTime) {
                uiHandler.removeCallbacks(leftTimeRunnable);
                noticeDialog("提示", "叮铃铃，下课时间到了", "知道了");
            } else if (msg.what == LeftThreeTime) {
                uiHandler.removeCallbacks(leftTime3Runnable);
                noticeDialog("提示", "叮铃铃，下课时间已超过3分钟", "知道了");
            } else if (msg.what == LeftFiveTime) {
                uiHandler.removeCallbacks(leftTime5Runnable);
                noticeDialog("提示", "课间时间到了，休息5分钟吧", "知道了");
            }
        }
    };

    /**
     * One-second traffic sampler started by initData: it computes per-second speeds from
     * TrafficStats deltas, shows them, and every 20th run posts an averaged report.
     */
    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // uiHandler is null after onDestroy, so a run queued earlier stops here and does not
            // reschedule.
            if (uiHandler == null) {
                return;
            } else {
                long endTime = android.os.SystemClock.elapsedRealtime();
                // Elapsed milliseconds since the previous sample; elapsedRealtime is monotonic, so
                // wall-clock changes do not distort it.
                long timeInterval = endTime - lastUpdateTime;
                long diffRx = Math.abs(TrafficStats.getTotalRxBytes()) - totalRxBytes;
                long diffTx = Math.abs(TrafficStats.getTotalTxBytes()) - totalTxBytes;

                // Avoids dividing by zero when two samples land in the same millisecond.
                if (timeInterval == 0) {
                    return;
                }

                // Bytes per millisecond scaled to bytes per second: 61440 bytes received over 1024
                // ms gives 61440 × 1000 / 1024 = 60000.
                downSpeed = Math.abs((diffRx * 1000) / timeInterval);
                upSpeed = Math.abs((diffTx * 1000) / timeInterval);
                

                // Each sample adds to the running total, and the report divides it by the 20
                // samples. Example: 20 samples of 60000 total 1200000 and report 60000.
                if (averageDownSpeed == 0) {
                    averageDownSpeed = downSpeed;
                } else {
                    averageDownSpeed += downSpeed;
                }


                if (averageUpSpeed == 0) {
                    averageUpSpeed = upSpeed;
                } else {
                    averageUpSpeed += upSpeed;
                }

                // Totals are re-read after the speeds are computed, so the next run measures only
                // traffic from this point on.
                totalRxBytes = Math.abs(TrafficStats.getTotalRxBytes());
                totalTxBytes = Math.abs(TrafficStats.getTotalTxBytes());

                lastUpdateTime = android.os.SystemClock.elapsedRealtime();
                numCount++;
                // Removing before reposting keeps at most one pending copy of the sampler in the
                // queue.
                uiHandler.removeCallbacks(mRunnable);
                // UpSpeed and DownSpeed are assigned before mSubmitSpeedRunnable is posted, so the
                // submission reads this window's averages; the sums are then cleared for the next
                // 20 samples.
                if (numCount == 20) {
                    numCount = 0;
                    UpSpeed = averageUpSpeed / 20;
                    DownSpeed = averageDownSpeed / 20;
                    uiHandler.post(mSubmitSpeedRunnable);
                    averageUpSpeed = 0;
                    averageDownSpeed = 0;
                }
                // Reposts itself every 1000 ms until onDestroy nulls the Handler.
                uiHandler.postDelayed(this, 1000);

                // Example: 30720 B/s up and 61440 B/s down give min(30.0, 60.0) = 30.0 KB/s.
                minSpeed = Math.min(upSpeed / KB_SIZE, downSpeed / KB_SIZE);
                // Both speeds go through format, so the units switch between B/s, KB/s and MB/s on
                // their own.
                tvDisplaySpeed.setText("发送:" + format(upSpeed) + "\n接收:" + format(downSpeed));
            }
        }
    };

    /**
     * Asks the backend whether the face/gift animation is enabled for this student and stores the
     * answer for showControlBtn.
     */
    private void getFaceIconState() {
        mTeacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback<FaceIconStateBeans>() {
            @Override
            public void onSuccess(FaceIconStateBeans response) {

                if (response != null) {
                    // Only the exact string "1" makes showControlBtn show surface_gift; any other
                    // value, including null, hides it.
                    faceIconState = response.getState();//面部动画是否启用：0 关(gone)，1 启用(visible)
                    if (!TextUtils.isEmpty(response.getAppVersion())) {
                        // versionName keeps its previous value when the response carries an empty
                        // version.
                        versionName = response.getAppVersion();
                    }
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {

            }

            @Override
            public void onNetFailure(Call call, Throwable t) {

            }

            @Override
            public void onReLogin() {

            }
        });

        HashMap mHashMap = new HashMap();
        mHashMap.put("function", "plGetFaceIconState");
        mHashMap.put("studentImId", StringUtil.getStringNumber(receiverId));
        mTeacherModel.getFaceIconState(mHashMap);
    }


    /**
     * Loads the peer's IM profile, hands it to avChatUI, and fills the header image and name.
     */
    public void getUseIMInfo() {
        mTeacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback<ImUserInfoBean>() {
            @Override
            public void onSuccess(ImUserInfoBean bean) {
                // A null or empty list leaves the header and avChatUI untouched.
                if (bean == null || bean.getList() == null || bean.getList().isEmpty()) {
                    return;
                }
                // Only the first entry is used, since the request names a single IM id.
                ImUserInfoBean.ListEntity mEntity = bean.getList().get(0);
                avChatUI.setImUserInfo(mEntity);
                if (tvTeacherName != null) {
                    if (!TextUtils.isEmpty(mEntity.getUrl())) {
                        // Glide shows ic_home_head while loading and on failure, then rounds the
                        // image with radius 20 and margin 1.
                        RequestBuilder<Drawable> builder = Glide.with(AVChatActivity.this).load(mEntity.getUrl());
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.drawable.ic_home_head)
                                .error(R.drawable.ic_home_head);
                        builder
                                .apply(options)
                                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(20, 1)))
                                .into(ivHead);
                    } else {
                        ivHead.setImageResource(R.drawable.ic_home_head);
                    }
                    tvTeacherName.setText(mEntity.getName());
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }

            @Override
            public void onNetFailure(Call call, Throwable t) {

            }

            @Override
            public void onReLogin() {

            }
        });
        HashMap map = new HashMap();
        map.put("function", "plGetImUserInfo");
        map.put("type", "student");
        map.put("code", "200");
        map.put("imIds", receiverId);
        mTeacherModel.getImUserInfo(map);

    }

    /**
     * A response counts as success only when the HTTP status is 200 and the body code is "0000"; a
     * non-empty returned URL is then sent to the peer through sendBackgroudPic.
     */
    FileUploadModel.FileUploadCallback myFileUploadCallback = new FileUploadModel.FileUploadCallback() {
        @Override
        public void fileUploadSuccess(Response<UploadImageBean> response) {
            if (response.code() == 200 && "0000".equals(response.body().getCode())) {
                UploadImageBean mUploadImageBean = response.body();
                url = mUploadImageBean.getData();
                if (!TextUtils.isEmpty(url)) {
                    avChatUI.sendBackgroudPic(url);
                }
            } else {
                // Any other response shows the HTTP message and status code in a toast; url is not
                // changed.
                Toast.makeText(AVChatActivity.this, "上传图像" + response.message() + "错误代码是：" + response.code(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void fileUploadFailed() {
            Toast.makeText(AVChatActivity.this, "网络问题....上传图像失败", Toast.LENGTH_SHORT).show();
        }
    };

    // 被叫方的应答：忙、拒绝、同意
    Observer<AVChatCalleeAckEvent> callAckObserver = new Observer<AVChatCalleeAckEvent>() {
        // Handles the callee's reply to an outgoing call: busy plays the busy tone and hangs up,
        // reject hangs up, and agree moves the UI into the video state.
        @Override
        public void onEvent(AVChatCalleeAckEvent ackInfo) {

            // Drops acks that arrive before AVChatData is set or that belong to a different chat
            // id.
            if (avChatUI.getAvChatData() == null || avChatUI.getAvChatData().getChatId() != ackInfo.getChatId()) {
                return;
            }
            if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_BUSY) {
                AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.PEER_BUSY);
                avChatUI.hangUp(2);
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_REJECT) {
                avChatUI.hangUp(2);
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
                // This sets AVChatUI's own flag and camera-switch permission; the activity's
                // isCallEstablished stays false until onCallEstablished.
                avChatUI.isCallEstablish.set(true);
                AVChatActivity.this.avChatUI.canSwitchCamera = true;
                avChatUI.onCallStateChange(CallStateEnum.VIDEO);
            }
        }
    };

    /**
     * Called back by AVChatUI to close the screen; the finish override marks it as user-initiated
     * so onStop posts no calling notification.
     */
    @Override
    public void uiExit() {
        finish();
    }

    /**
     * Stores the mode in the static isVideo first, so that later timers see it even when the bar
     * is left alone before the call is connected.
     */
    @Override
    public void refreshView(boolean isVideo) {
        AVChatActivity.isVideo = isVideo;
        if (!isCallEstablished) {
            return;
        }
        if (isVideo) {
            hiddenControlBtn();
        } else {
            showControlBtn();
        }
    }

    /**
     * Opens the image popup anchored at the given view.
     */
    @Override
    public void videoSwitchGraffiti(View view) {
        popuWindowShow(view);
    }

    /**
     * 呼叫超时：仍未接通则本地挂断
     */
    Runnable timeoutRunnable = new Runnable() {
        // Posted for 45 s by registerNetCallObserver; onCallEstablished removes it, and the flag
        // check covers a run that is already in progress.
        @Override
        public void run() {
            if (!isCallEstablished) {
                // 本地挂断电话
                if (mIsInComingCall) {
                    // Only an unanswered incoming call raises the missed-call notification.
                    activeMissCallNotifier();
                }
                ToastUtil.getInstance().toastView(AVChatActivity.this, "学生取消了通话");
                avChatUI.hangUp(20);
            }
        }
    };

    /**
     * 通话质量
     *
     * @param account       用户id
     * @param resultQuality 通话信号质量
     * @param avChatNetworkStats 具体信息
     */
    @Override
    public void onNetworkQuality(String account, int resultQuality, AVChatNetworkStats avChatNetworkStats) {
        // Ignores quality reports once avChatUI.destroyRTC is set.
        if (avChatUI.destroyRTC) {
            return;
        }

        this.resultQuality = resultQuality;
        // Icons change only while the static AVChatUI.VEDIO_STATE is true.
        if (AVChatUI.VEDIO_STATE) {
            // Mapping: 2 or more and -1 give phone_leve1, 1 gives phone_leve2, and 0 or any other
            // negative value gives phone_leve3; for example 3 selects leve1 and -2 selects leve3.
            if (this.resultQuality >= 2) {
                drawable = getResources().getDrawable(R.drawable.phone_leve1);
                setDrawable(drawable, 0, minSpeed);
            } else if (this.resultQuality == 1) {
                drawable = getResources().getDrawable(R.drawable.phone_leve2);
                setDrawable(drawable, View.INVISIBLE, minSpeed);
            } else if (resultQuality == -1) {
                drawable = getResources().getDrawable(R.drawable.phone_leve1);
                setDrawable(drawable, 0, minSpeed);
            } else {
                drawable = getResources().getDrawable(R.drawable.phone_leve3);
                setDrawable(drawable, View.INVISIBLE, minSpeed);
            }
        }
    }

    /**
     * 本地来电时自动挂断
     */
    Observer<Integer> autoHangUpForLocalPhoneObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer integer) {
            // The report is sent before hangUp starts tearing down the call.
            saveUserLogo(15);
            avChatUI.hangUp(20);
        }
    };

    /**
     * 通话建立完成，成功进入通话
     */
    @Override
    public void onCallEstablished() {
        // Runs when the SDK reports the call connected: it stops the timeout, starts the timers,
        // brings up the local video, and begins the class-reminder flow.
        LG.d(TAG, "onCallEstablished");
        isCallEstablished = true;
        uiHandler.removeCallbacks(timeoutRunnable);
        AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.DUDU);
        // An existing time base is kept, so a repeated callback does not reset the shared call
        // start time.
        if (avChatUI.getTimeBase() == 0) {
            avChatUI.setTimeBase(SystemClock.elapsedRealtime());
        }
        // The camera is released before initLocalSurfaceView sets up the local surface, and
        // startVideoPreview runs only after that.
        avChatUI.releaseCamera();
        if (isCallEstablished) {
            // The visible duration counts from this moment, not from when the screen opened.
            tvTime.setBase(SystemClock.elapsedRealtime());
            tvTime.start();
        }
        avChatUI.initLocalSurfaceView();
        avChatUI.onCallStateChange(CallStateEnum.VIDEO);
        AVChatManager.getInstance().startVideoPreview();

        // referStatus may schedule the class-end dialogs, and startTimer arms the 6 s auto-hide of
        // the control bar.
        referStatus(orderDetailID);
        startTimer(6000);
    }


    /**
     * 设备事件报告
     *
     * @param code 事件ID
     * @param desc 事件信息
     */
    @Override
    public void onDeviceEvent(int code, String desc) {
        // Three event codes get handling here; all other codes are only logged.
        LG.d(TAG, "onDeviceEvent -> code" + code + " desc = " + desc);
        // The volume hint appears when the call volume is at most half the maximum, with integer
        // division: a maximum of 7 gives 3, so volumes 0 to 3 trigger it.
        if (code == 3005) {
            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            int currentVolume = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            LogUtils.LOGE("通话音量", currentVolume + "==" + maxVolume);
            if (currentVolume <= maxVolume / 2) {
                // builder is created in initData, so the check only matters for an event that
                // arrives before then.
                if (builder != null) {
                    builder.setTitle("提示").setMessage(
                            "当前通话音量较小，请您调节音量，以免影响上课质量").setPositiveButton("知道了",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("", null).show();
                }
            }
        }

        // Neither this dialog nor the next can be cancelled with back or an outside tap; their
        // only button ends the call through avChatUI.onHangUp.
        if (code == 3002) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("你的麦克风被其他应用占用，请重启手机恢复。")
                    .setCancelable(false)
                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            avChatUI.onHangUp();
                        }
                    }).show();
        }

        if (code == 1002) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("你的摄像头被其他应用占用，请重启手机恢复。")
                    .setCancelable(false)
                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            avChatUI.onHangUp();
                        }
                    }).show();
        }
    }

    /**
     * 第一帧渲染完成，界面显示
     *
     * @param account
     */
    @Override
    public void onFirstVideoFrameRendered(String account) {
        LG.d(TAG, "onFirstVideoFrameRendered -> user" + account);
    }

    /**
     * 视频帧分辨率变化
     *
     * @param account
     * @param width
     * @param height
     * @param rotate
     */
    @Override
    public void onVideoFrameResolutionChanged(String account, int width, int height, int rotate) {
        LG.d(TAG, "onVideoFrameResolutionChanged===width-->" + width + ",,,height-->" + height);
    }

    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
        LG.d(TAG, "onAudioFrameFilter -> AVChatAudioFrame" + frame);
        return true;
    }

    /**
     * @param speakers
     * @param mixedEnergy
     */
    @Override
    public void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {
        LG.d(TAG, "onReportSpeaker -> speakers" + speakers + "  mixedEnergy = " + mixedEnergy);
    }

    /**
     * 背景音乐回调
     *
     * @param event
     */
    @Override
    public void onAudioMixingEvent(int event) {
        LG.d(TAG, "onAudioMixingEvent -> event" + event);
    }

    /**
     * 直播回调
     *
     * @param code
     */
    @Override
    public void onLiveEvent(int code) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void callComing(AVChatData avChatData, String chatType) {
    }

    /*********************** 增值业务 ***************************/

    @Override
    public void onProtocolIncompatible(int status) {
        LG.d(TAG, "onProtocolIncompatible -> status" + status);
    }

    /**
     * 与音视频服务器断开连接
     * @param code 断开原因
     */
    @Override
    public void onDisconnectServer(int code) {
        // Only plays the sound; the call is not hung up on this path.
        AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.DUDU);
        LG.d(TAG, "onDisconnectServer ->");
    }

    /**
     * 音视频连接状况回调
     * @param code 如果成功则是200。
     */
    @Override
    public void onJoinedChannel(int code, String audioFile, String videoFile, int elapsed) {
        LG.d(TAG, "onJoinedChannel -> code = " + code + "  audioFile = " + audioFile + " videoFile =  " + videoFile);

        // The join result code decides whether the call continues or is closed.
        handleWithConnectServerResult(code);
    }

    /**
     * 离开频道回调
     */
    @Override
    public void onLeaveChannel() {
        LG.d(TAG, "onLeaveChannel -> ");
    }

    /**
     * 有用户离开当前连接
     *
     * @param account 用户名
     * @param event   -1 离开连接
     */
    @Override
    public void onUserLeave(final String account, int event) {
        LG.d(TAG, "onUserLeave -> " + account);
        // Only event -1 is acted on; any other value is only logged.
        if (event == -1) {
            // Hangs up only for a connected call, and skips it once avChatUI.destroyRTC is set, so
            // a teardown already under way is not repeated.
            if (isCallEstablished && !avChatUI.destroyRTC) {
                avChatUI.hangUp(2);
            }
        }
    }

    @Override
    public void onUserJoined(String account) {
        LG.d(TAG, "onUserJoin -> " + account);
        // The account must be stored first, because the remote surface is created from
        // getVideoAccount.
        avChatUI.setVideoAccount(account);
        avChatUI.initRemoteSurfaceView(avChatUI.getVideoAccount());
    }

    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame avChatVideoFrame, boolean isRenderedAlready) {
        return true;
    }

    private Bitmap rotateBitmap(Bitmap origin, float alpha) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(alpha);
        // 围绕原地进行旋转
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        if (newBM.equals(origin)) {
            return newBM;
        }
        origin.recycle();
        return newBM;
    }

    @Override
    public boolean onVideoFrameFilter(VideoFrame videoFrame, VideoFrame[] videoFrames, VideoFilterParameter videoFilterParameter) {
        return false;
    }


    @Override
    public void onTakeSnapshotResult(String account, boolean success, String file) {
        LG.d(TAG, "onTakeSnapshotResult -> account = " + account + "  success = " + success + " file =  " + file);
    }

    @Override
    public void onAudioRecordingCompletion(String file) {
        LG.d(TAG, "onAudioRecordingCompletion -> s = " + file);
    }

    @Override
    public void onAVRecordingCompletion(String account, String file) {
        LG.d(TAG, "onAVRecordingCompletion -> s = " + account + "  s1 = " + file);
    }

    @Override
    public void onAudioDeviceChanged(int device, Set<Integer> availables, boolean isHotPlug) {

    }

    /**
     * 网络连接类型变化
     * @param track
     */
    @Override
    public void onConnectionTypeChanged(int track) {
        // Each change of connection type re-applies the VIDEO call state in the UI.
        avChatUI.onCallStateChange(CallStateEnum.VIDEO);
        LG.d(TAG, "onConnectionTypeChanged -> netType = " + track);
    }

    @Override
    public void onAVRecordingStart(String account, String file) {

    }

    @Override
    public void onAudioRecordingStart(String file) {

    }

    @Override
    public void onLowStorageSpaceWarning(long availableSize) {
        LG.d(TAG, "onLowStorageSpaceWarning -> l = " + availableSize);
    }

    @Override
    public void onFirstVideoFrameAvailable(String account) {
        LG.d(TAG, "onFirstVideoFrameAvailable -> account = " + account);
    }

    @Override
    public void onVideoFpsReported(String account, int fps) {
        LG.d(TAG, "onVideoFpsReported -> account = " + account + "  fps = " + fps);
        // 对方的 fps 为 0，表示网络不佳
        if (!TextUtils.equals(account, DemoCache.getAccount())) {
            if (fps == 0) {
                avChatUI.isNetworkAvailable.set(false);
            } else {
                avChatUI.isNetworkAvailable.set(true);
            }
        }
    }


    @Override
    public void onSessionStats(AVChatSessionStats sessionStatus) {

    }
    /******************************** 视频 ****************************************/

    @Override
    public void onPublishVideoResult(int code) {

    }

    @Override
    public void onUnpublishVideoResult(int code) {

    }

    @Override
    public void onRemotePublishVideo(String account, int[] state) {

    }

    @Override
    public void onRemoteUnpublishVideo(String account) {

    }

    @Override
    public void onSubscribeAudioResult(int code) {

    }

    @Override
    public void onSubscribeVideoResult(String account, int code, int type) {

    }

    @Override
    public void onUnsubscribeAudioResult(int code) {

    }

    @Override
    public void onUnsubscribeVideoResult(String account, int code, int type) {

    }

    @Override
    public void onAudioEffectPreload(int effectId, int code) {

    }

    @Override
    public void onAudioEffectPlayEvent(int effectId, int event) {

    }

    @Override
    public void onAudioMixingProgressUpdated(long current, long total) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags and requestWindowFeature come before super.onCreate and setContentView,
        // because a window feature can't be requested after content is added.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        super.onCreate(savedInstanceState);
        // needFinish is still true unless start or launch ran, so a recreated or stray instance
        // closes at once; checkSource also parses the intent fields used later.
        if (needFinish || !checkSource()) {
            finish();
            return;
        }
        View root = LayoutInflater.from(this).inflate(R.layout.avchat_activity, null);
        setContentView(root);
        // initView must run before initData, which attaches the click listener to parentLayout and
        // reads the other views.
        initView(root);
        initData(root);
    }

    private void initView(View root) {
        parentLayout = (FrameLayout) root.findViewById(R.id.parentLayout);
        // Views are found through their enclosing containers, so ids are looked up only within
        // those sections.
        tvDisplaySpeed = (TextView) root.findViewById(R.id.avchat_video_layout).findViewById(R.id.tv_display_speed);
        avchatVideoTime = (Chronometer) root.findViewById(R.id.avchat_video_layout)
                .findViewById(R.id.avchat_video_top_control).findViewById(R.id.avchat_video_time);
        videoControlBtn = (RelativeLayout) root.findViewById(R.id.avchat_video_layout)
                .findViewById(R.id.avchat_video_top_control).findViewById(R.id.rl_switch_mode_layout);
        surface_big_ll = (LinearLayout) root.findViewById(R.id.avchat_surface_layout).findViewById(R.id.surface_big_ll);
        surface_gift = (ImageView) root.findViewById(R.id.avchat_surface_layout).findViewById(R.id.surface_gift);
        gift_fl = (RelativeLayout) root.findViewById(R.id.avchat_surface_layout).findViewById(R.id.gift_fl);
        tvTime = (Chronometer) root.findViewById(R.id.avchat_video_layout).findViewById(R.id.avchat_video_top_control)
                .findViewById(R.id.tv_time);
        netTip = (TextView) root.findViewById(R.id.avchat_video_layout).findViewById(R.id.avchat_video_top_control)
                .findViewById(R.id.net_tip);
        ivHead = (ImageView) root.findViewById(R.id.avchat_video_layout).findViewById(R.id.avchat_video_top_control)
                .findViewById(R.id.iv_head);
        tvTeacherName = (TextView) root.findViewById(R.id.avchat_video_layout)
                .findViewById(R.id.avchat_video_top_control).findViewById(R.id.tv_teacher_name);
        // The first listener opens the crop screen with REQEST_CODE_ALBUM, the second pauses video
        // through avChatUI, and the third only closes the popup.
        mHeaderPopWindow = new PickImageWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cropIntent = new Intent(AVChatActivity.this, SimpleCropActivity.class);
                startActivityForResult(cropIntent, REQEST_CODE_ALBUM);
                mHeaderPopWindow.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avChatUI.onPauseVideo();
                mHeaderPopWindow.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeaderPopWindow.dismiss();
            }
        });
    }

    /**
     * Builds the models and AVChatUI, starts the call in the right direction, registers observers
     * (which also starts the 45 s timeout), and starts the speed sampler, the notifier and the
     * backend queries.
     */
    private void initData(View root) {
        builder = new AlertDialog.Builder(this);
        intent = getIntent();
        mFileUploadModel = new FileUploadModel();
        mCourseModel = new CourseModel();
        mTeacherModel = new TeacherModel();
        // A missing extra counts as an outgoing call.
        mIsInComingCall = intent.getBooleanExtra(KEY_IN_CALLING, false);
        avChatUI = new AVChatUI(this, this, root, this);
        // If AVChatUI cannot initialize, the screen closes before any observer or timer is
        // registered.
        if (!avChatUI.initiation()) {
            finish();
            return;
        }
        // avChatData is null for internal starts, so AVChatUI receives null there.
        avChatUI.setAvChatData(avChatData);
        if (mIsInComingCall) {
            inComingCalling();
        } else {
            outgoingCalling();
        }
        registerNetCallObserver(true);
        // Only launch puts these extras; after start, leftTime stays 0 and nextStatus stays 0.
        if (intent.hasExtra(KEY_LEFTTIME)) {
            leftTime = intent.getLongExtra(KEY_LEFTTIME, 0);
        }
        if (intent.hasExtra(KEY_NEXTSTATUS)) {
            nextStatus = intent.getIntExtra(KEY_NEXTSTATUS, -1);
        }
        // Baseline totals are taken just before the first sample is posted, so the first speed
        // covers about one second.
        totalRxBytes = Math.abs(TrafficStats.getTotalRxBytes());
        totalTxBytes = Math.abs(TrafficStats.getTotalTxBytes());
        lastUpdateTime = android.os.SystemClock.elapsedRealtime();
        uiHandler.postDelayed(mRunnable, 1000);
        notifier = new AVChatNotification(this);
        // Falls back to the AVChatData account when receiverId is null; for internal starts,
        // avChatData is null, so this relies on receiverId being present.
        notifier.init(receiverId != null ? receiverId : avChatData.getAccount());
        isCallEstablished = false;
        // isShowInfo is true at this point, so the first auto-hide is always scheduled here.
        if (isShowInfo) {
            startTimer(6000);
        }
        // 点击画面切换控制栏的显示/隐藏
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps toggle the bar only after the call is connected and in video mode, and
                // rapid repeat taps are ignored through ClickUtil.
                if (!ClickUtil.isFastClick() && isCallEstablished && isVideo) {
                    if (isShowInfo) {
                        hiddenControlBtn();
                    } else {
                        showControlBtn();
                    }
                }
            }
        });
        // The upload callback is registered before any upload can start from onActivityResult.
        mFileUploadModel.putCallback(FileUploadModel.FileUploadCallback.class, myFileUploadCallback);
        getUseIMInfo();
        getFaceIconState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        avChatUI.pauseVideo();

        // Marks the pause so that onResume resumes video only after a real pause, not on the first
        // resume after creation.
        hasOnpause = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Shows the ongoing-call notification when the screen leaves view, unless finish() has
        // already been called.
        activeCallingNotifier();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ongoing-call notification is removed whenever the screen returns.
        cancelCallingNotifier();
        if (hasOnpause) {
            avChatUI.resumeVideo();
            hasOnpause = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The "isCustom" setting is cleared whenever this screen is destroyed, so it applies only
        // to the current call.
        CaiboSetting.setBooleanAttr("isCustom", false);
        // A connected call that AVChatUI has not torn down yet is hung up here.
        if (isCallEstablished && avChatUI != null && !avChatUI.destroyRTC) {
            avChatUI.hangUp(2);
        }
        // Unregistering also removes the pending 45 s timeout.
        registerNetCallObserver(false);
        cancelCallingNotifier();
        if (uiHandler != null) {
            // Removes every queued runnable and message; the Handler is then nulled, so mRunnable
            // and mSubmitSpeedRunnable stop when run.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        isCallEstablished = false;
        // Restored so that the next instance closes unless start or launch clears it again.
        needFinish = true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the image popup, then the student state view, and only after that ends
        // a connected call.
        if (mHeaderPopWindow != null && mHeaderPopWindow.mPopupWindow.isShowing()) {
            mHeaderPopWindow.dismiss();
            return;
        }

        if (avChatUI != null && avChatUI.avChatSurface != null && avChatUI.avChatSurface.student_avchat_state != null && avChatUI.avChatSurface.student_avchat_state.getVisibility() == View.VISIBLE) {
            avChatUI.avChatSurface.student_avchat_state.setVisibility(View.GONE);
            return;
        }

        // Before the call connects, back does nothing beyond the steps above, so the screen stays
        // open.
        if (isCallEstablished) {
            avChatUI.onHangUp();
        }
    }

    /**
     * ***************************** 音视频切换 ************************************
     */

    private void handleCallControl(AVChatControlEvent notification) {
        // Maps the peer's control command byte to an action; unlisted commands are ignored.
        byte control = notification.getControlCommand();
        switch (control) {
            // 6 switches to video, 7 returns the UI to audio with a rejection toast, and 8 records
            // audio mode.
            case 6:
                onAudioToVideo();

                break;
            case 7:
                avChatUI.onCallStateChange(CallStateEnum.AUDIO);
                Toast.makeText(this, R.string.avchat_switch_video_reject, Toast.LENGTH_SHORT).show();
                break;
            case 8:
                onVideoToAudio();
                break;
            case 13:
                Toast.makeText(this, "对方开始了通话录制", Toast.LENGTH_SHORT).show();
                break;
            case 14:
                Toast.makeText(this, "对方结束了通话录制", Toast.LENGTH_SHORT).show();
                break;

            // 4 and 3 turn the peer's video display off and on, each with a toast.
            case 4:
                ToastUtil.getInstance().showToast(this, "学生切到后台了！");
                avChatUI.peerVideoOff();
                break;
            case 3:
                ToastUtil.getInstance().showToast(this, "学生切到前台了！");
                avChatUI.peerVideoOn();
                break;

            // 5 moves the UI into the incoming audio-to-video state, accepts, and then switches to
            // video.
            case 5:
                avChatUI.onCusCallStateChange(CallStateEnum.INCOMING_AUDIO_TO_VIDEO);
                avChatUI.onReceive();
                onAudioToVideo();
                break;
            default:
                break;
        }
    }

    private void onAudioToVideo() {
        // isVideo is set before the UI switch, so auto-hide and fullscreen treat the call as video
        // from here on.
        isVideo = true;
        avChatUI.onAudioToVideo();
        avChatUI.initAllSurfaceView(avChatUI.getVideoAccount());
    }

    private void onVideoToAudio() {
        isVideo = false;

    }

    private void activeCallingNotifier() {
        // Nothing is posted once finish() has set isUserFinish.
        if (notifier != null && !isUserFinish) {
            notifier.activeCallingNotification(true);
        }
    }

    private void cancelCallingNotifier() {
        if (notifier != null) {
            notifier.activeCallingNotification(false);
        }
    }

    private void activeMissCallNotifier() {
        if (notifier != null) {
            notifier.activeMissCallNotification(true);
        }
    }

    @Override
    public void finish() {
        // Marks the exit as user-initiated before the activity finishes, which keeps onStop from
        // posting the calling notification.
        isUserFinish = true;
        super.finish();
    }

    /**
     * 服务器连通回调，如果成功则是200。
     */
    protected void handleWithConnectServerResult(int result) {
        LG.d(TAG, "result code->" + result);

        // Only 200 continues the call; 401 and 417 close sessions with different codes but no
        // hang-up or toast, and 101 and all other codes show a toast and hang up.
        if (result == 200) {
            LG.d(TAG, "onConnectServer success");
        } else {
            if (result == 101) {
                ToastUtil.getInstance().showToast(this, "您的网络不佳,请切换网络试试");
                avChatUI.hangUp(20);
            } else if (result == 401) {
                avChatUI.closeSessions(10);
            } else if (result == 417) {
                avChatUI.closeSessions(14);
            } else {
                avChatUI.closeSessions(10);
                ToastUtil.getInstance().showToast(this, "连接服务器错误,请切换网络试试");
                avChatUI.hangUp(20);
            }
        }
    }

    /**
     * 注册/注销网络通话相关监听
     */
    private void registerNetCallObserver(boolean register) {
        // 监听user status change
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
        // 监听后的回调处理
        AVChatManager.getInstance().observeAVChatState(this, register);
        // 监听被叫方的应答
        AVChatManager.getInstance().observeCalleeAckNotification(callAckObserver, register);
        // 监听是否有音视频切换
        AVChatManager.getInstance().observeControlNotification(callControlObserver, register);
        // 监听是否有对方挂断
        AVChatManager.getInstance().observeHangUpNotification(callHangupObserver, register);

        // 监听通话中，其它端是否处理该通话
        AVChatManager.getInstance().observeOnlineAckNotification(onlineAckObserver, register);

        // 维护一个超时任务：45秒内仍未接通，则走挂断逻辑
        if (register) {
            // The same flag starts or cancels the 45 s timeout; the Handler check covers a call
            // after onDestroy nulled it.
            if (uiHandler != null) {
                uiHandler.postDelayed(timeoutRunnable, 45000);
            }
        } else {
            if (uiHandler != null) {
                uiHandler.removeCallbacks(timeoutRunnable);
            }
        }

        // Local phone-call hang-up is registered and removed together with the SDK observers.
        PhoneCallStateObserver.getInstance().observeAutoHangUpForLocalPhone(autoHangUpForLocalPhoneObserver, register);
    }

    /**
     * 用户状态变化
     * * 当手机网络切换时，状态会改变
     */
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        // Reacts to IM login status: being kicked out forces a logout and opens the login screen,
        // and every status update sets the shared online flag and may report it.
        @Override
        public void onEvent(StatusCode code) {
            // Only statuses that will not log in again automatically lead to a logout or a
            // hang-up.
            if (code.wontAutoLogin()) {
                if (code.getValue() == StatusCode.KICK_BY_OTHER_CLIENT.getValue()) {
                    Toast.makeText(AVChatActivity.this, "当前账户在其他设备登录...", Toast.LENGTH_SHORT).show();
                    CaiboApp.getInstance().doLandOut();
                    CaiboSetting.setStringAttr("jsession_id", "");
                    CaiboSetting.setStringAttr("pass_word", "");
                    Intent intent = new Intent(AVChatActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else if (code.getValue() == StatusCode.KICKOUT.getValue()) {
                    // A KICKOUT status logs out only when a session id is still stored, so a
                    // second KICKOUT after logout does nothing here.
                    if (!TextUtils.isEmpty(CaiboSetting.getStringAttr("jsession_id"))) {
                        Toast.makeText(AVChatActivity.this, "当前账户在其他设备登录...", Toast.LENGTH_SHORT).show();
                        CaiboApp.getInstance().doLandOut();
                        CaiboSetting.setStringAttr("jsession_id", "");
                        CaiboSetting.setStringAttr("pass_word", "");
                        Intent intent = new Intent(AVChatActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }

                // A connected call is ended for any non-auto-login status, whether or not the
                // branches above matched.
                if (isCallEstablished && !avChatUI.destroyRTC) {
                    avChatUI.hangUp(20);
                }
            }

            // Each status sets CaiboApp.isOnline: 3 for broken network or not logged in, 2 while
            // connecting or logging in, and 1 once logged in; the first four also send a
            // saveUserLogo report.
            if (code == StatusCode.NET_BROKEN) {
                CaiboApp.isOnline = 3;
                ToastUtil.getInstance().showToast(AVChatActivity.this, "当前网络不可用");
                saveUserLogo(10);
            } else if (code == StatusCode.UNLOGIN) {
                CaiboApp.isOnline = 3;
                saveUserLogo(10);
            } else if (code == StatusCode.CONNECTING) {
                CaiboApp.isOnline = 2;
                saveUserLogo(9);
            } else if (code == StatusCode.LOGINING) {
                CaiboApp.isOnline = 2;
                saveUserLogo(9);
            } else if (code == StatusCode.LOGINED) {
                // On login, the stored IM account and token are copied into DemoCache and
                // Preferences.
                CaiboApp.isOnline = 1;
                DemoCache.setAccount(CaiboSetting.getStringAttr("imId"));
                Preferences.saveUserAccount(CaiboSetting.getStringAttr("imId"));
                Preferences.saveUserToken(CaiboSetting.getStringAttr("imToken"));
            }
        }
    };

    /**
     * 通话过程中，收到对方挂断电话
     */
    Observer<AVChatCommonEvent> callHangupObserver = new Observer<AVChatCommonEvent>() {
        // Handles the peer's hang-up: with "isCustom" set, a dialog ends the call when confirmed,
        // otherwise a toast is shown and the call ends 500 ms later.
        @Override
        public void onEvent(AVChatCommonEvent avChatHangUpInfo) {

            // On the dialog path the hang-up runs only from the dialog button, and noticeDisDialog
            // shows that dialog only while this screen is in the foreground.
            if (CaiboSetting.getBooleanAttr("isCustom", false)) {
                noticeDisDialog("提示", "对方已结束", "确定");
            } else {
                if (isCallEstablished) {
                    ToastUtil.getInstance().toastView(AVChatActivity.this, "对方已挂断");
                } else {
                    ToastUtil.getInstance().toastView(AVChatActivity.this, "学生取消了通话");
                }

                // The 500 ms delay lets the toast show before hangUp starts tearing down the call.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hangUp();
                    }
                }, 500);
            }
        }
    };

    /**
     * 通话过程中，对方的控制指令
     */
    Observer<AVChatControlEvent> callControlObserver = new Observer<AVChatControlEvent>() {
        @Override
        public void onEvent(AVChatControlEvent netCallControlNotification) {
            handleCallControl(netCallControlNotification);
        }
    };

    /**
     * 通话已在其它端被接听或拒绝
     */
    Observer<AVChatOnlineAckEvent> onlineAckObserver = new Observer<AVChatOnlineAckEvent>() {
        @Override
        public void onEvent(AVChatOnlineAckEvent ackInfo) {
            // Client types 1, 2, 16 and 4 get a name for the toast; any other type gets no toast.
            int client = ackInfo.getClientType();
            String clientName = null;
            switch (client) {
                case 1:
                    clientName = "Android";
                    break;
                case 2:
                    clientName = "iOS";
                    break;
                case 16:
                    clientName = "Web";
                    break;
                case 4:
                    clientName = "Windows";
                    break;
            }
            if (clientName != null) {
                String option = ackInfo.getEvent() == AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE ? "接听！" : "拒绝！";
                Toast.makeText(AVChatActivity.this, "通话已在" + clientName + "端被" + option, Toast.LENGTH_SHORT).show();
            }
            // Sessions are closed here for every client type, whether or not a name was found.
            avChatUI.closeSessions(-1);
        }
    };

    /**
     * Parses the intent for the given source and decides whether the screen may open; unknown and
     * notification sources are refused.
     */
    private boolean checkSource() {
        switch (getIntent().getIntExtra(KEY_SOURCE, FROM_UNKNOWN)) {
            case FROM_BROADCASTRECEIVER:
                parseIncomingIntent();
                return true;
            case FROM_INTERNAL:
                parseOutgoingIntent();
                // An internal start is accepted only with a VIDEO or AUDIO call type; a missing
                // type, read as -1, closes the screen.
                if (state == AVChatType.VIDEO.getValue() || state == AVChatType.AUDIO.getValue()) {
                    return true;
                }
                return false;
            case FROM_UNKNOWN:
                return false;

        }
        return false;
    }

    /**
     * The incoming path also reads AVChatData and the order id, which only launch puts into the
     * intent.
     */
    private void parseIncomingIntent() {
        receiverId = getIntent().getStringExtra(KEY_ACCOUNT);
        state = getIntent().getIntExtra(KEY_CALL_TYPE, -1);
        avChatData = (AVChatData) getIntent().getSerializableExtra(AVCHATDATA);
        orderDetailID = getIntent().getStringExtra(ORDER_DETAIL_ID);
    }

    /**
     * Outgoing starts carry only the account and the call type.
     */
    private void parseOutgoingIntent() {
        receiverId = getIntent().getStringExtra(KEY_ACCOUNT);
        state = getIntent().getIntExtra(KEY_CALL_TYPE, -1);
    }

    /**
     * 初始化被叫（响铃，显示来电界面。）
     */
    private void inComingCalling() {
        // 呼入请求
        avChatUI.inComingCalling(receiverId);
    }

    /**
     * 初始化主叫（拨打，显示拨打界面。）
     */
    private void outgoingCalling() {
        // Without a network the screen closes before dialing, although initData goes on to
        // register observers afterwards.
        if (!NetworkUtil.isNetAvailable(this)) {
            Toast.makeText(this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // 拨打通话请求
        avChatUI.outGoingCalling(receiverId, AVChatType.typeOfValue(state));
    }

    /**
     * ************************* 下课提醒 ***************************
     */

    private void initPopuDialog() {
        // Schedules the class-end dialogs relative to leftTime; it returns if the Handler was
        // already nulled by onDestroy.
        if (uiHandler == null) {
            return;
        }
        // Example: with leftTime 600000 and a nextStatus other than 2, dialogs appear after 10, 13
        // and 15 minutes; with nextStatus 2, the break dialog appears at 10 minutes and
        // referStatus runs again at 15.
        if (nextStatus == 2) {
            uiHandler.postDelayed(leftTime5Runnable, leftTime);
            uiHandler.postDelayed(getNextStatusRunnable, leftTime + 300000); // 5分钟后查询下一节课
        } else {
            uiHandler.postDelayed(leftTimeRunnable, leftTime); // 下课时间到
            uiHandler.postDelayed(leftTime3Runnable, leftTime + 180000); // 超过3分钟
            uiHandler.postDelayed(leftTime5Runnable, leftTime + 300000); // 超过5分钟
        }
    }

    /**
     * Sleeps 10 ms on the main thread, then sends the code that uiHandler turns into the
     * class-over dialog; the null check covers a run after onDestroy.
     */
    Runnable leftTimeRunnable = new Runnable() {
        public void run() {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(LeftTime);
            }
        }
    };

    /**
     * Same pattern as leftTimeRunnable, but it sends the three-minutes-over code.
     */
    Runnable leftTime3Runnable = new Runnable() {
        public void run() {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(LeftThreeTime);
            }
        }
    };

    /**
     * Same pattern, but it sends the break-time code.
     */
    Runnable leftTime5Runnable = new Runnable() {
        public void run() {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(LeftFiveTime);
            }
        }
    };

    /**
     * Queries the order again with orderDetailID, which referStatus has already changed to the
     * next order, so each query can schedule the next round.
     */
    Runnable getNextStatusRunnable = new Runnable() {
        public void run() {
            referStatus(orderDetailID);
        }
    };

    /***************
     * Pop 处理 *
     */

    private void hangUp() {
        // Ends the call, removes the ongoing-call notification, and leaves a missed-call
        // notification for an incoming call that was never connected.
        avChatUI.hangUp(2);
        // 取消 响铃和通知
        cancelCallingNotifier();
        if (mIsInComingCall && !isCallEstablished) {
            activeMissCallNotifier();
        }
    }

    // 下课提示
    private void noticeDialog(String title, String message, String not) {
        // Shows a one-button reminder; when the screen is not in the foreground the reminder is
        // dropped, not deferred.
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }

        if (!ActivityUtil.isForeground(this, this.getComponentName().getClassName())) {
            return;
        }

        if (builder != null) {
            builder.setTitle(title).setMessage(message).setPositiveButton(not, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    // 对方结束通话的提示，确认后挂断
    private void noticeDisDialog(String title, String message, String not) {
        // As noticeDialog, but the button also runs the same hang-up steps as hangUp before
        // closing the dialog.
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }

        if (!ActivityUtil.isForeground(this, this.getComponentName().getClassName())) {
            return;
        }

        if (builder != null) {
            builder.setTitle(title).setMessage(message).setPositiveButton(not, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    avChatUI.hangUp(2);
                    // 取消 响铃和通知
                    cancelCallingNotifier();
                    if (mIsInComingCall && !isCallEstablished) {
                        activeMissCallNotifier();
                    }
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * ************************* 连接建立后的处理 ********************************
     */
    private void showControlBtn() {
        // Shows the bar, leaves fullscreen, and restarts the 6 s auto-hide so that only one timer
        // is pending.
        videoControlBtn.setVisibility(View.VISIBLE);
        isShowInfo = true;
        surface_big_ll.setVisibility(View.VISIBLE);
        // The gift icon is visible only when the backend reported face state "1"; gift_fl is
        // always hidden here.
        if (TextUtils.equals(faceIconState, "1")) {
            surface_gift.setVisibility(View.VISIBLE);
        } else {
            surface_gift.setVisibility(View.GONE);
        }
        gift_fl.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (mShowRunnable != null) {
            uiHandler.removeCallbacks(mShowRunnable);
        }
        startTimer(6000);
    }


    /**
     * Fires 6 s after startTimer once the call is connected: in video mode it hides the bar, and
     * in audio mode showControlBtn re-arms it, so the bar is re-shown every 6 s.
     */
    Runnable mShowRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isCallEstablished) {
                return;
            }
            if (isVideo) {
                hiddenControlBtn();
            } else {
                showControlBtn();
            }
        }
    };

    /**
     * Hides all overlay views and cancels the pending auto-hide; fullscreen is applied only in
     * video mode.
     */
    private void hiddenControlBtn() {
        videoControlBtn.setVisibility(View.INVISIBLE);
        surface_big_ll.setVisibility(View.INVISIBLE);
        surface_gift.setVisibility(View.INVISIBLE);
        gift_fl.setVisibility(View.INVISIBLE);

        isShowInfo = false;
        uiHandler.removeCallbacks(mShowRunnable);
        if (isVideo) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    /**
     * Delay in milliseconds before mShowRunnable runs.
     */
    private void startTimer(int times) {
        uiHandler.postDelayed(mShowRunnable, times);
    }

    /**
     * Puts the quality icon to the left of the call timer and hides netTip.
     */
    private void setDrawable(Drawable drawable, int visibility, float minSpeed) {
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        netTip.setVisibility(View.GONE);
        tvTime.setCompoundDrawables(drawable, null, null, null);
        // Sets the text again with its current value after the drawable change.
        tvTime.setText(tvTime.getText());
    }

    /**
     * Starts an outgoing call; needFinish must be cleared before the intent is sent, or onCreate
     * closes the screen.
     */
    public static void start(Context context, String receiverId, int callType, int source) {
        needFinish = false;
        Intent intent = new Intent();
        intent.setClass(context, AVChatActivity.class);
        intent.putExtra(KEY_ACCOUNT, receiverId);
        intent.putExtra(KEY_IN_CALLING, false);
        intent.putExtra(KEY_CALL_TYPE, callType);
        intent.putExtra(KEY_SOURCE, source);
        context.startActivity(intent);
    }

    /*
     * 来电启动，呼叫类型固定为 VIDEO
     */
    public static void launch(Context context, String account,
                              int source, String orderDetailId, long leftTime, int nextStatus, AVChatData data) {
        // Starts an incoming video call with the order, reminder and AVChatData extras, clearing
        // needFinish first.
        needFinish = false;
        Intent intent = new Intent();
        intent.setClass(context, AVChatActivity.class);
        // NEW_TASK allows starting from a non-activity context, and SINGLE_TOP reuses an instance
        // already at the top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_ACCOUNT, account);
        intent.putExtra(KEY_CALL_TYPE, AVChatType.VIDEO.getValue());
        intent.putExtra(KEY_IN_CALLING, true);
        intent.putExtra(KEY_SOURCE, source);
        intent.putExtra(KEY_LEFTTIME, leftTime);
        intent.putExtra(KEY_NEXTSTATUS, nextStatus);
        intent.putExtra(AVCHATDATA, data);
        intent.putExtra(ORDER_DETAIL_ID, orderDetailId);
        context.startActivity(intent);
    }

    /**
     * Converts bytes per second to text using the largest unit that gives a value of at least 1,
     * with one decimal.
     */
    public String format(float size) {
        float abSize = Math.abs(size);

        String sizeString = "";
        float fileSize = 0;
        // Examples: 1572864 gives "1.5MB/s", 60000 gives "58.6KB/s", and 500 gives "500.0B/s";
        // negative input is shown by its absolute value.
        if ((fileSize = abSize / MB_SIZE) >= 1) {
            sizeString = "MB/s";
        } else if ((fileSize = abSize / KB_SIZE) >= 1) {
            sizeString = "KB/s";
        } else {
            fileSize = abSize;
            sizeString = "B/s";
        }

        String result = decimalFormat.format(fileSize) + sizeString;

        return result;
    }

    /**
     * Sends the averaged speeds of the last 20-sample window to the backend, then zeroes them.
     */
    public Runnable mSubmitSpeedRunnable = new Runnable() {
        @Override
        public void run() {
            // Skipped once onDestroy has nulled the Handler.
            if (uiHandler == null) {
                return;
            }

            mTeacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback() {
                @Override
                public void onSuccess(Object response) {

                    LG.d("speed ", " onSuccess UpSpeed = " + UpSpeed);
                }

                @Override
                public void onError(String errCode, String errMsg) {

                }

                @Override
                public void onNetFailure(Call call, Throwable t) {

                }

                @Override
                public void onReLogin() {

                }
            });
            // The speeds field has the form "T,up,down" with T the current time in ms, for example
            // "T,60000,120000" for 60000 B/s up and 120000 B/s down.
            long submitTime = System.currentTimeMillis();
            StringBuffer mStringBuffer = new StringBuffer();
            mStringBuffer.append(submitTime).append(",").append(UpSpeed).append(",").append(DownSpeed);
            HashMap mHashMap = new HashMap();
            mHashMap.put("userName", CaiboSetting.getStringAttr("user_phone_number"));
            mHashMap.put("userType", "1");
            mHashMap.put("speeds", mStringBuffer.toString());
            mHashMap.put("submitTime", String.valueOf(submitTime));
            mHashMap.put("function", "plSubmitNetSpeed");
            mTeacherModel.submitSpeed(mHashMap);
            LG.d("hauye", "UpSpeed = " + UpSpeed);
            // Zeroed after the request is issued, so the values are not sent a second time.
            UpSpeed = 0;
            DownSpeed = 0;
        }
    };

    // 选择图像
    private void popuWindowShow(View view) {
        mHeaderPopWindow.show(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQEST_CODE_ALBUM:
                if (null != data) {
                    // The crop screen returns the image path under "URI_IMAGE"; video is resumed
                    // before the upload starts.
                    filePath = data.getExtras().getString("URI_IMAGE");
                    avChatUI.onResumeVideo();

                    // The upload result arrives in myFileUploadCallback, which forwards the
                    // returned URL to the peer.
                    mFileUploadModel.upFileWithParameter(filePath, CaiboSetting.getStringAttr("user_id"), "pl_other", "Android",
                            "示例应用", "示例公司");
                }
                break;
            case REQEST_CODE_CAMERA:
                filePath = null;
                filePath = FilePathUtil.SDPATH + File.separator
                        + "RentPiano" + File.separator + fileName;
                break;
            default:
                break;
        }

    }

    private File getTempCropFile() {
        if (mTempCropFile == null) {
            mTempCropFile = getTempMediaFile();
        }
        return mTempCropFile;
    }

    public File getTempMediaFile() {

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String fileName = getTempMediaFileName();
            return new File(fileName);
        } else {
            return null;
        }
    }

    public String getTempMediaFileName() {
        return getParentPath() + "image" + System.currentTimeMillis()
                + ".jpg";
    }

    private String getParentPath() {
        String path = Environment.getExternalStorageDirectory()
                + File.separator + ROOT_NAME + File.separator;
        mkdirs(path);
        return path;
    }

    public boolean mkdirs(String fileName) {
        File file = new File(fileName);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return false;
    }

    /**
     * Fetches the order status; for a running class it takes the next order's id, status and
     * remaining time and schedules the reminder dialogs.
     */
    private void referStatus(String orderDetailId) {

        // An empty or null order id skips the request, so no reminders are scheduled.
        if (TextUtils.isEmpty(orderDetailId)) {
            return;
        }

        mCourseModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<VideoInfoBean>() {
            @Override
            public void onSuccess(VideoInfoBean response) {
                if (response == null) {
                    return;
                }
                // Status 2 updates the reminder inputs; 1 and 3 only show a toast, and other
                // values do nothing.
                if (2 == response.getOrderStatus()) {

                    orderDetailID = response.getNextOrderDetailId();
                    nextStatus = response.getNextStatus();
                    leftTime = response.getLeftTime();
                    // While the "isCustom" setting is on, the fields are updated but no reminders
                    // are scheduled.
                    if (!CaiboSetting.getBooleanAttr("isCustom", false)) {
                        initPopuDialog();
                    }
                } else if (1 == response.getOrderStatus()) {
                    Toast.makeText(AVChatActivity.this, "未到上课时间", Toast.LENGTH_LONG).show();
                } else if (3 == response.getOrderStatus()) {
                    Toast.makeText(AVChatActivity.this, "已结课", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {

            }

            @Override
            public void onNetFailure(Call call, Throwable t) {

            }

            @Override
            public void onReLogin() {

            }
        });
        HashMap map = new HashMap();
        map.put("function", "plGetVideoInfo");
        map.put("orderDetailId", orderDetailId);
        mCourseModel.getVideoInfo(map);
    }

    /**
     * @param videoType 上报的视频状态类型
     */
    public void saveUserLogo(int videoType) {

        // The model is created on demand, so a report never hits a null model; the response is
        // ignored.
        if (mCourseModel == null) {
            mCourseModel = new CourseModel();
        }
        mCourseModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback() {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onError(String errCode, String errMsg) {
            }

            @Override
            public void onNetFailure(Call call, Throwable t) {
            }

            @Override
            public void onReLogin() {

            }
        });
        HashMap maps = new HashMap();
        maps.put("function", "plSaveUserLogo");
        // The type is sent as a decimal string, for example 15 becomes "15".
        maps.put("videoType", "" + videoType);
        mCourseModel.saveUserLogo(maps);
    }
}
