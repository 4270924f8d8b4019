/*
 * Runs the teacher side of a multi-user video room on the NIM AVChat SDK. The constructor turns
 * stored settings into one AVChatParameters object. initiation() then builds the video-surface,
 * controller and RTS helpers from the root view, and joinRoom needs it first because startVideo
 * uses the video surface. Join failures either create the room and join again, log in again and
 * retry, or go through onLeaveRoom. onLeaveRoom tears the SDK down, then closeSession clears state
 * and finishes the activity. Control-bar callbacks push custom P2P IM messages to each student
 * account in userAccountsList; those lists are filled by addRoomOnLineUser and
 * removeRoomOnLineUser.
 */
package com.sylevo.teacher.mutilavchat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.video.AVChatVideoCapturerFactory;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sylevo.teacher.R;
import com.sylevo.teacher.mutilavchat.bean.MutilMessage;
import com.sylevo.teacher.mutilavchat.bean.MutilUserBean;
import com.sylevo.teacher.mutilavchat.courseware.MutilWareActivity;
import com.sylevo.teacher.mutilavchat.ui.MutilAvChatController;
import com.sylevo.teacher.mutilavchat.ui.MutilAvChatRTS;
import com.sylevo.teacher.mutilavchat.ui.MutilAvChatVideoSurface;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.StringUtil;
import com.sylevo.teacher.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Passed as the listener to all three helpers in initiation(), so their UI actions call back into
 * the overrides below. The Context must be an Activity, because exitActivity and courseware cast
 * it.
 */
public class MutilAvChatUI implements MutilAvChatUIListener {
    private Context context;
    private String cid;

    /**
     * Chooses which helper receives onUserJoinStateMessage. While it is VIDEO, scrawl() refuses to
     * open the drawing popup.
     */
    public volatile MutilStateEnum mutilStateEnum = MutilStateEnum.VIDEO; //视频or课件/涂鸦

    //课件选择的请求码
    public static final int MUTILCOURSEWARE = 1;

    //音视频对象
    private MutilAvChatController mutilAvChatController;
    private MutilAvChatVideoSurface chatVideoSurface;
    private MutilAvChatRTS mutilAvChatRTS;

    public volatile List<MutilUserBean.Student> studentList = new ArrayList<>();
    //用户账户列表
    public volatile List<String> userAccountsList = new ArrayList<>();
    /**
     * Gets the same adds as userAccountsList in addRoomOnLineUser, and loses an entry only when
     * removeRoomOnLineUser found a match.
     */
    public volatile List<String> allUserList = new ArrayList<>();
    //用于储存学生的login账号IMid
    public volatile HashMap<String, String> userHashMap = new HashMap<> ();

    /**
     * Its contents are replaced by setCourseList and handed to MutilWareActivity when the teacher
     * picks courseware.
     */
    private volatile List<MutilUserBean.CourseWare> courseWareList = new ArrayList<>();

    // state
    public AtomicBoolean isVideoCalling = new AtomicBoolean(false);

    // config
    private boolean videoAutoRotate;    // 自适应转向
    private boolean serverRecordAudio;  // 服务器端录制音频
    private boolean serverRecordVideo;  // 服务器端录制视频
    /**
     * Stored quality plus one: the default setting 2 gives 3 here.
     */
    public int videoQuality;        // 视频质量
    private boolean videoFpsReported;   // 帧率显示
    private int deviceRotationOffset;   // 摄像头固定偏移角
    private int deviceDefaultRotation;  // 设备自然角度偏移
    /**
     * Later multiplied by 1024, so the default 128 becomes 131072. A value of zero or below leaves
     * the bitrate key unset.
     */
    private int videoMaxBitrate;        // 最大码率
    private int audioEffectAecMode;     // 回音消除
    private int audioEffectNsMode;      // 噪声抑制
    private int videoHwEncoderMode;     // 硬件编码
    private int videoHwDecoderMode;     // 硬件解码
    private boolean audioHighQuality;   // 高清语音
    private boolean audioDtx;           // DTX设置
    private boolean videoAutoCrop;      // 自适应裁边
    private boolean defaultFrontCamera; //前置还是后置摄像头
    private int videoCropRatio;        // 裁剪比例
    public boolean isAllMute;//全员禁言

