/*
 * Runs a multi-user audio/video class: onCreate sets up a full-screen, screen-on window, builds a
 * MutilAvChatUI over the inflated layout, joins the room named by the "cid" extra unless a call is
 * already running, and requests that room's student roster and courseware. The activity then
 * registers itself as the AV chat state observer and as a local-phone hang-up observer, and
 * schedules a reminder popup for five minutes before the class time in "leftTime" runs out. SDK
 * callbacks for joins, leaves, disconnects, connect results and device errors are passed to
 * MutilAvChatUI, and most error paths end in onLeaveRoom(cid). The back key opens an exit
 * confirmation instead of finishing, and onDestroy unregisters the observers, clears the handler
 * and leaves the room if the call was established.
 */
package com.sylevo.teacher.mutilavchat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.sylevo.teacher.R;
import com.sylevo.teacher.mobileapi.model.CourseModel;
import com.sylevo.teacher.mutilavchat.bean.MutilUserBean;
import com.sylevo.teacher.ui.activity.BaseActivity;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.ToastUtil;
import com.sylevo.teacher.videochat.avchat.activity.PhoneCallStateObserver;
import com.valrovo.corelib.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;

public class MutilAvChatActivity extends BaseActivity implements AVChatStateObserver {
    /**
     * cId becomes the room id, and leftTime is the remaining class time in milliseconds that
     * schedules the reminder. NEW_TASK lets a non-Activity context start the activity, and
     * SINGLE_TOP reuses an instance already on top instead of stacking a second one.
     */
    public static Intent getInstance(Context context, String cId, long leftTime) {
        Intent intent = new Intent(context, MutilAvChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("cid", cId);
        intent.putExtra("leftTime", leftTime);
        return intent;
    }

    /**
     * These views are filled by ButterKnife.bind(this) in onCreate and are null before that call.
     */
    @BindView(R.id.mutil_rl)
    RelativeLayout mutil_rl;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.fl_av_myself)
    FrameLayout flAvMyself;//自己视频
    @BindView(R.id.fl_avchat_content)
    FrameLayout flAvchatContent;
    @BindView(R.id.ll_user)
    LinearLayout llUser;
    @BindView(R.id.recyclerview_nickname)
    RecyclerView recyclerviewNickname;
    @BindView(R.id.all_operas_rl)
    RelativeLayout all_operas_rl;    @BindView(R.id.avchat_nestedscrollview)
    NestedScrollView avchatNestedscrollview;
    /**
     * Inflated once in onCreate and handed to MutilAvChatUI, so the helper looks up its views in
     * the same tree that is shown.
     */
    private View root;
    private MutilAvChatUI mutilAvChatUI;
    /**
     * 是否已进入房间结束回调
     */
    public static volatile boolean isCallEstablished;
    private String cid;

    /**
     * 退出
     */
    private PopupWindow exitPopupWindow;

