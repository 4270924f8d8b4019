/*
 * Runs the teacher side of a multi-user NIM AVChat video room, along with the one-to-one custom
 * messages that steer it. The constructor reads preference and CaiboSetting values into fields and
 * copies them into one AVChatParameters object, which startVideo hands to the SDK before joining.
 * initiation must run before joinRoom, because startVideo calls chatSurface without a null check.
 * A failed join may create the room, retry after a fresh NIM login, or leave, and leaving finishes
 * the hosting activity. The online student and test-account lists decide who receives the type 1
 * and type 3 broadcasts.
 */
package com.sylevo.teacher.xinghai.avchat;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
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
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.StringUtil;
import com.sylevo.teacher.videochat.av.DemoCache;
import com.sylevo.teacher.xinghai.XingHaiChatActivity;
import com.sylevo.teacher.xinghai.avchat.bean.XinghaiMessage;
import com.sylevo.teacher.xinghai.avchat.bean.XinghaiRoomInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class XinghaiAvChatUi implements XinghaiAvListener {
    /**
     * Filled from outside this class. showStudentLianMai looks students up in the map below by IM
     * id, and a missing key yields null.
     */
    public volatile List<XinghaiRoomInfo.XinghaiStudent> xinghaiStudentList = new ArrayList<>();
    public volatile HashMap<String, XinghaiRoomInfo.XinghaiStudent> xinghaiStudentHashMap = new HashMap<>();
    /**
     * addRoomOnLineUser keeps this list free of duplicates. Each entry receives the type 1 and
     * type 3 broadcasts.
     */
    public volatile List<String> studentOnlineList = new ArrayList<>();//学生
    public volatile List<String> testOnlineList = new ArrayList<>();//测试账号
    private volatile String testImId;
    private volatile String teacherImId;
    private volatile int userType;
    private AVChatParameters avChatParameters;
    private Context context;
    public volatile XinghaiChatController chatController;
    public volatile XinghaiChatSurface chatSurface;
    private View root;
    private volatile String roomState;
    private AVChatCameraCapturer mVideoCapturer;
    private volatile String roomName;
    /**
     * Set true just before the join request is sent, before its result is known. closeSession
     * resets it.
     */
    public AtomicBoolean isVideoCalling = new AtomicBoolean(false);

    private int videoCropRatio;
    private boolean videoAutoCrop;
    private boolean videoAutoRotate;
    public int videoQuality;
    private boolean serverRecordAudio;
    private boolean serverRecordVideo;
    /**
     * Set only by OnTeacherCloseRoom, after its broadcasts are queued.
     */
    public volatile boolean isTeacherExit;


    private boolean defaultFrontCamera;
    private int videoHwEncoderMode;
    private int videoHwDecoderMode;
    private int audioEffectAecMode;
    private int audioEffectNsMode;
    private int videoMaxBitrate;
    private int deviceDefaultRotation;
    private int deviceRotationOffset;
    private boolean audioDtx;
    private boolean autoCallProximity;
    private boolean audioHighQuality;
    private boolean videoFpsReported;

    /**
     * The context must be an Activity, and must be a XingHaiChatActivity for lianmai and addState,
     * because those paths cast it. Parameters are built here once, so later preference changes
     * need updateAVChatOptionalConfig and a new startVideo.
     */
    public XinghaiAvChatUi(final Context context, View view) {
        this.context = context;
        root = view;
        avChatParameters = new AVChatParameters();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        configFromPreference(preferences);
        updateAVChatOptionalConfig();
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getTeacherImId() {
        return teacherImId;
    }

    public void setTeacherImId(String teacherImId) {
        this.teacherImId = teacherImId;
    }

    public String getTestImId() {
        return testImId;
    }

    public void setTestImId(String testImId) {
        this.testImId = testImId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setRoomState(String roomState) {
        this.roomState = roomState;
    }

    public String getRoomState() {
        return roomState;
    }

    /**
     * Integer settings are stored as strings. parseInt throws NumberFormatException if one holds
     * non-numeric text, except for the two rotation values, which are guarded below.
     */
    private void configFromPreference(SharedPreferences preferences) {
        videoCropRatio = Integer.parseInt(preferences.getString(context.getString(R.string.nrtc_setting_vie_crop_ratio_key), "0"));
        videoAutoCrop = preferences.getBoolean(context.getString(R.string.nrtc_setting_vie_crop_key), true);
        videoAutoRotate = preferences.getBoolean(context.getString(R.string.nrtc_setting_vie_rotation_key), true);
        // The stored quality index is shifted by one, so the default 2 gives KEY_VIDEO_QUALITY 3.
        videoQuality = CaiboSetting.getIntAttr("key_quality", 2) + 1;

        serverRecordAudio = preferences.getBoolean(context.getString(R.string.nrtc_setting_other_server_record_audio_key), true);
        serverRecordVideo = preferences.getBoolean(context.getString(R.string.nrtc_setting_other_server_record_video_key), true);
        defaultFrontCamera = preferences.getBoolean(context.getString(R.string.nrtc_setting_vie_default_front_camera_key), true);

        // When the brand contains "htc" in any case, the encoder default is 1, which
        // updateAVChatOptionalConfig maps to media_codec_software. Elsewhere the default is 0,
        // which maps to media_codec_auto. An explicitly stored value wins in both cases.
        if (!StringUtil.checkNull(Build.BRAND) && (Build.BRAND.toLowerCase()).contains("htc")) {
            videoHwEncoderMode = Integer.parseInt(preferences.getString(context.getString(R.string.nrtc_setting_vie_hw_encoder_key), "1"));
        } else {
            videoHwEncoderMode = Integer.parseInt(preferences.getString(context.getString(R.string.nrtc_setting_vie_hw_encoder_key), "0"));
        }

        videoHwDecoderMode = Integer.parseInt(preferences.getString(context.getString(R.string.nrtc_setting_vie_hw_decoder_key), "0"));
        videoFpsReported = preferences.getBoolean(context.getString(R.string.nrtc_setting_vie_fps_reported_key), true);
        audioEffectAecMode = Integer.parseInt(preferences.getString(context.getString(R.string.nrtc_setting_voe_audio_aec_key), "3"));
        audioEffectNsMode = Integer.parseInt(preferences.getString(context.getString(R.string.nrtc_setting_voe_audio_ns_key), "2"));

        preferences.getString(context.getString(R.string.nrtc_setting_vie_max_bitrate_key), "0");
        // The maximum bitrate comes from CaiboSetting, not from the preference read on the line
        // above. It is later multiplied by 1024.
        videoMaxBitrate = CaiboSetting.getIntAttr("key_codeRate", 128);

        String defaultRotation = preferences.getString(context.getString(R.string.nrtc_setting_other_device_default_rotation_key), "0");
        // Non-digit text such as "-90" or "abc", and an empty string, fall back to "0", so
        // parseInt cannot fail here.
        deviceDefaultRotation = Integer.parseInt(!TextUtils.isDigitsOnly(defaultRotation) || TextUtils.isEmpty(defaultRotation) ? "0" : defaultRotation);

        String rotationOffset = preferences.getString(context.getString(R.string.nrtc_setting_other_device_rotation_fixed_offset_key), "0");
        deviceRotationOffset = Integer.parseInt(!TextUtils.isDigitsOnly(rotationOffset) || TextUtils.isEmpty(rotationOffset) ? "0" : rotationOffset);

        audioHighQuality = preferences.getBoolean(context.getString(R.string.nrtc_setting_voe_high_quality_key), false);

        // The preference read above is replaced. The final audioHighQuality depends only on
        // CaiboSetting key_audio_channel: true when it is 1 (its default) and false for any other
        // value.
        if (TextUtils.isEmpty(CaiboSetting.getIntAttr("key_audio_channel", 1) + "")) {
            audioHighQuality = true;
        } else {
            if (TextUtils.equals(CaiboSetting.getIntAttr("key_audio_channel", 1) + "", "1")) {
                audioHighQuality = true;
            } else {
                audioHighQuality = false;
            }
        }

        audioDtx = preferences.getBoolean(context.getString(R.string.nrtc_setting_voe_dtx_key), true);
        audioDtx = false;

    }

    /**
     * Only copies the fields into avChatParameters. Changes reach the SDK at the next
     * setParameters call in startVideo.
     */
    public void updateAVChatOptionalConfig() {
        avChatParameters.setInteger(AVChatParameters.KEY_VIDEO_FIXED_CROP_RATIO, videoCropRatio);
        avChatParameters.setBoolean(AVChatParameters.KEY_VIDEO_ROTATE_IN_RENDING, videoAutoRotate);
        avChatParameters.setBoolean(AVChatParameters.KEY_SERVER_AUDIO_RECORD, serverRecordAudio);
        avChatParameters.setBoolean(AVChatParameters.KEY_SERVER_VIDEO_RECORD, serverRecordVideo);
        // Record mode is fixed at 0 regardless of preferences.
        avChatParameters.setInteger(AVChatParameters.KEY_SERVER_RECORD_MODE, 0);
        avChatParameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, videoQuality);
        avChatParameters.setBoolean(AVChatParameters.KEY_VIDEO_FPS_REPORTED, videoFpsReported);
        avChatParameters.setInteger(AVChatParameters.KEY_DEVICE_DEFAULT_ROTATION, deviceDefaultRotation);
        avChatParameters.setInteger(AVChatParameters.KEY_DEVICE_ROTATION_FIXED_OFFSET, deviceRotationOffset);
        // A zero or negative setting leaves the key unset. The value is multiplied by 1024, so the
        // default 128 becomes 131072.
        if (videoMaxBitrate > 0) {
            avChatParameters.setInteger(AVChatParameters.KEY_VIDEO_MAX_BITRATE, videoMaxBitrate * 1024);
        }

        // Frame rate comes straight from CaiboSetting, with a default of 10.
        avChatParameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, CaiboSetting.getIntAttr("key_frameRate", 10));

        // Only modes 0 to 2 set the key, and any other value leaves it unset. The default AEC mode
        // is 3, which matches no case, so no echo-canceller mode is set unless a value from 0 to 2
        // is stored.
        switch (audioEffectAecMode) {//声音策略
            case 0:
                avChatParameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER, "audio_effect_mode_disable");
                break;
            case 1:
                avChatParameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER, "audio_effect_mode_sdk_builtin_priority");
                break;
            case 2:
                avChatParameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER, "audio_effect_mode_platform_builtin_priority");
                break;
        }

        // Same mapping as above. The default 2 selects
        // audio_effect_mode_platform_builtin_priority.
        switch (audioEffectNsMode) {
            case 0:
                avChatParameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR, "audio_effect_mode_disable");
                break;
            case 1:
                avChatParameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR, "audio_effect_mode_sdk_builtin_priority");
                break;
            case 2:
                avChatParameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR, "audio_effect_mode_platform_builtin_priority");
                break;
        }


        // The encoder and decoder share one mapping: 0 is auto, 1 is software and 2 is hardware.
        // Other values set nothing.
        switch (videoHwEncoderMode) {
            case 0:
                avChatParameters.setString(AVChatParameters.KEY_VIDEO_ENCODER_MODE, "media_codec_auto");
                break;
            case 1:
                avChatParameters.setString(AVChatParameters.KEY_VIDEO_ENCODER_MODE, "media_codec_software");
                break;
            case 2:
                avChatParameters.setString(AVChatParameters.KEY_VIDEO_ENCODER_MODE, "media_codec_hardware");//硬件编码模式
                break;
        }

        switch (videoHwDecoderMode) {
            case 0:
                avChatParameters.setString(AVChatParameters.KEY_VIDEO_DECODER_MODE, "media_codec_auto");
                break;
            case 1:
                avChatParameters.setString(AVChatParameters.KEY_VIDEO_DECODER_MODE, "media_codec_software");
                break;
            case 2:
                avChatParameters.setString(AVChatParameters.KEY_VIDEO_DECODER_MODE, "media_codec_hardware");
                break;
        }

        avChatParameters.setBoolean(AVChatParameters.KEY_AUDIO_HIGH_QUALITY, audioHighQuality);
        avChatParameters.setBoolean(AVChatParameters.KEY_AUDIO_REPORT_SPEAKER, true);
    }

    /**
     * Both views are found under the root passed to the constructor, and both receive this object.
     * This must run before joinRoom. The result is true in every case.
     */
    public boolean initiation() {
        chatSurface = new XinghaiChatSurface(this, root.findViewById(R.id.fl_surface), context);
        chatController = new XinghaiChatController(this, this, root.findViewById(R.id.rl_room_controller), context);
        return true;
    }


    /**
     * createRoom also calls this once a missing room has been created, so the whole startVideo
     * sequence then runs a second time.
     */
    public void joinRoom(String room) {
        startVideo(room);
    }


    /**
     * RTC is enabled before video and the capturer. The preview starts before the role is chosen
     * and the parameters are set, and the join request comes last.
     */
    private void startVideo(String room) {
        AVChatManager.getInstance().enableRtc();
        AVChatManager.getInstance().setChannelProfile(0);
        AVChatManager.getInstance().enableVideo();

        // The capturer is created and registered once per instance, so a second call after
        // createRoom reuses it.
        if (mVideoCapturer == null) {
            mVideoCapturer = AVChatVideoCapturerFactory.createCamera2Capturer(true, true);
            AVChatManager.getInstance().setupVideoCapturer(mVideoCapturer);
            AVChatManager.getInstance().setVideoQualityStrategy(1);
        }
        AVChatManager.getInstance().startVideoPreview();

        // In room state "5" the role depends on userType. A userType of 2 or more gives role 1
        // with no local big view. Anything lower gives role 0 and shows this account's preview as
        // the big view.
        if (TextUtils.equals(getRoomState(), "5")) {

            if (userType >= 2) {
                avChatParameters.setInteger(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 1);
            } else {
                avChatParameters.setInteger(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 0);
                chatSurface.addBigPreViewLayout(DemoCache.getAccount());
            }
        }

        // States "1", "2" and "4" take role 0 with the local big preview. For any other state the
        // role key keeps whatever it held before, which on a first call means unset.
        if (TextUtils.equals(getRoomState(), "1") || TextUtils.equals(getRoomState(), "2") || TextUtils.equals(getRoomState(), "4")) {
            avChatParameters.setInteger(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 0);
            chatSurface.addBigPreViewLayout(DemoCache.getAccount());
        }

        // Must come before the join so the role and optional settings apply to it.
        AVChatManager.getInstance().setParameters(avChatParameters);
        isVideoCalling.set(true);
        jonRoom2(room);
    }

    /**
     * onSuccess does nothing. Failure codes choose between creating the room, retrying, and
     * leaving, and leaving finishes the activity.
     */
    private void jonRoom2(final String cid) {
        AVChatManager.getInstance().joinRoom2(cid, AVChatType.VIDEO, new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData data) {

            }

            @Override
            public void onFailed(int code) {
                if (code == 404) {//直播间不存在
                    // createRoom calls joinRoom again on success, so a 404 leads to a create
                    // followed by a full second join with the same cid.
                    createRoom(cid);
                } else if (code == 403) {
                    Toast.makeText(context, R.string.avchat_no_permission, Toast.LENGTH_SHORT).show();
                    onLeaveRoom(cid);
                } else if (code == 101) {
                    Toast.makeText(context, "您的网络不佳，请切换网络重新加入", Toast.LENGTH_SHORT).show();
                    onLeaveRoom(cid);
                } else if (code == 408) {
                    // This path keeps the activity open. It registers a login listener and starts
                    // a NIM login. A successful login retries the join with the same cid, while a
                    // failed one only shows a toast and leaves the preview running. Each 408
                    // registers a new listener.
                    Toast.makeText(context, "您的网络不佳，正在连接中...", Toast.LENGTH_SHORT).show();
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
                // An exception is printed and then handled like a failure that leaves the room.
                exception.printStackTrace();
                onLeaveRoom(cid);
            }
        });
    }


    /**
     * On success, joinRoom runs startVideo again in full, including enableRtc and setParameters. A
     * failure leaves the room and finishes the activity.
     */
    private void createRoom(final String cid) {
        AVChatManager.getInstance().createRoom(cid, null, new AVChatCallback<AVChatChannelInfo>() {
            @Override
            public void onSuccess(AVChatChannelInfo avChatChannelInfo) {
                // A null channel info ends the flow with no join and no leave.
                if (avChatChannelInfo != null) {
                    joinRoom(cid);
                }
            }

            @Override
            public void onFailed(int code) {
                // The toast shows only the raw code followed by dashes.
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
     * The steps run in order: stop the preview, disable video, request the leave, disable RTC,
     * then close. The leave callbacks are empty, so disableRtc and closeSession run at once
     * without waiting for the leave result, and a failed leave goes unnoticed.
     */
    public void onLeaveRoom(final String cid) {
        AVChatManager.getInstance().stopVideoPreview();
        AVChatManager.getInstance().disableVideo();
        AVChatManager.getInstance().leaveRoom2(cid, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
        AVChatManager.getInstance().disableRtc();
        closeSession();
    }


    /**
     * Closes chatSurface's session if one exists, resets the shared call flag on
     * XingHaiChatActivity and isVideoCalling, then finishes the activity. If context is not an
     * Activity, the cast throws ClassCastException.
     */
    public void closeSession() {
        if (chatSurface != null) {
            chatSurface.closeSession();
        }
        XingHaiChatActivity.isCallintEstablished = false;
        isVideoCalling.set(false);
        ((Activity) context).finish();
    }


    @Override
    public void exit() {
        ((Activity) context).onBackPressed();
    }


    /**
     * Sends a type 1 message to each online student and each test account, then marks the teacher
     * as exited. It does not leave the room or finish the activity itself.
     */
    public void OnTeacherCloseRoom() {
        if (studentOnlineList.size() > 0) {
            for (int i = 0; i < studentOnlineList.size(); i++) {
                XinghaiMessage xinghaiMessage = new XinghaiMessage();
                xinghaiMessage.setType(1);
                sendCustomMessage(xinghaiMessage, studentOnlineList.get(i));
            }
        }

        if (testOnlineList.size() > 0) {
            for (int i = 0; i < testOnlineList.size(); i++) {
                XinghaiMessage xinghaiMessage = new XinghaiMessage();
                xinghaiMessage.setType(1);
                sendCustomMessage(xinghaiMessage, testOnlineList.get(i));
            }
        }
        isTeacherExit = true;
    }


    /**
     * 监听可以连麦的学生
     */
    @Override
    public void lianmai(XinghaiRoomInfo.XinghaiStudent student, int type, String showState) {

        // The activity's user state is updated for every type, independent of the surface check
        // below.
        if (context != null) {
            ((XingHaiChatActivity) context).updateXinghaiUserState(student.getStudentImId(), showState);
        }


        if (chatSurface != null) {
            // A type 2 message goes only to the given student. It carries the student's id and the
            // teacher's id, which is read from CaiboSetting key imId.
            if (type == 2) {
                XinghaiMessage xinghaiMessage = new XinghaiMessage();
                xinghaiMessage.setStudentAccount(student.getStudentImId());
                xinghaiMessage.setTeacherAccount(CaiboSetting.getStringAttr("imId"));
                xinghaiMessage.setType(type);
                sendCustomMessage(xinghaiMessage, student.getStudentImId());
            } else if (type == 3) {

                // Type 3 removes the teacher picture-in-picture and restores a big view: the test
                // account's in states "1", "2" and "4", and the teacher's in state "5". Only state
                // "5" also notifies the test accounts. Every online student is then notified.
                // Types other than 2 and 3 send nothing.
                chatSurface.removeTeacherPreviewLayout();
                if (TextUtils.equals(roomState, "1") || TextUtils.equals(roomState, "2") || TextUtils.equals(roomState, "4")) {
                    chatSurface.addBigPreViewLayout(getTestImId());
                } else {
                    if (TextUtils.equals(roomState, "5")) {
                        chatSurface.addBigPreViewLayout(getTeacherImId());
                        if (testOnlineList.size() > 0) {
                            for (int i = 0; i < testOnlineList.size(); i++) {
                                XinghaiMessage xinghaiBroadCast = new XinghaiMessage();
                                xinghaiBroadCast.setStudentAccount(student.getStudentImId());
                                xinghaiBroadCast.setType(type);
                                sendCustomMessage(xinghaiBroadCast, testOnlineList.get(i));
                            }

                        }
                    }

                }

                if (studentOnlineList.size() > 0) {
                    for (int i = 0; i < studentOnlineList.size(); i++) {
                        XinghaiMessage messageType3 = new XinghaiMessage();
                        messageType3.setStudentAccount(student.getStudentImId());
                        messageType3.setType(type);
                        messageType3.setTeacherAccount(CaiboSetting.getStringAttr("imId"));
                        sendCustomMessage(messageType3, studentOnlineList.get(i));
                    }
                }
            }

            // For every type, the type is copied onto the activity's current message when one
            // exists, but only while chatSurface is set.
            if (context != null && ((XingHaiChatActivity) context).xinghaiMessage != null) {
                ((XingHaiChatActivity) context).xinghaiMessage.setType(type);
            }


        }
    }


    @Override
    public void addState(String state) {
        if (context != null) {
            ((XingHaiChatActivity) context).addXinghaiUserState(state);
        }
    }


    /**
     * Swaps the layouts: the student's preview replaces the big view, and the teacher moves to
     * picture-in-picture. The teacher id is used in state "5" and the test id in every other
     * state.
     */
    public void showStudentLianMai(String studentImId) {
        if (chatSurface != null) {

            chatSurface.removeBigPreViewLayout();
            chatSurface.addStudentPreViewLayout(studentImId);
            //将老师画面放到画中画
            if (TextUtils.equals(getRoomState(), "5")) {
                chatSurface.addTeacherPreViewLayout(getTeacherImId());
            } else {
                chatSurface.addTeacherPreViewLayout(getTestImId());
            }

        }
        if (chatController != null) {
            chatController.tv_room_connect.setVisibility(View.GONE);
            // A student absent from xinghaiStudentHashMap yields null, which is passed to
            // showLianMaiStudent unchanged.
            XinghaiRoomInfo.XinghaiStudent xinghaiStudent = xinghaiStudentHashMap.get(studentImId);
            chatController.showLianMaiStudent(xinghaiStudent);
        }
    }

    /**
     * Reverses showStudentLianMai on the surface only. The teacher inset is removed and the big
     * view restored, using the teacher id in state "5" and the test id otherwise. The controller
     * is left unchanged.
     */
    public void closeStudentLianMai() {

        if (chatSurface != null) {
            chatSurface.removeTeacherPreviewLayout();

            //加载老师大窗口
            //相应班级类型，添加大窗口
            if (TextUtils.equals(getRoomState(), "5")) {
                chatSurface.addBigPreViewLayout(getTeacherImId());

            } else {
                chatSurface.addBigPreViewLayout(getTestImId());
            }
        }
    }


    /**
     * 记录房间内在线学生
     */
    public void addRoomOnLineUser(String account) {

        {/**记录在线学生*/
            // The field is public, so it may have been set to null from outside; in that case the
            // list is rebuilt here.
            if (studentOnlineList == null) {
                studentOnlineList = new ArrayList<>();
            }
            // A linear scan keeps the list duplicate-free, but a repeated account still refreshes
            // the controller. For example, adding "a" twice leaves ["a"] and calls
            // setOnLineTrueStudent("a") twice.
            if (studentOnlineList.size() > 0) {
                boolean isEqual = false;
                for (int j = 0; j < studentOnlineList.size(); j++) {
                    if (TextUtils.equals(studentOnlineList.get(j), account)) {
                        isEqual = true;
                        break;
                    }
                }
                if (!isEqual) {
                    studentOnlineList.add(account);
                }
            } else {
                studentOnlineList.add(account);
            }

            if (chatController != null) {
                chatController.showUI();
                chatController.setOnLineTrueStudent(account);
            }
        }
    }


    public void removeRoomOnLineUser(String account) {
        /**移除在线学生账户*/
        if (studentOnlineList != null && studentOnlineList.size() > 0) {
            // Stays null when the account is not a listed student, and that null is what
            // setOnLineFalseStudent receives. The controller is refreshed whenever the list was
            // non-empty.
            String imId = null;
            for (int i = 0; i < studentOnlineList.size(); i++) {
                if (TextUtils.equals(account, studentOnlineList.get(i))) {
                    // remove(Object) drops the first equal entry, and the break stops the loop
                    // before it walks the shifted list.
                    studentOnlineList.remove(account);
                    imId = account;
                    break;
                }
            }

            if (chatController != null) {
                chatController.showUI();
                chatController.setOnLineFalseStudent(imId);
            }
        }

        /**移除测试账号*/
        if (testOnlineList != null && testOnlineList.size() > 0) {
            // An account present in both lists is removed from both.
            for (int i = 0; i < testOnlineList.size(); i++) {
                if (TextUtils.equals(account, testOnlineList.get(i))) {
                    testOnlineList.remove(account);
                    break;
                }
            }
        }
    }


    /**
     * 发送点对点自定义消息
     */
    public void sendCustomMessage(XinghaiMessage xinghaiMessage, String imId) {
        // The message type field is set to "3" on every message, whatever the caller set.
        xinghaiMessage.setMsgType("3");
        // Built as a one-to-one custom message to imId. The flags below keep it out of push,
        // history, unread counts, roaming and sync.
        IMMessage imMessage = MessageBuilder.createCustomMessage(imId, SessionTypeEnum.P2P, xinghaiMessage);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = false; // 不推送
        config.enableHistory = false; // 不存云端历史
        config.enableRoute = false; // 不需要在线消息抄送第三方
        config.enablePersist = false; // 不存本地历史
        config.enableUnreadCount = false; // 不计入未读tab数量
        config.enableRoaming = false; // 不允许为漫游消息
        config.enableSelfSync = false; // 不允许自己的消息同步到其他端
        config.enablePushNick = false; // 不进行昵称推送
        imMessage.setConfig(config);

        // The false argument sends it as a new message rather than a resend. All three callbacks
        // are empty, so a failed send is neither retried nor reported.
        NIMClient.getService(MsgService.class).sendMessage(imMessage, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
    }
}