    // 参数配置
    private AVChatParameters avChatParameters;
    private AVChatCameraCapturer mVideoCapturer;
    private View root;

    /**
     * Settings are read once and written into avChatParameters here. The SDK receives them only
     * when startVideo calls setParameters.
     */
    public MutilAvChatUI(Context context, View view) {
        this.context = context;
        this.root = view;
        avChatParameters = new AVChatParameters();
        configFromPreference(PreferenceManager.getDefaultSharedPreferences(context));
        updateAVChatOptionalConfig();
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }


    /**
     * ********************* av chat 设置项 *********************
     */

    private void configFromPreference(SharedPreferences preferences) {
        // parseInt throws NumberFormatException if the stored string is not a number. The "0"
        // default applies only when nothing is stored.
        videoCropRatio = Integer.parseInt(preferences.getString(context.getString(R.string.nrtc_setting_vie_crop_ratio_key),"0"));
        videoAutoCrop = preferences.getBoolean(context.getString(R.string.nrtc_setting_vie_crop_key), true);
        videoAutoRotate = preferences.getBoolean(context.getString(R.string.nrtc_setting_vie_rotation_key), true);
        //画质配置
        videoQuality = (CaiboSetting.getIntAttr("key_quality", 2) + 1);
        //录制配置
        serverRecordAudio = preferences.getBoolean(context.getString(R.string.nrtc_setting_other_server_record_audio_key), true);
        serverRecordVideo = preferences.getBoolean(context.getString(R.string.nrtc_setting_other_server_record_video_key), true);
        //摄像头前后置，默认前置。true为前置
        defaultFrontCamera = preferences.getBoolean(context.getString(R.string.nrtc_setting_vie_default_front_camera_key), true);
        //硬件编码
        String buildModel = Build.BRAND;
        // On HTC brands the encoder default is 1 (software) instead of 0 (auto), but only when no
        // value is stored. A stored preference wins on every brand.
        if (!StringUtil.checkNull(buildModel) && buildModel.toLowerCase().contains("htc")) {
            videoHwEncoderMode = Integer.parseInt(preferences.getString(context.getString(R.string.nrtc_setting_vie_hw_encoder_key), "1"));
        } else {
            videoHwEncoderMode = Integer.parseInt(preferences.getString(context.getString(R.string.nrtc_setting_vie_hw_encoder_key), "0"));
        }

        videoHwDecoderMode = Integer.parseInt(preferences.getString(context.getString(R.string.nrtc_setting_vie_hw_decoder_key), "0"));
        videoFpsReported = preferences.getBoolean(context.getString(R.string.nrtc_setting_vie_fps_reported_key), true);
        audioEffectAecMode = Integer.parseInt(preferences.getString(context.getString(R.string.nrtc_setting_voe_audio_aec_key), "3"));
        audioEffectNsMode = Integer.parseInt(preferences.getString(context.getString(R.string.nrtc_setting_voe_audio_ns_key), "2"));

        preferences.getString(context.getString(R.string.nrtc_setting_vie_max_bitrate_key), "0");
        // The bitrate comes from CaiboSetting key_codeRate, not from the preference read on the
        // line above.
        videoMaxBitrate = CaiboSetting.getIntAttr("key_codeRate", 128);

        String default_rotation = preferences.getString(context.getString(R.string.nrtc_setting_other_device_default_rotation_key), "0");
        // TextUtils.isDigitsOnly returns true for an empty string, so the isEmpty check keeps ""
        // away from parseInt. A negative value such as "-90" contains '-' and also falls back to
        // 0.
        deviceDefaultRotation = Integer.parseInt(TextUtils.isDigitsOnly(default_rotation) && !TextUtils.isEmpty(default_rotation) ? default_rotation : "0");

        String device_rotation_offset = preferences.getString(context.getString(R.string.nrtc_setting_other_device_rotation_fixed_offset_key), "0");
        // Same guard as the default rotation: only plain digit strings are parsed, and anything
        // else becomes 0.
        deviceRotationOffset = Integer.parseInt(TextUtils.isDigitsOnly(device_rotation_offset) && !TextUtils.isEmpty(device_rotation_offset) ? device_rotation_offset : "0");

        audioHighQuality = preferences.getBoolean(context.getString(R.string.nrtc_setting_voe_high_quality_key), false);
        // An int joined to "" is never empty, so the outcome depends on the else branch.
        // High-quality audio ends up on only when key_audio_channel is 1 (its default), whatever
        // the preference above says.
        if(TextUtils.isEmpty(""+CaiboSetting.getIntAttr("key_audio_channel",1))){
            audioHighQuality = true;
        }else{
            if(TextUtils.equals(""+CaiboSetting.getIntAttr("key_audio_channel",1),"1")){
                audioHighQuality = true;
            }else{
                audioHighQuality = false;
            }
        }
        audioDtx = preferences.getBoolean(context.getString(R.string.nrtc_setting_voe_dtx_key), true);
        audioDtx = false;
    }

