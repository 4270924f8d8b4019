/*
 * Runs a full-screen audio/video room for a contest session on the NIM AVChat SDK, with the room
 * name, id, channel name and user type taken from the launching intent. A backend request through
 * CourseModel returns the teacher and test IM ids, the room state and the remaining times. Its
 * success callback registers the SDK observers, joins the channel, asks for the student list and
 * starts the countdown timers. The room state strings "1" to "6" decide which countdown runs, what
 * the timer's end does and which exit prompt the back key opens. The two CountDownTimers post
 * messages to uiHandler, which updates the countdown views and the room state, and custom IM
 * messages of type 3 or 4 close or open a judge/student mic link.
 */
package com.sylevo.teacher.xinghai;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.sylevo.teacher.R;
import com.sylevo.teacher.mobileapi.model.CourseModel;
import com.sylevo.teacher.ui.activity.BaseActivity;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.ToastUtil;
import com.sylevo.teacher.videochat.av.DemoCache;
import com.sylevo.teacher.videochat.avchat.AVChatSoundPlayer;
import com.sylevo.teacher.videochat.avchat.activity.PhoneCallStateObserver;
import com.sylevo.teacher.xinghai.avchat.XinghaiAvChatUi;
import com.sylevo.teacher.xinghai.avchat.bean.XinghaiMessage;
import com.sylevo.teacher.xinghai.avchat.bean.XinghaiRoomInfo;
import com.valrovo.corelib.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;

/**
 * Hosts the room screen and receives every channel callback as the AVChatStateObserver registered
 * in registerNetCallObserver; most callbacks are left empty, and joins, leaves, device events and
 * the connect result drive the room.
 */
public class XingHaiChatActivity extends BaseActivity implements AVChatStateObserver {

    private XinghaiAvChatUi xinghaiAvChatUi;
    /**
     * Static and volatile, so every instance and thread sees the same flag; onCallEstablished sets
     * it, onDisconnectServer and onDestroy read it to decide whether to leave the room, and
     * onDestroy resets it to false.
     */
    public static volatile boolean isCallintEstablished = false;
    private View root;
    /**
     * These three values come from the room info and are multiplied by 1000 before use, so they
     * are remaining durations in seconds, not clock times; for example an endTime of 3600 makes a
     * 3,600,000 ms end countdown.
     */
    private long startTime;
    private long endTime;
    private long testEndTime;
    private CourseModel courseModel;
    private int userType;
    /**
     * Attachment of the most recent custom IM message, written by incomingMessageObserver and read
     * by onUserJoined and onUserLeave to see whether a mic link (type 4) is open and with which
     * student.
     */
    public XinghaiMessage xinghaiMessage;
    private String cid;
    private PopupWindow exitPopupWindow;
    private TextView tv_pop_xinghai_exit;
    private PopupWindow fiveminutePopupWindow;
    /**
     * Exit-prompt selector (0, 1 or 2) written by checkShowBack and read by showBackType; it keeps
     * its last value, starting at 0, when no student matches.
     */
    private int isLianMaiing;

    private String roomName;
    private String roomId;
    private AlertDialog.Builder builder;
    /**
     * What codes for uiHandler: the start countdown has finished, the end countdown has finished,
     * and a tick inside the last ten seconds.
     */
    private static final int TIME_MESSAGE_START = 1;
    private static final int TIME_MESSAGE_END = 2;
    private static final int TIME_MESSAGE_10 = 3;
    private MyStartCountDownTime startTimer;
    private MyEndCountDownTime endTimer;