    /**
     * Read in initData; when the extra is missing it defaults to 60 * 1000 * 1000 = 60,000,000 ms,
     * which is 1000 minutes.
     */
    private long leftTime;
    private CourseModel courseModel;
    /**
     * One builder is shared by every dialog in onDeviceEvent, so settings such as
     * setCancelable(false) carry over into later dialogs it shows.
     */
    private AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags and requestWindowFeature come before super.onCreate and setContentView,
        // because a window feature cannot be requested once content has been set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        root = LayoutInflater.from(this).inflate(R.layout.activity_mutil_avchat, null);
        setContentView(root);
        setSwipeBackEnable(false);
        // Views must be bound before initView writes to tv_user_name, and init needs root to be
        // inflated already.
        ButterKnife.bind(this);
        initView();
        init();
    }

    private void initView() {
        // From Lollipop on, content is laid out behind a transparent status bar while the stable
        // layout flag keeps insets steady.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        tv_user_name.setText(CaiboSetting.getStringAttr("nickName"));
    }

    private void init() {
        builder = new AlertDialog.Builder(this);
        mutilAvChatUI = new MutilAvChatUI(this, root);
        // If the helper fails initiation() the activity finishes and returns at once, so no data
        // is loaded and no observers are registered.
        if (mutilAvChatUI == null || (mutilAvChatUI != null && !mutilAvChatUI.initiation())) {
            finish();
            return;
        }
        initData();
        // 注册网络通话来电
        registerNetCallObserver(true);
    }

    private void initData() {
        courseModel = new CourseModel();
        // Created on the main thread, so every runnable posted to it, including the reminder, runs
        // on the UI thread.
        uiHandler = new Handler();
        if (getIntent() != null) {
            cid = getIntent().getStringExtra("cid");
            leftTime = getIntent().getLongExtra("leftTime", 60 * 1000 * 1000);
        }
        mutilAvChatUI.setCid(cid);
        // Joins only when the helper reports no call in progress, which keeps a second join off a
        // live session.
        if (!mutilAvChatUI.isVideoCalling.get()) {
            mutilAvChatUI.joinRoom(cid);
        }
        /**
         * 获取课程列表
         */
        getLittleClassUserList();
    }

    /**
     * Registers the success and failure callback before sending the request that uses it, then
     * posts function "PlGetValueByType" with the room id. On success the teacher's IM id goes into
     * allUserList, each student's IM id is mapped to a nickname in userHashMap, the students are
     * appended to studentList, and a non-empty courseware list is passed to setCourseList.
     */
    private void getLittleClassUserList() {
        if (courseModel == null) {
            courseModel = new CourseModel();
        }
        courseModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<MutilUserBean>() {
            @Override
            public void onNetFailure(Call call, Throwable t) {
                showToast("请检查网络，稍后重试。。。");
            }

            @Override
            public void onSuccess(MutilUserBean bean) {
                if (bean != null) {
                    List<MutilUserBean.Student> studentList = bean.getStudentList();
                    List<MutilUserBean.CourseWare> coursewareList = bean.getCourseWareList();
                    if (mutilAvChatUI != null) {
                        // The teacher id is added even when the roster has no students.
                        mutilAvChatUI.allUserList.add(bean.getTeacherImId());
                        if (studentList != null && studentList.size() > 0) {
                            /**
                             * 房间内学生列表
                             */
                            HashMap<String, String> userMap = new HashMap<>();
                            for (MutilUserBean.Student student : studentList) {
                                userMap.put(student.getImId(), student.getNickName());
                            }
                            mutilAvChatUI.userHashMap.putAll(userMap);
                            mutilAvChatUI.studentList.addAll(studentList);
                        }
                        if (coursewareList != null && coursewareList.size() > 0) {
                            /**
                             * 课件列表
                             */
                            mutilAvChatUI.setCourseList(coursewareList);
                        }
                    }
                }
            }

            // Server-side errors show nothing here, unlike network failures, which show a toast.
            @Override
            public void onError(String errorCode, String errorMsg) {
            }

            @Override
            public void onReLogin() {
                // The session is renewed through auto-login, but the roster request is not sent
                // again from here.
                CaiboSetting.autoLogin();
            }

        });
        HashMap<String, String> params = new HashMap<>();
        params.put("function", "PlGetValueByType");
        params.put("cId", cid);
        courseModel.getLittleClassUserList(params);
    }

    /**
     * Handler
     */
    private Handler uiHandler;

    /**
     * 注册网络电话
     */
    private void registerNetCallObserver(boolean enable) {
        // With enable true, this activity subscribes to AV chat state and the reminder is posted
        // at leftTime minus five minutes, for example 3,000,000 ms (50 min) minus 300,000 gives
        // 2,700,000 ms (45 min). With false, the subscription and the pending reminder are both
        // removed. A leftTime under 300,000 ms gives a negative delay, and Handler then runs the
        // reminder as soon as possible.
        AVChatManager.getInstance().observeAVChatState(this, enable);
        if (enable) {
            if (uiHandler != null) {
                uiHandler.postDelayed(finishClassRunnable, leftTime - 5 * 60 * 1000L);
            }
        } else {
            if (uiHandler != null) {
                uiHandler.removeCallbacks(finishClassRunnable);
            }
        }
        // The local-phone hang-up observer follows the same flag, so it is registered and removed
        // together with the AV state observer.
        PhoneCallStateObserver.getInstance().observeAutoHangUpForLocalPhone(autoHangUpForLocalPhoneObserver, enable);
    }

    @Override
    public void onJoinedChannel(int code, String audioFile, String videoFile, int i) {
        // The join result code is handled by handleWithConnectServerResult, where only 200 keeps
        // the user in the room.
        handleWithConnectServerResult(code);
    }

    /**
     * Callbacks with empty bodies are required by AVChatStateObserver and take no action here.
     */
    @Override
    public void onLeaveChannel() {

    }

    @Override
    public void onUserJoined(String account) {
        // An empty account is ignored; otherwise the user is marked online and a join message is
        // raised.
        if (!TextUtils.isEmpty(account) && mutilAvChatUI != null) {
            mutilAvChatUI.addRoomOnLineUser(account);
            mutilAvChatUI.onUserJoinStateMessage(account);
        }
    }

    @Override
    public void onUserLeave(String account, int event) {
        if (!TextUtils.isEmpty(account) && mutilAvChatUI != null) {
            mutilAvChatUI.removeRoomOnLineUser(account);
        }
    }

    @Override
    public void onProtocolIncompatible(int status) {

    }

    @Override
    public void onDisconnectServer(int event) {
        // A disconnect leaves the room only after the call was established; before that it is
        // ignored here.
        if (isCallEstablished) {
            mutilAvChatUI.onLeaveRoom(cid);
        }
    }

    @Override
    public void onNetworkQuality(String account, int quality, AVChatNetworkStats avChatNetworkStats) {

    }

    @Override
    public void onCallEstablished() {
        isCallEstablished = true;
    }

    @Override
    public void onDeviceEvent(int code, String desc) {
        //通话音量小
        if (code == 3005) {
            // The warning shows only when the voice-call volume is at most half of the maximum;
            // with integer division, a maximum of 7 gives 3, so volumes 0 to 3 trigger it.
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            final int maxVoice = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            final int currentVoice = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            LogUtils.LOGE("通话音量", currentVoice+"=="+maxVoice);
            if (currentVoice <= maxVoice / 2) {
                if (builder != null) {
                    // The negative button gets an empty label and no listener.
                    builder.setTitle("提示")
                            .setMessage("当前通话音量较小，请您调节音量，以免影响上课质量")
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("", null).show();
                }
            }
        }
        //mic被占用
        if (code == 3002) {
            if (builder != null) {
                // This dialog cannot be dismissed by back or an outside touch, and its only button
                // leaves the room; the camera case below works the same way.
                builder.setTitle("无法上课")
                        .setMessage("你的麦克风被其他应用占用，请重启手机恢复。")
                        .setCancelable(false)
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (mutilAvChatUI != null) {
                                    mutilAvChatUI.onLeaveRoom(cid);
                                }
                            }
                        }).show();
            }

        }
        //摄像头被占用
        if (code == 1002) {
            if (builder != null) {
                builder.setTitle("无法上课")
                        .setMessage("你的摄像头被其他应用占用，请重启手机恢复。")
                        .setCancelable(false)
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (mutilAvChatUI != null) {
                                    mutilAvChatUI.onLeaveRoom(cid);
                                }
                            }
                        }).show();
            }

        }
        //录音设备打开
        if (code == 3001) {
            // Codes 3001 and 3003 are only logged.
            LogUtils.LOGE("录音设备", "-------->正在打开");
        }
        if (code == 3003) {
            LogUtils.LOGE("录音设备失败", "-------->数据失败");
        }
    }

    @Override
    public void onTakeSnapshotResult(String account, boolean success, String file) {

    }

    @Override
    public void onConnectionTypeChanged(int netType) {

    }

    @Override
    public void onAVRecordingCompletion(String account, String filePath) {

    }

    @Override
    public void onAudioRecordingCompletion(String filePath) {

    }

    @Override
    public void onLowStorageSpaceWarning(long availableSize) {

    }

    @Override
    public void onFirstVideoFrameAvailable(String account) {

    }

    @Override
    public void onVideoFpsReported(String account, int fps) {

    }

    @Override
    public void onSessionStats(AVChatSessionStats sessionStats) {

    }

    @Override
    public void onLiveEvent(int event) {

    }

    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
        return false;
    }

    @Override
    public boolean onVideoFrameFilter(VideoFrame input, VideoFrame[] outputFrames, VideoFilterParameter filterParameter) {
        return false;
    }

    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
        return false;
    }

    @Override
    public void onAVRecordingStart(String account, String filePath) {

    }

    @Override
    public void onAudioRecordingStart(String filePath) {

    }

    @Override
    public void onFirstVideoFrameRendered(String account) {

    }

    @Override
    public void onVideoFrameResolutionChanged(String account, int width, int height, int rotate) {

    }

    @Override
    public void onReportSpeaker(Map<String, Integer> map, int mixedEnergy) {

    }

    @Override
    public void onPublishVideoResult(int code) {

    }

    @Override
    public void onUnpublishVideoResult(int code) {

    }

    @Override
    public void onRemotePublishVideo(String account, int[] resolutionLevels) {

    }

    @Override
    public void onRemoteUnpublishVideo(String account) {

    }

    @Override
    public void onSubscribeVideoResult(String account, int code, int resolutionLevel) {

    }

    @Override
    public void onUnsubscribeVideoResult(String account, int code, int resolutionLevel) {

    }

    @Override
    public void onSubscribeAudioResult(int code) {

    }

    @Override
    public void onUnsubscribeAudioResult(int code) {

    }

    @Override
    public void onAudioDeviceChanged(int reason, Set<Integer> flags, boolean resultSuccess) {

    }

    @Override
    public void onAudioMixingEvent(int reason) {

    }

    @Override
    public void onAudioEffectPlayEvent(int soundId, int reason) {

    }

    @Override
    public void onAudioMixingProgressUpdated(long ts, long totalTs) {

    }

    @Override
    public void onAudioEffectPreload(int soundId, int status) {

    }

    protected void handleWithConnectServerResult(int code) {
        // 200 does nothing, 101 shows a weak-network toast and leaves the room, 401 and 417 close
        // the session with no toast, and 408, 414, 415 and every other code fall to default, which
        // toasts and leaves; for example, 500 takes the default path.
        switch (code) {
            case 200:// 连接服务器成功
                break;
            case 101:
                ToastUtil.getInstance().showToast(MutilAvChatActivity.this, "您的网络不佳,请切换网络试试");
                mutilAvChatUI.onLeaveRoom(cid);
                break;
            case 401:
                mutilAvChatUI.closeSession();
                break;
            case 417:
                mutilAvChatUI.closeSession();
                break;
            // connect error
            case 408:
            case 415:
            case 414:
            default:
                ToastUtil.getInstance().showToast(MutilAvChatActivity.this, "连接服务器错误,请切换网络试试");
                mutilAvChatUI.onLeaveRoom(cid);
                break;
        }
    }

    /**
     * Built lazily the first time back is pressed, then reused. It is a full-screen popup: cancel
     * only dismisses it, while confirm dismisses it and leaves the room.
     */
    private void initExitPopupWindow() {
        View root = getLayoutInflater().inflate(R.layout.pop_mutil_exit, null);
        exitPopupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        exitPopupWindow.setAnimationStyle(R.style.CommonDialogStyle);
        exitPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //点击返回键不取消
        exitPopupWindow.setFocusable(false);
        exitPopupWindow.setOutsideTouchable(true);
        exitPopupWindow.setContentView(root);
        exitPopupWindow.setClippingEnabled(false);
        ImageView cancel = root.findViewById(R.id.img_mutil_cancel);
        ImageView confirm = root.findViewById(R.id.img_mutil_confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitPopupWindow != null && exitPopupWindow.isShowing()) {
                    exitPopupWindow.dismiss();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitPopupWindow != null && exitPopupWindow.isShowing()) {
                    exitPopupWindow.dismiss();
                }
                mutilAvChatUI.onLeaveRoom(cid);
            }
        });
    }

    /**
     * 下课5分钟
     */
    private PopupWindow fiveminutePopupWindow;
    /**
     * The popup is built on first use and shown 500 ms later through uiHandler; onDestroy clears
     * every message on that handler, so the delayed show is dropped along with the reminder.
     */
    Runnable finishClassRunnable = new Runnable() {
        @Override
        public void run() {
            if (fiveminutePopupWindow == null) {
                initFiveMinutePopupWindow();
            }
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fiveminutePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            }, 500);
        }
    };

    private void initFiveMinutePopupWindow() {
        View root = getLayoutInflater().inflate(R.layout.pop_finish_class_5munite_layout, null);
        fiveminutePopupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        fiveminutePopupWindow.setAnimationStyle(R.style.CommonDialogStyle);
        fiveminutePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //点击返回键不取消
        fiveminutePopupWindow.setFocusable(false);
        fiveminutePopupWindow.setOutsideTouchable(true);
        fiveminutePopupWindow.setContentView(root);
        fiveminutePopupWindow.setClippingEnabled(false);
        FrameLayout pop_ll = root.findViewById(R.id.pop_ll);
        pop_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the popup's root frame closes it.
                fiveminutePopupWindow.dismiss();
            }
        });
    }

    Observer<Integer> autoHangUpForLocalPhoneObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer event) {
            // Any event from the local phone observer leaves the room, whatever its value.
            mutilAvChatUI.onLeaveRoom(cid);
        }
    };

    /**
     * 接收文件
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored before the request code is checked.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only request code MUTILCOURSEWARE with a non-empty "selectUrlList" switches the UI to RTS and passes
        // the URLs on.
        if (requestCode == MutilAvChatUI.MUTILCOURSEWARE && data != null) {
            ArrayList<String> selectUrlList = data.getStringArrayListExtra("selectUrlList");
            if (selectUrlList != null && selectUrlList.size() > 0) {
                if (mutilAvChatUI != null) {
                    mutilAvChatUI.onCallStateChange(MutilStateEnum.RTS);
                    mutilAvChatUI.setRTsUrlList(selectUrlList, cid);
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        // The helper gets the first chance to close its own popup; when it does, back stops there.
        if (mutilAvChatUI != null) {
            if (mutilAvChatUI.onBackdisMissPopupWindow()) {
                return;
            }
        }
        // super.onBackPressed is never called, so back never finishes the activity directly and
        // only shows the exit confirmation.
        if (exitPopupWindow == null) {
            initExitPopupWindow();
        }
        exitPopupWindow.showAsDropDown(getWindow().getDecorView(), 0, 0, Gravity.CENTER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销网络通话来电
        registerNetCallObserver(false);
        // registerNetCallObserver(false) runs first because it needs uiHandler;
        // removeCallbacksAndMessages(null) then also drops the inner 500 ms show, which
        // removeCallbacks(finishClassRunnable) alone would leave.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (fiveminutePopupWindow != null && fiveminutePopupWindow.isShowing()) {
            fiveminutePopupWindow.dismiss();
        }
        // The room is left only once the call was established. Otherwise only the observers,
        // handler and reminder popup are released.
        if (isCallEstablished && mutilAvChatUI != null) {
            mutilAvChatUI.onLeaveRoom(cid);
        }
    }
}