    /**
     * Copies the config fields into the shared avChatParameters. In each switch, a value outside
     * 0..2 sets nothing, so the SDK default stays, or any value this object already holds for that
     * key from an earlier call stays.
     */
    public void updateAVChatOptionalConfig() {
        avChatParameters.setInteger(AVChatParameters.KEY_VIDEO_FIXED_CROP_RATIO, videoCropRatio);               //设置裁边比例开关
        avChatParameters.setBoolean(AVChatParameters.KEY_VIDEO_ROTATE_IN_RENDING, videoAutoRotate);             //设置视频自动转向开关
        avChatParameters.setBoolean(AVChatParameters.KEY_SERVER_AUDIO_RECORD, serverRecordAudio);               //设置服务器端录制音频开关
        avChatParameters.setBoolean(AVChatParameters.KEY_SERVER_VIDEO_RECORD, serverRecordVideo);               //设置服务器端录制视频开关
        avChatParameters.setInteger(AVChatParameters.KEY_SERVER_RECORD_MODE, 2);                                //设置服务器端录制模式
        avChatParameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, videoQuality);                          //设置视频最大音视频质量
        avChatParameters.setBoolean(AVChatParameters.KEY_VIDEO_FPS_REPORTED, videoFpsReported);                 //设置视频上报帧率
        avChatParameters.setInteger(AVChatParameters.KEY_DEVICE_DEFAULT_ROTATION,deviceDefaultRotation);        //设置设备自然旋转角度

        avChatParameters.setInteger(AVChatParameters.KEY_DEVICE_ROTATION_FIXED_OFFSET,deviceRotationOffset);    //设置设备固定旋转角度