    /**
     * Builds the launch intent; the extra keys must match the ones initData reads, and
     * FLAG_ACTIVITY_NEW_TASK allows starting it from a context that is not an activity.
     */
    public static Intent getInstance(Context context, String lessonName, String lessonId, String className, int userType) {
        Intent intent = new Intent(context, XingHaiChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("roomName", lessonName);
        intent.putExtra("roomId", lessonId);
        intent.putExtra("cid", className);
        intent.putExtra("userType", userType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags and the no-title feature are set before super.onCreate and
        // setContentView, because requestWindowFeature throws once content has been added.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The inflated root is kept as a field because the timers and uiHandler look up the
        // countdown views through it long after onCreate.
        root = View.inflate(this, R.layout.activity_xinghai_lauout, null);
        setContentView(root);
        setSwipeBackEnable(false);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // setStatusBarColor exists only from API 21, so older devices keep only the full-screen
        // flag set in onCreate.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        init();
    }

    private void init() {
        builder = new AlertDialog.Builder(this);
        xinghaiAvChatUi = new XinghaiAvChatUi(this, root);
        if (xinghaiAvChatUi == null) {
            finish();
            return;
        }
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            roomName = getIntent().getStringExtra("roomName");
            roomId = getIntent().getStringExtra("roomId");
            cid = getIntent().getStringExtra("cid");
            // A missing userType extra counts as 1; only values of 2 or more switch the room to
            // state "5" when the start countdown ends.
            userType = getIntent().getIntExtra("userType", 1);
            xinghaiAvChatUi.setRoomName(roomName);
            xinghaiAvChatUi.setUserType(userType);
            // Everything else (observers, joining the channel, timers) waits for this request's
            // success callback, so nothing in the room starts if the request fails.
            getXinghaiRoomInfo();
        }
    }

    /**
     * 获取星海房间的教师和测评老师的imid
     */
    public void getXinghaiRoomInfo() {
        if (courseModel == null)
            courseModel = new CourseModel();

        // Registered under the same OnCommonCallback.class key that the other request methods in
        // this activity also use.
        courseModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<XinghaiRoomInfo>() {
            @Override
            public void onNetFailure(Call call, Throwable t) {
                showToast("请检查网络，稍后重试。。。");
            }

            @Override
            public void onSuccess(XinghaiRoomInfo xinghaiRoomInfo) {
                // The uiHandler check skips the result once onDestroy has nulled the handler, so a
                // late response does not start timers or join a closed room.
                if (xinghaiRoomInfo != null && uiHandler != null) {
                    // The ids and room state go to the UI object before initiation() and before
                    // the observers are registered, so the channel callbacks that follow can
                    // compare accounts against them.
                    xinghaiAvChatUi.setTeacherImId(xinghaiRoomInfo.getTeacherImId());
                    xinghaiAvChatUi.setTestImId(xinghaiRoomInfo.getTestImId());
                    xinghaiAvChatUi.setRoomState(xinghaiRoomInfo.getRoomState());
                    startTime = xinghaiRoomInfo.getStartTime();
                    endTime = xinghaiRoomInfo.getEndTime();
                    testEndTime = xinghaiRoomInfo.getTestEndTime();
                    xinghaiAvChatUi.initiation();
                    // Observers are registered before joinRoom so that onJoinedChannel and
                    // onUserJoined for this join are delivered to this activity.
                    registerNetCallObserver(true);
                    // Joins only when the UI object is not already in a video call, so a repeated
                    // room-info response does not join a second time.
                    if (!xinghaiAvChatUi.isVideoCalling.get()) {
                        //进入教室
                        xinghaiAvChatUi.joinRoom(cid);
                    }

                    // The student list is requested with the current user's IM id from
                    // CaiboSetting as teacherImId.
                    getXinghaiStuList(CaiboSetting.getStringAttr("imId"));

                    // In state "4" a start countdown of startTime seconds runs; when it finishes
                    // it posts TIME_MESSAGE_START, which hands off to the contest phase.
                    if (TextUtils.equals(xinghaiRoomInfo.getRoomState(), "4")) {
                        startTimer = new MyStartCountDownTime(startTime * 1000L, 1000L);
                        startTimer.start();
                    }
                    // States "1" and "2" count down testEndTime, and every other state counts down
                    // endTime; for example, state "2" with testEndTime 600 gives a 600,000 ms end
                    // timer.
                    if (TextUtils.equals(xinghaiRoomInfo.getRoomState(), "1") || TextUtils.equals(xinghaiRoomInfo.getRoomState(), "2")) {//测评阶段按测评结束时间倒计时
                        endTimer = new MyEndCountDownTime(testEndTime * 1000L, 1000L);
                    } else {
                        endTimer = new MyEndCountDownTime(endTime * 1000L, 1000L);

                    }

                    // The end timer is started in every branch; when it finishes it posts
                    // TIME_MESSAGE_END, which sets the next state and leaves the room.
                    endTimer.start();

                    if(uiHandler != null && uiHandler != null){
                        // The five-minute notice is posted 300,000 ms before the end time; with
                        // endTime 1800 it appears after 1,800,000 - 300,000 = 1,500,000 ms, that
                        // is 25 minutes in.
                        uiHandler.postDelayed(finishClassRunnable,endTime*1000l - 300000l);
                    }

                }

            }

            @Override
            public void onError(String errCode, String error) {
                showToast(error);
            }

            @Override
            public void onReLogin() {
                CaiboSetting.autoLogin();
            }
        });
        // The server picks the action from the "function" entry, and the other entries are its
        // arguments.
        HashMap<String, String> map = new HashMap<>();
        map.put("function", "plGetIntoXinghaiRoom");
        map.put("roomId", roomId);
        map.put("userType", userType + "");
        courseModel.getXingHaiRoomInfo(map);
    }

    /**
     * 获取星海课堂的学生名单
     */
    private void getXinghaiStuList(String imId) {
        if (courseModel == null)
            courseModel = new CourseModel();

        courseModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<XinghaiRoomInfo>() {
            @Override
            public void onNetFailure(Call call, Throwable t) {
                showToast("请检查网络，稍后重试。。。");
            }

            @Override
            public void onSuccess(XinghaiRoomInfo xinghaiRoomInfo) {
                // The list is replaced only when the response holds at least one student; a null
                // or empty list leaves the previous list in place.
                if (xinghaiRoomInfo != null && xinghaiRoomInfo.getStudentList() != null
                        && xinghaiRoomInfo.getStudentList().size() > 0) {
                    if (xinghaiAvChatUi.xinghaiStudentList.size() > 0)
                        xinghaiAvChatUi.xinghaiStudentList.clear();
                    // The list is cleared before the new entries are added, but the map is not
                    // cleared, so ids from earlier responses stay in it and a repeated id
                    // overwrites its older entry.
                    xinghaiAvChatUi.xinghaiStudentList.addAll(xinghaiRoomInfo.getStudentList());
                    for (XinghaiRoomInfo.XinghaiStudent student : xinghaiRoomInfo.getStudentList()) {
                        xinghaiAvChatUi.xinghaiStudentHashMap.put(student.getStudentImId(), student);
                    }
                }
            }

            @Override
            public void onError(String errCode, String error) {
                showToast(error);
            }

            @Override
            public void onReLogin() {
                CaiboSetting.autoLogin();
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("function", "plGetXinghaiStuList");
        map.put("roomId", roomId);
        map.put("teacherImId", imId);
        courseModel.getXinghaiStuList(map);
    }



    /**
     * 更改学生连麦模式状态
     */
    public void updateXinghaiUserState(String studentImId, String state) {
        if (courseModel == null)
            courseModel = new CourseModel();

        courseModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<Object>() {
            @Override
            public void onNetFailure(Call call, Throwable t) {
                showToast("请检查网络，稍后重试。。。");
            }

            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onError(String errCode, String error) {
                showToast(error);
            }

            @Override
            public void onReLogin() {
                CaiboSetting.autoLogin();
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("function", "plGetOrUpdateXinghaiUserState");
        map.put("roomId", roomId);
        map.put("studentImId", studentImId);
        map.put("state", state);
        // The teacher id sent is the current user's IM id from CaiboSetting.
        map.put("teacherImId", CaiboSetting.getStringAttr("imId"));
        courseModel.updateXinghaiUserState(map);
    }


    /**
     * 添加学生连麦模式状态
     */
    public void addXinghaiUserState(String userName) {
        if (courseModel == null)
            courseModel = new CourseModel();

        courseModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<Object>() {
            @Override
            public void onNetFailure(Call call, Throwable t) {
                showToast("请检查网络，稍后重试。。。");
            }

            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onError(String errCode, String error) {
                showToast(error);
            }

            @Override
            public void onReLogin() {
                CaiboSetting.autoLogin();
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("function", "plReportedXinghaiStudent");
        map.put("roomId", roomId);
        map.put("userName", userName);
        courseModel.addXinghaiUserState(map);
    }


    /**
     * The same seven observers are registered with true from the room-info callback and removed
     * with false from onDestroy, so a listener added here must be added to this one list to be
     * removed too.
     */
    private void registerNetCallObserver(boolean register) {
        NIMClient.getService(MsgServiceObserve.class)
                .observeReceiveMessage(incomingMessageObserver, register);// 监听全局接收消息
        // Registers this activity for the channel state callbacks that follow (joins, leaves,
        // device events, disconnects).
        AVChatManager.getInstance().observeAVChatState(this, register);
        AVChatManager.getInstance().observeCalleeAckNotification(callAckObserver, register);
        AVChatManager.getInstance().observeControlNotification(callControlObserver, register);
        AVChatManager.getInstance().observeHangUpNotification(callHangupObserver, register);
        AVChatManager.getInstance().observeOnlineAckNotification(onlineAckObserver, register);
        PhoneCallStateObserver.getInstance().observeAutoHangUpForLocalPhone(autoHangUpForLocalPhoneObserver, register);
    }

    @Override
    public void onJoinedChannel(int code, String audioFile, String videoFile, int i2) {
        handleWithConnectServerResult(code);
    }

    @Override
    public void onLeaveChannel() {

    }

    @Override
    public void onUserJoined(String account) {
        if (xinghaiAvChatUi != null) {

            if (TextUtils.equals(account, xinghaiAvChatUi.getTestImId()) || TextUtils.equals(account, xinghaiAvChatUi.getTeacherImId())) {
                if (xinghaiAvChatUi.chatSurface != null && TextUtils.equals(xinghaiAvChatUi.getRoomState(), "5")) {
                    if (!TextUtils.equals(account, xinghaiAvChatUi.getTeacherImId())) {//为测评老师
                        xinghaiAvChatUi.testOnlineList.add(account);
                    } else { //为教室老师
                        xinghaiAvChatUi.chatSurface.addBigPreViewLayout(xinghaiAvChatUi.getTeacherImId());
                    }
                }
            } else {

                xinghaiAvChatUi.addRoomOnLineUser(account);

                if (xinghaiMessage != null) {
                    if (xinghaiMessage.getType() == 4 && TextUtils.equals(xinghaiMessage.getStudentAccount(), account)) {
                        XinghaiMessage message1 = new XinghaiMessage();
                        message1.setStudentAccount(account);
                        message1.setType(2);
                        xinghaiAvChatUi.sendCustomMessage(message1, account);
                    }
                }
            }

        }
    }

    @Override
    public void onUserLeave(String account, int event) {
        if (xinghaiAvChatUi != null) {
            xinghaiAvChatUi.removeRoomOnLineUser(account);

            if (xinghaiMessage != null) {
                if (xinghaiMessage.getType() == 4) {//评委开启了连麦
                    if (TextUtils.equals(account, xinghaiAvChatUi.getTeacherImId())) {
                        ToastUtil.getInstance().showToast(this, "评委离开了房间");
                        xinghaiAvChatUi.chatSurface.removeTeacherPreviewLayout();
                    }
                } else {
                    if (TextUtils.equals(account, xinghaiAvChatUi.getTeacherImId())) {
                        ToastUtil.getInstance().showToast(this, "评委离开了房间");
                        xinghaiAvChatUi.chatSurface.removeBigPreViewLayout();
                    }
                }
                if (TextUtils.equals(xinghaiMessage.getStudentAccount(), account)) {
                    ToastUtil.getInstance().showToast(this, "学生离开了房间");
                }
            } else {
                if (TextUtils.equals(account, xinghaiAvChatUi.getTeacherImId())) {
                    ToastUtil.getInstance().showToast(this, "评委离开了房间");
                    xinghaiAvChatUi.chatSurface.removeBigPreViewLayout();
                }
            }
        }
    }

    @Override
    public void onProtocolIncompatible(int i) {

    }

    @Override
    public void onDisconnectServer(int i) {
        if (isCallintEstablished) {
            xinghaiAvChatUi.onLeaveRoom(cid);
        }
    }

    @Override
    public void onNetworkQuality(String s, int i, AVChatNetworkStats avChatNetworkStats) {

    }

    @Override
    public void onCallEstablished() {
        isCallintEstablished = true;

    }

    @Override
    public void onDeviceEvent(int code, String s) {
        if (code == 3005) {
            //音量检测
            AudioManager audioManage = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioManage.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            int currentVolume = audioManage.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            // Integer division rounds half down: with a maximum voice-call volume of 7 the limit
            // is 3, so a volume of 3 shows the prompt and 4 does not.
            if (currentVolume <= maxVolume / 2) {
                if (builder != null) {
                    builder.setTitle("提示").setMessage("当前通话音量较小，请您调节音量，以免影响上课质量").setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setNegativeButton("", null).show();
                }
            }
        }
        if (code == 3002) {
            // The dialog cannot be cancelled, so the only way out is the button, which leaves the
            // room.
            builder.setTitle("无法上课").setMessage("你的麦克风被其他应用占用，请重启手机恢复。").setCancelable(false).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if(xinghaiAvChatUi != null){
                        xinghaiAvChatUi.onLeaveRoom(cid);
                    }
                }
            }).setNegativeButton("", null).show();
        }
        if (code == 1002) {
            builder.setTitle("无法上课").setMessage("你的摄像头被其他应用占用，请重启手机恢复。").setCancelable(false).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if(xinghaiAvChatUi != null){
                        xinghaiAvChatUi.onLeaveRoom(cid);
                    }
                }
            }).setNegativeButton("", null).show();
        }
        if (code == 3001) {
            LogUtils.LOGE("录音设备", "-------->正在打开");
        }
        if (code == 3003) {
            LogUtils.LOGE("录音设备失败", "-------->数据失败");
        }
    }