        if (videoMaxBitrate > 0) {
            // Example: key_codeRate 128 gives 128 * 1024 = 131072.
            avChatParameters.setInteger(AVChatParameters.KEY_VIDEO_MAX_BITRATE, videoMaxBitrate * 1024);//设置视频最大码率
        }
        // The frame rate is read live from CaiboSetting at each call (default 10) and is not kept
        // in a field.
        avChatParameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, CaiboSetting.getIntAttr("key_frameRate", 10));//设置视频帧率

        // The stored default "3" matches no case, so by default no echo-cancellation key is set.
        switch (audioEffectAecMode) {
            case 0:
                avChatParameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER,
                        "audio_effect_mode_disable");                                               //设置音频效果AEC模式,停用
                break;
            case 1:
                avChatParameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER,
                        "audio_effect_mode_sdk_builtin_priority");                                  //设置音频效果AEC模式,SDK优先模式
                break;
            case 2:
                avChatParameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER,
                        "audio_effect_mode_platform_builtin_priority");                             //设置音频效果AEC模式,平台优先模式
                break;
            default:
                break;
        }

        // The stored default "2" selects the platform built-in noise suppressor.
        switch (audioEffectNsMode) {
            case 0:
                avChatParameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR,
                        "audio_effect_mode_disable");                                               //设置音频效果NS模式,停用
                break;
            case 1:
                avChatParameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR,
                        "audio_effect_mode_sdk_builtin_priority");                                  //设置音频效果NS模式,SDK优先模式
                break;
            case 2:
                avChatParameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR,
                        "audio_effect_mode_platform_builtin_priority");                             //设置音频效果NS模式,平台优先模式
                break;
            default:
                break;
        }

        // Modes are 0 auto, 1 software (the HTC default from configFromPreference) and 2 hardware.
        switch (videoHwEncoderMode) {
            case 0:
                avChatParameters.setString(AVChatParameters.KEY_VIDEO_ENCODER_MODE,
                        "media_codec_auto");                                                        //设置视频编码模式,自动选择模式
                break;
            case 1:
                avChatParameters.setString(AVChatParameters.KEY_VIDEO_ENCODER_MODE,
                        "media_codec_software");                                                    //设置视频编码模式,软件编码
                break;
            case 2:
                avChatParameters.setString(AVChatParameters.KEY_VIDEO_ENCODER_MODE,
                        "media_codec_hardware");                                                    //设置视频编码模式,硬件编码
                break;
            default:
                break;
        }

        switch (videoHwDecoderMode) {
            case 0:
                avChatParameters.setString(AVChatParameters.KEY_VIDEO_DECODER_MODE,
                        "media_codec_auto");                                                        //设置视频解码模式,自动选择模式
                break;
            case 1:
                avChatParameters.setString(AVChatParameters.KEY_VIDEO_DECODER_MODE,
                        "media_codec_software");                                                    //设置视频解码模式,软件解码
                break;
            case 2:
                avChatParameters.setString(AVChatParameters.KEY_VIDEO_DECODER_MODE,
                        "media_codec_hardware");                                                    //设置视频解码模式,硬件解码
                break;
            default:
                break;
        }

        avChatParameters.setBoolean(AVChatParameters.KEY_AUDIO_HIGH_QUALITY, audioHighQuality);                 //设置高清语音模式
        avChatParameters.setBoolean(AVChatParameters.KEY_AUDIO_REPORT_SPEAKER, true);                           //设置开启语音激励
        avChatParameters.setInteger(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 0);                      //多人会话中的用户角色
    }

    /**
     * The video surface and the RTS helper share the content_ll container, and the controller uses
     * top_layout. The method always returns true. It must run before joinRoom, since startVideo
     * calls chatVideoSurface.
     */
    public boolean initiation() {
        chatVideoSurface = new MutilAvChatVideoSurface(context, root.findViewById(R.id.content_ll),this);
        mutilAvChatController = new MutilAvChatController(context, root.findViewById(R.id.top_layout), this,this);
        mutilAvChatRTS = new MutilAvChatRTS(context, root.findViewById(R.id.content_ll),this);
         return true;
    }
    public void joinRoom(String cid) {
        startVideo(cid);
    }
    /**
     * RTC is enabled before video and the capturer. Parameters are applied before the preview
     * starts. The capturer is created only on the first call and reused, so the second pass after
     * createRoom does not set up a new one.
     */
    private void startVideo(String cid) {
        AVChatManager.getInstance().enableRtc();
        AVChatManager.getInstance().setChannelProfile(0);
        // 开启视频
        AVChatManager.getInstance().enableVideo();
        if (mVideoCapturer == null) {
            // 前置摄像头采集
            mVideoCapturer = AVChatVideoCapturerFactory.createCamera2Capturer(true,true);
            AVChatManager.getInstance().setupVideoCapturer(mVideoCapturer);
            AVChatManager.getInstance().setVideoQualityStrategy(1);
        }
        AVChatManager.getInstance().setParameters(avChatParameters);
        AVChatManager.getInstance().startVideoPreview(); //预览仅仅是给本人看
        chatVideoSurface.showMyselfSurfaceView();

        // Marked as calling before the join callback arrives. Any failure path that reaches
        // onLeaveRoom resets it in closeSession.
        isVideoCalling.set(true);
        jonRoom2(cid);
    }
    /**
     * Success does nothing here. Codes 404, 403, 101, 408 and others are handled separately. After
     * a 408 the activity stays open even if the new login fails; only a toast is shown.
     */
    private void jonRoom2(final String cid) {
        AVChatManager.getInstance().joinRoom2(cid, AVChatType.VIDEO, new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData avChatData) {
            }

            @Override
            public void onFailed(int code) {
                // A missing room is created; createRoom then calls joinRoom, which runs the whole
                // of startVideo again.
                if (code == 404) {
                    // 房间不存在时先创建
                    createRoom(cid);
                } else if (code == 403) {
                    Toast.makeText(context, R.string.avchat_no_permission, Toast.LENGTH_SHORT).show();
                    onLeaveRoom(cid);
                } else if (code == 101) {
                    Toast.makeText(context, "您的网络不佳，请切换网络重新加入", Toast.LENGTH_SHORT).show();
                    onLeaveRoom(cid);
                } else if (code == 408) {
                    Toast.makeText(context, "您的网络不佳，正在连接中...", Toast.LENGTH_SHORT).show();
                    // 重新登录后再次加入房间
                    CaiboSetting.setManualLoginListener(new CaiboSetting.ManualLoginListener() {
                        @Override
                        public void onSuccess() {
                            jonRoom2(cid);
                        }

                        @Override
                        public void onFail() {
                            Toast.makeText(context, "您的网络不佳，请切换网络重新呼叫", Toast.LENGTH_SHORT).show();
                        }
                    });
                    CaiboSetting.loginNimAccount();
                } else {
                    Toast.makeText(context, "发起通话失败,请重新打开app", Toast.LENGTH_SHORT).show();
                    onLeaveRoom(cid);
                }
            }

            @Override
            public void onException(Throwable exception) {
                // 调用接口抛异常
                exception.printStackTrace();
                // An exception from the join call also closes the session and finishes the
                // activity.
                onLeaveRoom(cid);
            }
        });
    }
    private void createRoom(final String cid) {
        AVChatManager.getInstance().createRoom(cid, null, new AVChatCallback<AVChatChannelInfo>() {
            @Override
            public void onSuccess(AVChatChannelInfo avChatChannelInfo) {
                // A null channel info does nothing. A failed create shows the code, leaves the
                // room and closes the activity.
                if (avChatChannelInfo != null) {
                    joinRoom(cid);
                }
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(context, code + "----", Toast.LENGTH_SHORT).show();
                onLeaveRoom(cid);
            }

            @Override
            public void onException(Throwable exception) {
                exception.printStackTrace();
                onLeaveRoom(cid);
            }
        });
    }

    /**
     * VIDEO only updates the state field and leaves both containers visible as they were. DISPLAY
     * shows the video content, and RTS shows the drawing board instead.
     */
    public void onCallStateChange(MutilStateEnum strValue) {
        mutilStateEnum = strValue;
        if (strValue == MutilStateEnum.DISPLAY) {
            root.findViewById(R.id.fl_avchat_content).setVisibility(View.VISIBLE);
            root.findViewById(R.id.fl_avchat_rts).setVisibility(View.GONE);
        } else if (strValue == MutilStateEnum.RTS) {
            root.findViewById(R.id.fl_avchat_content).setVisibility(View.GONE);
            root.findViewById(R.id.fl_avchat_rts).setVisibility(View.VISIBLE);
        }
    }
    /**
     * In VIDEO state the message is dropped, because only DISPLAY and RTS have a case.
     */
    public void onUserJoinStateMessage(String msg) {
        switch (mutilStateEnum){
            case DISPLAY:
                if(chatVideoSurface != null){
                    chatVideoSurface.onCallStateChange(msg,MutilStateEnum.DISPLAY);
                }
                break;
            case RTS:
                if(mutilAvChatRTS != null){
                    mutilAvChatRTS.onCallStateChange(msg,MutilStateEnum.RTS);
                }
                break;
        }

    }

    public void showOtherSurfaceView(){
        chatVideoSurface.showOtherSurfaceView();
    }

    public void removeOtherSurfaceView(){
        chatVideoSurface.removeOtherSurfaceView();
    }

    public void removeOperasSurfaceView(String account){
        chatVideoSurface.removeOperasSurfaceView(account);
    }

    @Override
    public void toggleSpeaker() {
        // Reads the current speaker state and sets its opposite.
        AVChatManager.getInstance().setSpeaker(!AVChatManager.getInstance().speakerEnabled());
    }

    // 挂断结束通话
    public void onLeaveRoom(String cid) {
        AVChatManager.getInstance().stopVideoPreview();
        AVChatManager.getInstance().disableVideo(); // close the local video stream
        AVChatManager.getInstance().leaveRoom2(cid, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) { }

            @Override
            public void onFailed(int i) { }

            @Override
            public void onException(Throwable throwable) { }
        });

        AVChatManager.getInstance().disableRtc();
        closeSession();
    }

    /**
     * Clears the static call flag on MutilAvChatActivity and the local calling flag, releases both
     * helpers if they exist, and then finishes the activity.
     */
    public void closeSession() {
        MutilAvChatActivity.isCallEstablished = false;
        isVideoCalling.set(false);

        if (chatVideoSurface != null){
            chatVideoSurface.closeSession();
        }
        if (mutilAvChatRTS != null){
            mutilAvChatRTS.onFinish();
        }
        exitActivity();
    }
    // 退出音视频会话
    private void exitActivity() {
        ((Activity) context).finish();
    }


    /**
     * Adds the account to both lists only if it is not already in userAccountsList. The other-user
     * surfaces are refreshed even for a duplicate. Example: adding "a" twice keeps one "a", but
     * its studentMessageHashMap entry is replaced by a fresh MutilMessage both times.
     */
    public void addRoomOnLineUser(String str) {
        if (userAccountsList == null) {
            userAccountsList = new ArrayList<>();
        }
        if(userAccountsList.size() > 0){
            boolean isTrue = false;
            for (int i = 0; i < userAccountsList.size(); i++) {
                if(TextUtils.equals(userAccountsList.get(i),str)){
                    isTrue = true;
                    break;
                }
            }
            if(!isTrue){
                userAccountsList.add(str);
                allUserList.add(str);
            }
            showOtherSurfaceView();
        }else{
            userAccountsList.add(str);
            allUserList.add(str);
            showOtherSurfaceView();
        }
        if(chatVideoSurface != null){
            MutilMessage mutilMessage = new MutilMessage();
            MutilMessage.StudentAvInfo studentAvInfo = new MutilMessage.StudentAvInfo();
            studentAvInfo.setStudentAccount(str);
            mutilMessage.setStudentAvInfo(studentAvInfo);
            chatVideoSurface.studentMessageHashMap.put(str,mutilMessage);
        }

    }

    /**
     * Surfaces are refreshed whenever userAccountsList is not empty, even if the account was not
     * in it. The map entry is removed in every case.
     */
    public void removeRoomOnLineUser(String str) {
        if(userAccountsList != null && userAccountsList.size() > 0){
            String activityTemp = null;
            for (int i = 0; i < userAccountsList.size(); i++) {
                if(TextUtils.equals(str,userAccountsList.get(i))){
                    activityTemp = str;
                    // The loop breaks right after the removal, so the shifted indices are never
                    // read.
                    userAccountsList.remove(str);
                    break;
                }
            }
            // If no match was found, activityTemp is null, and this removes the first null element
            // if any, otherwise nothing.
            allUserList.remove(activityTemp);
            removeOtherSurfaceView();
            removeOperasSurfaceView(str);
        }
        if(chatVideoSurface != null){
            chatVideoSurface.studentMessageHashMap.remove(str);
        }
    }

    /**
     * 控制栏回调
     */

    @Override
    public void uiExit() {
        onLeaveRoom(getCid());
    }

    /**
     * Type 0 means mute-all and type 1 (in noMute) means unmute. With no online accounts, the flag
     * and the toast still change but no message is sent.
     */
    @Override
    public void isMute(){
        isAllMute = true;
        ToastUtil.getInstance().showToast(context,"全员禁言！");
        sendAllStudentCustomIMMessage(0);
    }

    @Override
    public void noMute(){
        isAllMute = false;
        ToastUtil.getInstance().showToast(context,"解除全员禁言！");
        sendAllStudentCustomIMMessage(1);
    }

    /**
     * The choice comes back through the activity's onActivityResult with request code
     * MUTILCOURSEWARE.
     */
    @Override
    public void courseware(){
        ((Activity) context).startActivityForResult(MutilWareActivity.getInstance(context,courseWareList),
                MUTILCOURSEWARE);
    }

    /**
     * Clears and refills the existing list. A null argument makes addAll throw
     * NullPointerException.
     */
    public void setCourseList(List<MutilUserBean.CourseWare> courseWares){
        if(courseWareList == null){
            courseWareList = new ArrayList<>();
        }
        if(courseWareList.size() > 0){
            courseWareList.clear();
        }
        courseWareList.addAll(courseWares);
    }

    /**
     * The toast is shown even when mutilAvChatRTS has not been built yet.
     */
    public void setRTsUrlList(List<String> mutilRTSList,String code){
        ToastUtil.getInstance().showToast(context,"已切换涂鸦模式");
        if(mutilAvChatRTS != null){
            mutilAvChatRTS.setUrlList(mutilRTSList,code);
        }
    }

    /**
     * Drawing needs DISPLAY or RTS state, which is set once courseware is shown.
     */
    @Override
    public void scrawl(){
        if(mutilStateEnum == MutilStateEnum.VIDEO){
            ToastUtil.getInstance().showToast(context, "请先选择课件！");
            return;
        }
        mutilAvChatRTS.showRTSPopWindow(root.findViewById(R.id.img_mutil_rts));
    }

    @Override
    public void teacherShare(){
        chatVideoSurface.openShare();
    }

    @Override
    public void teacherNoShare(){
        chatVideoSurface.closeShare();
    }

    /**
     * Type 5 tells that student's client it has been removed.
     */
    @Override
    public void removeStudent(String account) {
        sendRemoveStudentCustomIMMessage(account,5);
    }

    /**
     * Hides the teacher's own surface, lays all users on the wall and broadcasts type 12.
     * allOutWallOperas reverses this and broadcasts type 13.
     */
    @Override
    public void allOnWallOperas() {
        if(chatVideoSurface != null){
            chatVideoSurface.removeMyselfSurfaceView();
            chatVideoSurface.showAllUserWall();
            chatVideoSurface.sendAllWallMessage(12);
        }
        root.findViewById(R.id.all_operas_rl).setVisibility(View.VISIBLE);
        root.findViewById(R.id.mutil_rl).setVisibility(View.GONE);
    }

    @Override
    public void allOutWallOperas() {
        if(chatVideoSurface != null){
            chatVideoSurface.showMyselfSurfaceView();
            chatVideoSurface.showOtherSurfaceView();
            chatVideoSurface.sendAllWallMessage(13);
        }
        root.findViewById(R.id.all_operas_rl).setVisibility(View.GONE);
        root.findViewById(R.id.mutil_rl).setVisibility(View.VISIBLE);
    }

    /**
     * Builds a MutilMessage with msgType "2" addressed to the account, and turns off every listed
     * delivery option: push, history, routing, persistence, unread count, roaming, self-sync and
     * push nick. After a successful send, the message is deleted from local history. Failures are
     * ignored.
     */
    private void sendRemoveStudentCustomIMMessage(String account,int type){
        MutilMessage mutilMessage = new MutilMessage();
        mutilMessage.setType(type);
        mutilMessage.setImId(account);
        mutilMessage.setMsgType("2");

        final IMMessage imMessage = MessageBuilder.createCustomMessage(account,
                SessionTypeEnum.P2P,mutilMessage);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = false;
        config.enableHistory = false;
        config.enableRoute = false;
        config.enablePersist = false;
        config.enableUnreadCount = false;
        config.enableRoaming = false;
        config.enableSelfSync = false;
        config.enablePushNick = false;
        imMessage.setConfig(config);

        NIMClient.getService(MsgService.class).sendMessage(imMessage, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                NIMClient.getService(MsgService.class).deleteChattingHistory(imMessage);
            }
            @Override
            public void onFailed(int code) {}
            @Override
            public void onException(Throwable exception) {}
        });
    }
    /**
     * Sends one message per account in userAccountsList, so accounts only present in allUserList
     * are not reached.
     */
    private void sendAllStudentCustomIMMessage(int type){
        if(userAccountsList != null && userAccountsList.size() > 0){
            for (String student : userAccountsList) {
                sendOneStudentCustomIMMessage(student,type);
            }
        }
    }

    /**
     * Same payload and config as the removal message; only the type value differs.
     */
    private void sendOneStudentCustomIMMessage(String account, int type) {
        MutilMessage mutilMessage = new MutilMessage();
        mutilMessage.setType(type);
        mutilMessage.setImId(account);
        mutilMessage.setMsgType("2");

        final IMMessage imMessage = MessageBuilder.createCustomMessage(account,
                SessionTypeEnum.P2P,mutilMessage);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = false;
        config.enableHistory = false;
        config.enableRoute = false;
        config.enablePersist = false;
        config.enableUnreadCount = false;
        config.enableRoaming = false;
        config.enableSelfSync = false;
        config.enablePushNick = false;
        imMessage.setConfig(config);

        NIMClient.getService(MsgService.class).sendMessage(imMessage, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                NIMClient.getService(MsgService.class).deleteChattingHistory(imMessage);
            }
            @Override
            public void onFailed(int code) {}
            @Override
            public void onException(Throwable exception) {}
        });
    }
    /**
     * Delegates back handling to the controller. Returns false before initiation() has built it.
     */
    public boolean onBackdisMissPopupWindow() {
        if (mutilAvChatController != null){
            return mutilAvChatController.disMissPopupWindow();
        }
        return false;
    }

    /**
     * Reused across calls, so each call overwrites the title, message and buttons of the same
     * builder before showing a new dialog.
     */
    private AlertDialog.Builder builder;
    /**
     * The positive button closes the RTS popup and session and sets the state to VIDEO. Under
     * onCallStateChange, that leaves container visibility unchanged. The negative button only
     * dismisses the dialog.
     */
    public void noticeDisDialog(String title,String message,String title2){
        if(builder == null){
            builder = new AlertDialog.Builder(context);
        }
        if(builder != null && context != null){
            builder.setTitle(title).
                    setMessage(message).
                    setPositiveButton(title2, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(mutilAvChatRTS != null){
                                mutilAvChatRTS.disMissPopupWindow();
                                mutilAvChatRTS.onFinish();
                            }
                            onCallStateChange(MutilStateEnum.VIDEO);
                            dialog.dismiss();
                        }
                    }).
                    setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
    }
}