    @Override
    public void onFirstVideoFrameAvailable(String s) {

    }

    @Override
    public void onFirstVideoFrameRendered(String s) {

    }

    @Override
    public void onVideoFrameResolutionChanged(String s, int i, int i2, int i3) {

    }

    @Override
    public void onVideoFpsReported(String s, int i) {

    }

    @Override
    public void onAudioDeviceChanged(int i, Set<Integer> set, boolean b) {

    }

    @Override
    public void onReportSpeaker(Map<String, Integer> map, int i) {

    }

    @Override
    public void onSessionStats(AVChatSessionStats avChatSessionStats) {

    }

    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame avChatAudioFrame) {
        return false;
    }

    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame avChatVideoFrame, boolean b) {
        return false;
    }

    @Override
    public boolean onVideoFrameFilter(VideoFrame videoFrame, VideoFrame[] videoFrames, VideoFilterParameter videoFilterParameter) {
        return false;
    }

    @Override
    public void onLowStorageSpaceWarning(long l) {

    }

    @Override
    public void onAudioMixingEvent(int i) {

    }

    @Override
    public void onAudioEffectPlayEvent(int i, int i1) {

    }

    @Override
    public void onAudioEffectPreload(int i, int i1) {

    }

    @Override
    public void onAudioRecordingStart(String s) {

    }

    @Override
    public void onAudioRecordingCompletion(String s) {

    }

    @Override
    public void onAVRecordingStart(String s, String s1) {

    }

    @Override
    public void onAVRecordingCompletion(String s, String s1) {

    }

    @Override
    public void onAudioMixingProgressUpdated(long l, long l1) {

    }

    @Override
    public void onLiveEvent(int i) {

    }

    @Override
    public void onPublishVideoResult(int i) {

    }

    @Override
    public void onUnpublishVideoResult(int i) {

    }

    @Override
    public void onSubscribeAudioResult(int i) {

    }

    @Override
    public void onUnsubscribeAudioResult(int i) {

    }

    @Override
    public void onSubscribeVideoResult(String s, int i, int i1) {

    }

    @Override
    public void onUnsubscribeVideoResult(String s, int i, int i1) {

    }

    @Override
    public void onRemotePublishVideo(String s, int[] ints) {

    }

    @Override
    public void onRemoteUnpublishVideo(String s) {

    }

    @Override
    public void onConnectionTypeChanged(int i) {

    }

    @Override
    public void onTakeSnapshotResult(String s, boolean b, String s1) {

    }

    /**
     * 200 is success and does nothing; 101 and any code not listed show a network toast and leave
     * the room; 401 and 417 close the session without a toast.
     */
    protected void handleWithConnectServerResult(int code) {
        if (code == 200) {
        } else if (code == 101) {
            ToastUtil.getInstance().showToast(XingHaiChatActivity.this, "您的网络不佳,请切换网络试试");
            xinghaiAvChatUi.onLeaveRoom(cid);

        } else if (code == 401) {
            xinghaiAvChatUi.closeSession();
        } else if (code == 417) {
            xinghaiAvChatUi.closeSession();
        } else {
            ToastUtil.getInstance().showToast(XingHaiChatActivity.this, "连接服务器错误,请切换网络试试");
            xinghaiAvChatUi.onLeaveRoom(cid);
        }
    }

    /**
     * Used in states "3" and "6" to ask whether to end the contest, with the same popup as the
     * other exit prompts but its own text.
     */
    private void showBackdialog(){
        if (exitPopupWindow == null) {
            initExitPopupWindow();
        }
        tv_pop_xinghai_exit.setText("是否结束比赛？");
        exitPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Built once and reused; callers set tv_pop_xinghai_exit's text before showing. The confirm
     * button reads the room state when it is clicked, not when the popup was built.
     */
    private void initExitPopupWindow() {
        View contentView2 = getLayoutInflater().inflate(R.layout.pop_xinghai_exit_layout, null);
        exitPopupWindow = new PopupWindow(contentView2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        exitPopupWindow.setAnimationStyle(R.style.CommonDialogStyle);
        // A background drawable is set so that, with outside touch enabled, a touch outside the
        // popup dismisses it.
        exitPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        exitPopupWindow.setOutsideTouchable(true);
        exitPopupWindow.setFocusable(false);
        exitPopupWindow.setContentView(contentView2);
        tv_pop_xinghai_exit = (TextView) contentView2.findViewById(R.id.tv_pop_xinghai_exit);
        TextView tv_send = (TextView) contentView2.findViewById(R.id.pop_xinghai_no);
        tv_send.setOnClickListener(new View.OnClickListener() {// 不退出
            @Override
            public void onClick(View v) {
                if (exitPopupWindow != null && exitPopupWindow.isShowing()) {
                    exitPopupWindow.dismiss();
                }
            }
        });
        TextView tv_submit = (TextView) contentView2.findViewById(R.id.pop_xinghai_yes);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitPopupWindow != null && exitPopupWindow.isShowing()) {
                    exitPopupWindow.dismiss();
                }

                if (xinghaiAvChatUi != null) {
                    // States "1", "2", "4" and "5" leave at once. In state "6" the test teacher
                    // leaves at once, and anyone else calls OnTeacherCloseRoom and leaves only if
                    // isTeacherExit is then true. In state "3" only the test teacher acts, in the
                    // same close-then-check order, and other users stay.
                    if (TextUtils.equals(xinghaiAvChatUi.getRoomState(), "1") ||
                            TextUtils.equals(xinghaiAvChatUi.getRoomState(), "2") ||
                            TextUtils.equals(xinghaiAvChatUi.getRoomState(), "4")) {
                        xinghaiAvChatUi.onLeaveRoom(cid);
                    } else if (TextUtils.equals(xinghaiAvChatUi.getRoomState(), "5")) {
                        xinghaiAvChatUi.onLeaveRoom(cid);
                    }else if  (TextUtils.equals(xinghaiAvChatUi.getRoomState(), "6")) {
                        if(TextUtils.equals(DemoCache.getAccount(), xinghaiAvChatUi.getTestImId())) {
                            xinghaiAvChatUi.onLeaveRoom(cid);
                        }else {
                            xinghaiAvChatUi.OnTeacherCloseRoom();
                            if(xinghaiAvChatUi.isTeacherExit){
                                xinghaiAvChatUi.onLeaveRoom(cid);
                            }
                        }
                    }
                    else if  (TextUtils.equals(xinghaiAvChatUi.getRoomState(), "3")) {//如果是测试老师
                        if(TextUtils.equals(DemoCache.getAccount(), xinghaiAvChatUi.getTestImId())) {
                            xinghaiAvChatUi.OnTeacherCloseRoom();
                            if(xinghaiAvChatUi.isTeacherExit){
                                xinghaiAvChatUi.onLeaveRoom(cid);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 星海课堂初始化结束公告弹窗
     */
    private void initFiveMinutePopupWindow() {
        // Full-screen popup; clipping is disabled so it may extend beyond the screen bounds, and
        // tapping its root frame dismisses it.
        View view = getLayoutInflater().inflate(R.layout.pop_finish_class_5munite_layout, null);
        fiveminutePopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        fiveminutePopupWindow.setAnimationStyle(R.style.CommonDialogStyle);
        fiveminutePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        fiveminutePopupWindow.setFocusable(false);
        fiveminutePopupWindow.setOutsideTouchable(true);
        fiveminutePopupWindow.setContentView(view);
        fiveminutePopupWindow.setClippingEnabled(false);
        ((TextView) view.findViewById(R.id.tv_content)).setText("还有5分钟就要比赛结束了，请做好准备");

        FrameLayout pop_ll = (FrameLayout) view.findViewById(R.id.pop_ll);
        pop_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fiveminutePopupWindow.dismiss();
            }
        });
    }

    /**
     * 根据学生名单中的状态确定退出弹窗类型
     */
    private void checkShowBack() {
        // The first student in state "0" or "1" sets the result and ends the scan, while "2" is
        // recorded but the scan goes on, so a later "0" or "1" overrides it. For example ["2","1"]
        // gives 1 and ["2","2"] gives 2; an empty list keeps the previous value.
        for (int i = 0; i < xinghaiAvChatUi.xinghaiStudentList.size(); i++) {
            if (TextUtils.equals(xinghaiAvChatUi.xinghaiStudentList.get(i).getStudentState(), "0")) {
                isLianMaiing = 0;
                break;
            } else if (TextUtils.equals(xinghaiAvChatUi.xinghaiStudentList.get(i).getStudentState(), "1")) {
                isLianMaiing = 1;
                break;
            } else if (TextUtils.equals(xinghaiAvChatUi.xinghaiStudentList.get(i).getStudentState(), "2")) {
                isLianMaiing = 2;
            }

        }
        showBackType();
    }

    /**
     * 显示对应类型的退出弹窗
     */
    private void showBackType() {
        // Cases 0 and 2 show the same "not over yet, leave?" text, and case 1 asks about leaving
        // mid-contest; all three open the same popup.
        switch (isLianMaiing) {
            case 0:
                if (exitPopupWindow == null) {
                    initExitPopupWindow();
                }
                tv_pop_xinghai_exit.setText("比赛还没有结束，是否退出？");
                exitPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case 1:
                if (exitPopupWindow == null) {
                    initExitPopupWindow();
                }
                tv_pop_xinghai_exit.setText("比赛中是否退出比赛？");
                exitPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case 2:
                if (exitPopupWindow == null) {
                    initExitPopupWindow();
                }
                tv_pop_xinghai_exit.setText("比赛还没有结束，是否退出？");
                exitPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (xinghaiAvChatUi != null) {
            if(TextUtils.equals(xinghaiAvChatUi.getRoomState(), "3") ||
                    TextUtils.equals(xinghaiAvChatUi.getRoomState(), "6")){
                showBackdialog();
            }else {
                checkShowBack();
            }
        } else {
            finish();
        }
    }

    /**
     * 五分钟结束公告
     */
    Runnable finishClassRunnable = new Runnable() {
        @Override
        public void run() {
            // The popup is built on first use. It is shown 50 ms later through uiHandler, so
            // removeCallbacksAndMessages in onDestroy also drops a pending show.
            if (fiveminutePopupWindow == null) {
                initFiveMinutePopupWindow();
            }
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fiveminutePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            },50l);
        }
    };

    /**
     * Created while the activity is constructed, so it runs messages on the main thread where the
     * views are touched; onDestroy clears its queue and sets it to null, and the timers and
     * network callbacks check for null before posting.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIME_MESSAGE_START:
                    // The start timer is cancelled and the last-ten-seconds view hidden. Users of
                    // type 2 or above move to state "5": controller and surface UI are shown, both
                    // preview layouts are removed, and the session's multi-mode user role
                    // parameter is set to 1.
                    startTimer.cancel();
                    root.findViewById(R.id.tv_count_down_10).setVisibility(View.GONE);
                    root.findViewById(R.id.tv_count_down_10).clearAnimation();
                    ToastUtil.getInstance().showLongToast(XingHaiChatActivity.this, "比赛正式开始");
                    if(userType >= 2){
                        if(xinghaiAvChatUi != null){
                            xinghaiAvChatUi.setRoomState("5");
                            if(xinghaiAvChatUi.chatController != null){
                                xinghaiAvChatUi.chatController.showUI();
                            }
                            if(xinghaiAvChatUi.chatSurface != null){
                                xinghaiAvChatUi.chatSurface.showUI();
                                xinghaiAvChatUi.chatSurface.removeBigPreViewLayout();
                                xinghaiAvChatUi.chatSurface.removeTeacherPreviewLayout();
                            }
                            AVChatManager.getInstance().setParameter(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 1);
                        }
                    }

                    break;
                case TIME_MESSAGE_END:
                    root.findViewById(R.id.tv_count_down_10).clearAnimation();
                    // Time running out during the test phase ("1" or "2") moves the room to "3",
                    // and in any other state to "6"; the room is left in both cases and the end
                    // timer is cancelled.
                    if(TextUtils.equals(xinghaiAvChatUi.getRoomState(), "1")
                            || TextUtils.equals(xinghaiAvChatUi.getRoomState(), "2") ){
                        ToastUtil.getInstance().showLongToast(XingHaiChatActivity.this, "测试时间到了");
                        xinghaiAvChatUi.setRoomState("3");
                    }else {
                        ToastUtil.getInstance().showLongToast(XingHaiChatActivity.this, "比赛结束了");
                        xinghaiAvChatUi.setRoomState("6");
                    }

                    xinghaiAvChatUi.onLeaveRoom(cid);
                    endTimer.cancel();
                    break;
                case TIME_MESSAGE_10:
                    // The animation is cleared and restarted on every tick so each new second
                    // plays it again; msg.obj holds the remaining seconds as a Long.
                    root.findViewById(R.id.tv_count_down_10).setVisibility(View.VISIBLE);
                    root.findViewById(R.id.tv_count_down_10).clearAnimation();
                    root.findViewById(R.id.tv_count_down_10).startAnimation(AnimationUtils.loadAnimation(XingHaiChatActivity.this,R.anim.animation_xinghai_count_down_10));
                    if(msg.obj != null){
                        ((TextView)root.findViewById(R.id.tv_count_down_10)).setText(msg.obj +"");
                    }
                    break;

            }
        }
    };

    /**
     * 本地来电自动挂断时发来的通知
     */
    Observer<Integer> autoHangUpForLocalPhoneObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer state) {
            xinghaiAvChatUi.onLeaveRoom(cid);
        }
    };

    /**
     * AVChatEventType	 响应类型
     * event	                Public Usage
     * CALLEE_ACK_AGREE	        被叫方同意
     * CALLEE_ACK_REJECT	    被叫方拒绝
     * CALLEE_ACK_BUSY	        被叫方忙
     */
    Observer<AVChatCalleeAckEvent> callAckObserver = new Observer<AVChatCalleeAckEvent>() {
        @Override
        public void onEvent(AVChatCalleeAckEvent ackInfo) {
            // Stops the sound player on any callee answer; the busy/reject and agree branches do
            // nothing more.
            AVChatSoundPlayer.instance().stop();

            if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_BUSY || ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_REJECT) {

            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {

            }
        }
    };

    /**
     * AVChatEvent	 用户操作命令类型：控制命令，同步命令，反馈，通知
     */
    Observer<AVChatControlEvent> callControlObserver = new Observer<AVChatControlEvent>() {
        @Override
        public void onEvent(AVChatControlEvent avChatControlEvent) {
        }
    };

    /**
     * 主动方挂断后被叫方响应的通知
     */
    Observer<AVChatCommonEvent> callHangupObserver = new Observer<AVChatCommonEvent>() {
        @Override
        public void onEvent(AVChatCommonEvent avChatHangUpInfo) {
        }
    };

    /**
     * 对方在线情况通知
     */
    Observer<AVChatOnlineAckEvent> onlineAckObserver = new Observer<AVChatOnlineAckEvent>() {
        @Override
        public void onEvent(AVChatOnlineAckEvent ackInfo) {
            // Stops the sound player on any online-status notification.
            AVChatSoundPlayer.instance().stop();
        }
    };

    /**
     * 全局新消息订阅
     */
    Observer<List<IMMessage>> incomingMessageObserver =
            new Observer<List<IMMessage>>() {

                @Override
                public void onEvent(List<IMMessage> messages) {
                    if (messages == null || messages.isEmpty()) {
                        return;
                    }
                    IMMessage msg = null;
                    for (IMMessage message : messages) {
                        if (message.getMsgType() == MsgTypeEnum.custom) {
                            msg = message;
                            break;
                        }
                    }
                    if (msg != null) {
                        xinghaiMessage = (XinghaiMessage)msg.getAttachment();
                        if (xinghaiMessage != null && xinghaiAvChatUi != null) {
                            switch (xinghaiMessage.getType()) {
                                case 3://评委结束连麦
                                    ToastUtil.getInstance().showToast(XingHaiChatActivity.this, "评委结束了连麦!");
                                    xinghaiAvChatUi.closeStudentLianMai();//结束评委和自己的连麦
                                    break;
                                case 4://评委开启连麦
                                    ToastUtil.getInstance().showToast(XingHaiChatActivity.this, "评委开启了连麦!");
                                    xinghaiAvChatUi.showStudentLianMai(xinghaiMessage.getStudentAccount());//显示评委和我的连麦
                                    break;
                            }
                        }
                    }
                }
            };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Observers are removed first so no channel callback reaches the activity while it is torn
        // down; the room is left only if the call was established, and the flag is reset for the
        // next instance.
        registerNetCallObserver(false);
        if (isCallintEstablished && xinghaiAvChatUi != null) {
            xinghaiAvChatUi.onLeaveRoom(cid);
        }
        isCallintEstablished = false;
        if (startTimer != null) {
            startTimer.cancel();
            startTimer = null;
        }
        if (endTimer != null) {
            endTimer.cancel();
            endTimer = null;
        }
        // Removing every callback and message drops a pending five-minute notice and queued
        // countdown updates, and nulling the handler makes late timer ticks and network responses
        // skip their work.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

    }


    /**
     * Counts down to the contest start. Each tick splits the remaining milliseconds into days,
     * hours, minutes and seconds, and only the last ten seconds produce a TIME_MESSAGE_10;
     * onFinish posts TIME_MESSAGE_START.
     */
    private class MyStartCountDownTime extends CountDownTimer {

        public MyStartCountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // For example 3,725,000 ms gives day 0, hour 1, minute 3,725,000 / 60,000 = 62 minus
            // 60 = 2, and seconds (3,725,000 - 3,600,000 - 120,000) / 1000 = 5. The int products
            // such as 86,400,000 stay within int range.
            long day = millisUntilFinished / (24 * 60 * 60 * 1000);
            long hour = (millisUntilFinished - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            long min = ((millisUntilFinished - day * (24 * 60 * 60 * 1000)) / (60 * 1000)) - hour * 60;
            long s = (millisUntilFinished - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - min * (60 * 1000)) / 1000;

            // A tick sends a message only when less than a minute remains; for example 9,400 ms
            // gives s = 9, so the big countdown shows 9.
            if (day <= 0 && hour <= 0 && min <= 0 &&s>=0 && s <= 10   && uiHandler != null) {
                Message msg = Message.obtain();
                msg.what = TIME_MESSAGE_10;
                msg.obj = s;
                uiHandler.sendMessage(msg);
            }
        }

        @Override
        public void onFinish() {
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(TIME_MESSAGE_START);
            }
        }
    }

    /**
     * Counts down to the end of the test or contest phase. Each tick writes the remaining time to
     * tv_student_time and, in the last ten seconds, posts TIME_MESSAGE_10; onFinish posts
     * TIME_MESSAGE_END.
     */
    private class MyEndCountDownTime extends CountDownTimer {
        public MyEndCountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long day = millisUntilFinished / (24 * 60 * 60 * 1000);
            long hour = (millisUntilFinished - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            long min = ((millisUntilFinished - day * (24 * 60 * 60 * 1000)) / (60 * 1000)) - hour * 60;
            long s = (millisUntilFinished - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - min * (60 * 1000)) / 1000;
            TextView textView = (TextView) root.findViewById(R.id.tv_student_time);
            // Each part below ten gets a leading zero; for example 90,061,000 ms splits into 1
            // day, 1 hour, 1 minute and 1 second, shown as "01天01:01:01", while a time under one
            // day drops the day part, for example "00:04:59".
            String str_s = day <= 9 && day >= 0 ? "0" + day + "天" : day + "天";
            String str_h = hour <= 9 && hour >= 0 ? "0" + hour + ":" : hour + ":";
            String str_m = min <= 9 && min >= 0 ? "0" + min + ":" : min + ":";
            String str_e = s <= 9 && s >= 0 ? "0" + s : "" + s;

            if (day > 0) {
                textView.setText(str_s + str_h + str_m + str_e);
            } else {
                textView.setText(str_h + str_m + str_e);
            }

            // The big last-ten-seconds countdown is also shown before the end, but only while the
            // UI object exists and the handler has not been released.
            if (day <= 0 && hour <= 0 && min <= 0 &&  xinghaiAvChatUi != null ) {
              if(s>=0 && s <= 10   && uiHandler != null){
                  Message msg = Message.obtain();
                  msg.what = TIME_MESSAGE_10;
                  msg.obj = s;
                  uiHandler.sendMessage(msg);
              }

            }

        }

        @Override
        public void onFinish() {
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(TIME_MESSAGE_END);
            }
        }
    }
}
