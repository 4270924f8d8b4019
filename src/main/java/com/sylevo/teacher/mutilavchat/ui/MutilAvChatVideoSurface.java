/*
 * Lays out the teacher's side of a multi-party video call and keeps every student in step with it.
 * The views are a list of student tiles, a two-column wall of all users, a small frame with the
 * teacher's own camera, and a larger presentation frame that shows one chosen account. Clicks
 * change which account is bound to the shared presentation renderer, or toggle display and audio
 * flags held per account in studentMessageHashMap. Each change is then sent to the accounts in
 * mutilAvChatUI.userAccountsList as a custom peer-to-peer message carrying a MutilMessage. Every
 * send goes through sendMessageLast, which turns off push, history and persistence, and deletes
 * the local copy once the send succeeds. closeSession detaches the renderers and sets them and the
 * state map to null.
 */
package com.sylevo.teacher.mutilavchat.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.video.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sylevo.teacher.R;
import com.sylevo.teacher.mutilavchat.MutilAvChatUI;
import com.sylevo.teacher.mutilavchat.MutilStateEnum;
import com.sylevo.teacher.mutilavchat.bean.MutilMessage;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.ToastUtil;
import com.sylevo.teacher.videochat.av.DemoCache;

import java.util.HashMap;

/**
 * Receives clicks only from the three views that initView registers: the own-video frame, the exit
 * button of the presentation frame, and the teacher mute button.
 */
public class MutilAvChatVideoSurface implements View.OnClickListener {

    private View root;
    private Context context;
    /**
     * One renderer reused for whichever account is currently presenting;
     * showOperaStudentSurfaceView rebinds it and moves it into fl_operas_student.
     */
    private AVChatSurfaceViewRenderer otherRender;
    /**
     * Renderer for the local camera, placed in fl_av_myself by showMyselfSurfaceView.
     */
    private AVChatSurfaceViewRenderer myselfRender;
    private AVChatSurfaceViewRenderer fullRender;
    /**
     * Set at the end of initView; closeSession does nothing unless it is true.
     */
    private boolean init;
    private RecyclerView all_wall_recyclerView;
    private RecyclerView nickRecyclerview;
    private UserAllWallAdpater userAllWallAdpater;
    private Adpater adpater;
    /**
     * Account targeted by the most recent action. It is filled from tile clicks, set to the own
     * account by the own-video click and by setTeacherMute, and set to an empty string by the exit
     * dialog. Outgoing messages copy it into imId.
     */
    private String postionStudentAccount;
    private FrameLayout fl_av_myself;
    private FrameLayout fl_operas_student;
    private FrameLayout fl_operas_student_fl;
    private ImageView operas_student_exit;
    private ImageView img_teacher_mute;
    /**
     * Whether the own-video frame click has put the teacher's own camera into the presentation
     * frame; the next click on that frame reverses it.
     */
    private boolean isTeacherOperas;
    /**
     * Local microphone mute state, shared by img_teacher_mute and the own-account tile on the wall
     * so both toggles flip the same flag.
     */
    private boolean isTeacherMute;
    /**
     * Last known MutilMessage per account, whose StudentAvInfo display and audio flags drive the
     * tile icons and the presentation toggle. sendOperasStudentMessage, sendEnterStudentMessage
     * and the adapters' bind code call methods on the looked-up entry directly, so an entry must
     * exist for every account they handle.
     */
    public HashMap<String, MutilMessage> studentMessageHashMap = new HashMap<>();
    private MutilAvChatUI mutilAvChatUI;
    private GridLayoutManager wallGridLayoutManager;
    /**
     * Created once and reused, so each noticeDisDialog call overwrites the title, message and both
     * buttons on the same builder before showing it.
     */
    private AlertDialog.Builder builder;
    /**
     * Account whose stream is currently bound to otherRender. It is read to release that binding
     * before another account takes the frame.
     */
    public String operasAccount;

    /**
     * Setting the value on an enum constant changes that single shared instance, so every other
     * holder of MutilStateEnum.DISPLAY sees the new value. The account then gets a type 2 message
     * with display and audio off.
     */
    public void onCallStateChange(String account, MutilStateEnum mutilStateEnum) {

        if (mutilStateEnum == MutilStateEnum.DISPLAY) {
            mutilStateEnum.setValue(1);
        }
        sendEnterStudentMessage(account);
    }

    /**
     * initView runs at once, so root must already hold every view id looked up there.
     */
    public MutilAvChatVideoSurface(Context context, View root, MutilAvChatUI mutilAvChatUI) {
        this.root = root;
        this.context = context;
        this.mutilAvChatUI = mutilAvChatUI;
        initView();

    }

    /**
     * The two persistent renderers are created here once and then only moved between parents. Tile
     * renderers, by contrast, are created fresh on each bind.
     */
    private void initView() {
        fl_av_myself = root.findViewById(R.id.fl_av_myself);
        fl_av_myself.setOnClickListener(this);
        fl_operas_student = root.findViewById(R.id.fl_operas_student);
        fl_operas_student_fl = root.findViewById(R.id.fl_operas_student_fl);
        fl_operas_student = root.findViewById(R.id.fl_operas_student);
        operas_student_exit = root.findViewById(R.id.operas_student_exit);
        operas_student_exit.setOnClickListener(this);
        img_teacher_mute = root.findViewById(R.id.img_teacher_mute);
        img_teacher_mute.setOnClickListener(this);
        initRecyclerView();
        myselfRender = new AVChatSurfaceViewRenderer(context);
        otherRender = new AVChatSurfaceViewRenderer(context);

        init = true;
    }

    /**
     * The nickname list is a single column. The wall is a vertical grid two tiles wide, so for
     * example five users fill three rows with the last row half full.
     */
    private void initRecyclerView() {
        nickRecyclerview = root.findViewById(R.id.recyclerview_nickname);
        GridLayoutManager manager = new GridLayoutManager(context, 1);
        nickRecyclerview.setLayoutManager(manager);
        adpater = new Adpater();
        nickRecyclerview.setAdapter(adpater);

        all_wall_recyclerView = root.findViewById(R.id.all_wall_recyclerView);

        wallGridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        all_wall_recyclerView.setLayoutManager(wallGridLayoutManager);
        userAllWallAdpater = new UserAllWallAdpater();
        all_wall_recyclerView.setAdapter(userAllWallAdpater);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_av_myself:
                // When the previous target was a student, the list is rebound, which runs
                // addUserPreViewLayout again for each account so the tiles get fresh renderers.
                if (!TextUtils.isEmpty(postionStudentAccount)) {
                    if (!TextUtils.equals(postionStudentAccount, DemoCache.getAccount())) {
                        if (adpater != null) {
                            adpater.notifyDataSetChanged();
                        }
                    }

                }
                // The own account becomes the target before openShare runs, so its type 10
                // messages carry the teacher's account as imId.
                postionStudentAccount = DemoCache.getAccount();
                // Toggle. The first click sends type 10 to all students and moves the local stream
                // into the presentation frame. The second click sends type 9, clears the frame and
                // puts the local stream back into fl_av_myself.
                if (!isTeacherOperas) {
                    isTeacherOperas = true;
                    openShare();
                    showOperaStudentSurfaceView(postionStudentAccount);
                } else {
                    if (isTeacherOperas) {
                        isTeacherOperas = false;
                        closeShare();
                        removeOperasStudentSurfaceView();
                        showMyselfSurfaceView();
                    }
                }
                break;
            case R.id.operas_student_exit:
                // Nothing changes until the positive button in noticeDisDialog is pressed.
                noticeDisDialog("提示", "是否确定退出学生演示？", "确定");
                break;
            case R.id.img_teacher_mute:
                // The icon flips first and setTeacherMute then applies the state. For example,
                // false becomes true, the icon turns red, the local audio is muted and a type 11
                // message goes to every student.
                if (!isTeacherMute) {
                    isTeacherMute = true;
                    img_teacher_mute.setImageResource(R.drawable.ic_mutil_mute_red);
                } else {
                    isTeacherMute = false;
                    img_teacher_mute.setImageResource(R.drawable.ic_mutil_mute_gray);
                }
                setTeacherMute(isTeacherMute);
                break;

        }
    }


    /**
     * 显示自己的视频
     */
    public void showMyselfSurfaceView() {
        // A view can have only one parent, and addView throws if the renderer is still attached
        // elsewhere, so it is detached first.
        if (myselfRender.getParent() != null) {
            ((ViewGroup) myselfRender.getParent()).removeView(myselfRender);

        }
        // Binding null before the real renderer is the pattern every binding in this class
        // follows, so the previous local renderer is dropped before myselfRender takes the stream.
        AVChatManager.getInstance().setupLocalVideoRender(null, false, 2);
        AVChatManager.getInstance().setupLocalVideoRender(myselfRender, false, 2);
        fl_av_myself.removeAllViews();
        fl_av_myself.addView(myselfRender);
        fl_av_myself.setVisibility(View.VISIBLE);
        // These calls place this surface above the other surfaces in the window, so the small
        // preview is not hidden behind the presentation surface.
        myselfRender.setZOrderOnTop(true);
        myselfRender.setZOrderMediaOverlay(true);
    }

    /**
     * Only detaches views; the stream binding to myselfRender stays in place.
     */
    public void removeMyselfSurfaceView() {
        if (fl_av_myself != null) {
            fl_av_myself.removeAllViews();
        }
        if (myselfRender != null) {
            if (myselfRender.getParent() != null) {
                ((ViewGroup) myselfRender.getParent()).removeView(myselfRender);
            }
        }
    }


    /**
     * Rebinding rebuilds every tile from userAccountsList, so callers update that list before
     * calling this.
     */
    public void showOtherSurfaceView() {
        if (adpater != null) {
            adpater.notifyDataSetChanged();
        }
    }

    /**
     * Same body as showOtherSurfaceView; a removed account disappears because the adapter's count
     * follows userAccountsList.
     */
    public void removeOtherSurfaceView() {
        if (adpater != null) {
            adpater.notifyDataSetChanged();
        }
    }

    /**
     * Clears the frame only when the departing account is the presenter. operasAccount itself
     * keeps its value.
     */
    public void removeOperasSurfaceView(String account) {
        if (TextUtils.equals(account, operasAccount)) {
            removeOperasStudentSurfaceView();
        }
    }


    /**
     * 显示远端视频
     *
     * @param fl
     * @param account
     */
    private void addUserPreViewLayout(final FrameLayout fl, final String account) {
        // A new renderer is created on every bind, and the account's remote stream is rebound to
        // it after a null binding clears the old one.
        AVChatSurfaceViewRenderer preViewRender = new AVChatSurfaceViewRenderer(context);
        AVChatManager.getInstance().setupRemoteVideoRender(account, null, false, 2);
        AVChatManager.getInstance().setupRemoteVideoRender(account, preViewRender, false, 2);
        // Only renderer children are removed, so any other views inside the tile stay.
        removeRenders(fl);
        if (preViewRender.getParent() != null) {
            ((ViewGroup) preViewRender.getParent()).removeView(preViewRender);
        }
        preViewRender.setZOrderOnTop(true);
        fl.addView(preViewRender);
        fl.setVisibility(View.VISIBLE);
        preViewRender.setZOrderMediaOverlay(true);

    }

    /**
     * Walks from the last index down so a removal does not shift children not yet checked. For
     * example, children [renderer, text, renderer] lose index 2 and then index 0, and the text
     * stays.
     */
    private void removeRenders(FrameLayout fl) {
        for (int i = fl.getChildCount() - 1; i >= 0; i--) {
            if (fl.getChildAt(i) instanceof AVChatSurfaceViewRenderer) {
                fl.removeViewAt(i);
            }
        }
    }

    /**
     * 显示演示者画面
     *
     * @param account
     */
    public void showOperaStudentSurfaceView(String account) {
        // The teacher's own account is shown by binding the local stream to otherRender. Any other
        // account binds its remote stream to it.
        if (TextUtils.equals(DemoCache.getAccount(), account)) {
            //如果是老师演示
            if (!TextUtils.isEmpty(operasAccount)) {
                //如果之前有人演示，移除之前演示者的画面
                if (!TextUtils.equals(operasAccount, DemoCache.getAccount())) {
                    AVChatManager.getInstance().setupRemoteVideoRender(operasAccount, null, false, 2);
                } else {
                    AVChatManager.getInstance().setupLocalVideoRender(null, false, 2);
                }
            }
            // Recorded before binding, so the next call knows which stream to release.
            operasAccount = account;
            AVChatManager.getInstance().setupLocalVideoRender(null, false, 2);
            AVChatManager.getInstance().setupLocalVideoRender(otherRender, false, 2);
        } else {
            if (!TextUtils.isEmpty(operasAccount)) {
                //如果之前有人演示，移除之前演示者的画面
                if (!TextUtils.equals(operasAccount, DemoCache.getAccount())) {
                    AVChatManager.getInstance().setupRemoteVideoRender(operasAccount, null, false, 2);
                } else {
                    AVChatManager.getInstance().setupLocalVideoRender(null, false, 2);
                }
            }
            operasAccount = account;
            AVChatManager.getInstance().setupRemoteVideoRender(account, null, false, 2);
            AVChatManager.getInstance().setupRemoteVideoRender(account, otherRender, false, 2);
        }
        // otherRender may still sit in the frame from an earlier presentation, so it is detached
        // before being added again.
        if (otherRender.getParent() != null) {
            ((ViewGroup) otherRender.getParent()).removeView(otherRender);
        }
        // Kept below the small previews, which set themselves on top.
        otherRender.setZOrderOnTop(false);
        fl_operas_student.addView(otherRender);
        // The visible container is the outer fl_operas_student_fl, while the renderer goes into
        // the inner fl_operas_student.
        fl_operas_student_fl.setVisibility(View.VISIBLE);
    }

    /**
     * Removes only the views and hides the container; operasAccount and the stream binding keep
     * their values.
     */
    public void removeOperasStudentSurfaceView() {
        if (fl_operas_student != null) {
            fl_operas_student.removeAllViews();
        }
        if (otherRender != null) {
            if (otherRender.getParent() != null) {
                ((ViewGroup) otherRender.getParent()).removeView(otherRender);
                otherRender.setZOrderOnTop(false);
            }
        }
        fl_operas_student_fl.setVisibility(View.GONE);
    }

    /**
     * 显示所有人的视频，自己用本地画面
     *
     * @param fl
     * @param account
     */
    private void addAllUserWallPreViewLayout(final FrameLayout fl, final String account) {
        // Works like addUserPreViewLayout, except that the own account's tile takes the local
        // stream instead of a remote one.
        AVChatSurfaceViewRenderer preViewRender = new AVChatSurfaceViewRenderer(context);
        if (TextUtils.equals(account, DemoCache.getAccount())) {
            AVChatManager.getInstance().setupLocalVideoRender(null, false, 2);
            AVChatManager.getInstance().setupLocalVideoRender(preViewRender, false, 2);
        } else {
            AVChatManager.getInstance().setupRemoteVideoRender(account, null, false, 2);
            AVChatManager.getInstance().setupRemoteVideoRender(account, preViewRender, false, 2);
        }
        if (preViewRender.getParent() != null) {
            ((ViewGroup) preViewRender.getParent()).removeView(preViewRender);
        }
        preViewRender.setZOrderOnTop(true);
        // Old renderers are removed only after the new one has been bound and detached, just
        // before it is added.
        removeRenders(fl);
        fl.addView(preViewRender);
        fl.setVisibility(View.VISIBLE);
        preViewRender.setZOrderMediaOverlay(true);

    }

    /**
     * Rebinding the wall creates a new renderer for each user in allUserList.
     */
    public void showAllUserWall() {
        if (userAllWallAdpater != null) {
            userAllWallAdpater.notifyDataSetChanged();
        }
    }

    /**
     * 向所有学生发送指定类型的消息
     */
    public void sendAllWallMessage(int type) {
        // Each account gets its own fresh message with only the type set; sendShareIMMessage then
        // adds msgType.
        for (String account : mutilAvChatUI.userAccountsList) {
            MutilMessage mutilMessage = new MutilMessage();
            mutilMessage.setType(type);
            sendShareIMMessage(account, mutilMessage);
        }
    }


    /**
     * True whenever a target account is set, including the teacher's own account.
     */
    private boolean checkStudentIsDiaplay() {
        if (!TextUtils.isEmpty(postionStudentAccount)) {
            return true;
        }
        return false;
    }

    /**
     * Rewrites each account's entry so that only the target has display and audio on, stores it,
     * and sends it. For example, accounts [a, b, c] with target b: b gets true and true, a and c
     * get false and false, and all three messages carry imId b.
     */
    private void sendOperasStudentMessage(int type) {
        for (String account : mutilAvChatUI.userAccountsList) {
            MutilMessage mutilMessage = studentMessageHashMap.get(account);
            mutilMessage.setImId(postionStudentAccount);
            MutilMessage.StudentAvInfo studentAvInfo;
            if (mutilMessage.getStudentAvInfo() == null) {
                studentAvInfo = new MutilMessage.StudentAvInfo();
            } else {
                studentAvInfo = mutilMessage.getStudentAvInfo();
            }
            if (TextUtils.equals(account, postionStudentAccount)) {
                studentAvInfo.setDisplay(true);
                studentAvInfo.setAudio(true);
            } else {
                studentAvInfo.setDisplay(false);
                studentAvInfo.setAudio(false);
            }
            studentAvInfo.setStudentAccount(account);
            mutilMessage.setStudentAvInfo(studentAvInfo);
            studentMessageHashMap.put(account, mutilMessage);
            sendOperasIMMessage(account, mutilMessage, type);
        }
    }

    /**
     * Empty messages carry only the type and msgType that sendOperasIMMessage sets.
     */
    private void sendAllStudentExitOperasMessage(int type) {
        for (String account : mutilAvChatUI.userAccountsList) {
            sendOperasIMMessage(account, new MutilMessage(), type);
        }
    }

    /**
     * Informs a single account with type 2 that display and audio are off. The entry's
     * StudentAvInfo is replaced rather than edited, so the new info has no studentAccount set.
     */
    private void sendEnterStudentMessage(String account) {
        MutilMessage mutilMessage = studentMessageHashMap.get(account);
        mutilMessage.setImId(postionStudentAccount);
        MutilMessage.StudentAvInfo studentAvInfo = new MutilMessage.StudentAvInfo();
        studentAvInfo.setDisplay(false);
        studentAvInfo.setAudio(false);
        mutilMessage.setStudentAvInfo(studentAvInfo);
        sendOperasIMMessage(account, mutilMessage, 2);
    }


    /**
     * Sets the type here, while sendShareIMMessage expects the caller to have set it already.
     */
    private void sendOperasIMMessage(String account, MutilMessage mutilMessage, int type) {
        mutilMessage.setType(type);
        mutilMessage.setMsgType("2");
        IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, mutilMessage);
        sendMessageLast(message);
    }

    /**
     * 老师开启分享
     */
    public void openShare() {
        // The UI state moves to DISPLAY before any message is sent, so the local screen changes
        // even if the sends fail.
        mutilAvChatUI.onCallStateChange(MutilStateEnum.DISPLAY);
        for (String account : mutilAvChatUI.userAccountsList) {
            MutilMessage mutilMessage = new MutilMessage();
            mutilMessage.setType(10);
            mutilMessage.setImId(postionStudentAccount);
            MutilMessage.StudentAvInfo studentAvInfo = new MutilMessage.StudentAvInfo();
            studentAvInfo.setStudentAccount(postionStudentAccount);
            sendShareIMMessage(account, mutilMessage);
        }
    }

    /**
     * 老师关闭分享
     */
    public void closeShare() {
        // Sends type 9 to every account with the current target as imId.
        for (String account : mutilAvChatUI.userAccountsList) {
            MutilMessage mutilMessage = new MutilMessage();
            mutilMessage.setType(9);
            mutilMessage.setImId(postionStudentAccount);
            MutilMessage.StudentAvInfo studentAvInfo = new MutilMessage.StudentAvInfo();
            studentAvInfo.setStudentAccount(postionStudentAccount);
            sendShareIMMessage(account, mutilMessage);
        }
    }


    /**
     * 发送静音麦克
     */
    public void sendMuteStudentMessage() {

        // The target's map entry is sent to every account, so each student gets the target's audio
        // flag. Setting type 11 also overwrites the type stored in that entry.
        for (String account : mutilAvChatUI.userAccountsList) {
            MutilMessage mutilMessage = studentMessageHashMap.get(postionStudentAccount);
            mutilMessage.setType(11);
            mutilMessage.setImId(postionStudentAccount);
            sendShareIMMessage(account, mutilMessage);
        }
    }

    /**
     * 开麦/关麦
     *
     * @param mute
     */
    public void setTeacherMute(boolean mute) {
        // The target is forced to the own account before the message is built, so the broadcast
        // identifies the teacher.
        postionStudentAccount = DemoCache.getAccount();
        MutilMessage mutilMessage = new MutilMessage();
        MutilMessage.StudentAvInfo studentAvInfo = mutilMessage.getStudentAvInfo();
        if (studentAvInfo == null) {
            studentAvInfo = new MutilMessage.StudentAvInfo();
        }
        // Only one branch runs: false unmutes the local audio and marks audio on, true mutes it
        // and marks audio off.
        if (!mute) {
            studentAvInfo.setAudio(true);
            AVChatManager.getInstance().muteLocalAudio(false);
        } else {
            if (mute) {
                studentAvInfo.setAudio(false);
                AVChatManager.getInstance().muteLocalAudio(true);
            }
        }
        mutilMessage.setStudentAvInfo(studentAvInfo);
        sendMuteTeacherMessage(mutilMessage);
    }

    /**
     * 老师静音麦克
     */
    public void sendMuteTeacherMessage(MutilMessage mutilMessage) {
        // The same message object is filled and sent once per account. Its StudentAvInfo must not
        // be null, which setTeacherMute makes sure of.
        for (String account : mutilAvChatUI.userAccountsList) {
            mutilMessage.setType(11);
            mutilMessage.setImId(postionStudentAccount);
            mutilMessage.getStudentAvInfo().setStudentAccount(postionStudentAccount);
            sendShareIMMessage(account, mutilMessage);
        }
    }


    /**
     * Adds only msgType; the caller must have set the type already.
     */
    private void sendShareIMMessage(String account, MutilMessage message) {
        message.setMsgType("2");
        IMMessage shareIMMessage = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, message);
        sendMessageLast(shareIMMessage);
    }


    private void sendMessageLast(final IMMessage message) {
        // Each switch is turned off, so these control messages are sent without push notification,
        // unread counts, roaming, self sync or any stored copy.
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = false;// 不推送
        config.enableHistory = false; // 不存盘
        config.enableRoute = false;
        config.enablePersist = false;//不存本地数据库
        config.enableUnreadCount = false;//不更新未读数
        config.enableRoaming = false;
        config.enableSelfSync = false;
        config.enablePushNick = false;
        message.setConfig(config);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // On success the sent message is deleted from local history, so control traffic
                // never shows up in a chat. Failures and exceptions are ignored and nothing is
                // resent.
                NIMClient.getService(MsgService.class).deleteChattingHistory(message);
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    public void noticeDisDialog(String title, String message, String positiveButton) {
        if (builder == null) {
            builder = new AlertDialog.Builder(context);
        }
        if (builder != null && context != null) {
            builder.setTitle(title).setMessage(message).setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clears display on every entry, so the next tile click on any student starts
                    // a new presentation instead of ending one.
                    for (MutilMessage m : studentMessageHashMap.values()) {
                        if (m != null && m.getStudentAvInfo() != null) {
                            m.getStudentAvInfo().setDisplay(false);
                        }
                    }
                    // The target is cleared, the local stream goes back to the small frame, the
                    // tiles are rebound, type 8 goes to all students, the presentation frame is
                    // hidden and the UI returns to VIDEO.
                    postionStudentAccount = "";
                    showMyselfSurfaceView();
                    adpater.notifyDataSetChanged();
                    sendAllStudentExitOperasMessage(8);
                    removeOperasStudentSurfaceView();
                    mutilAvChatUI.onCallStateChange(MutilStateEnum.VIDEO);
                    dialog.dismiss();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }


    /**
     * Detaches the renderers and sets the fields to null. The adapters check studentMessageHashMap
     * for null, so a later bind skips the icon update.
     */
    public void closeSession() {
        if (init) {
            if (myselfRender.getParent() != null) {
                ((ViewGroup) myselfRender.getParent()).removeView(myselfRender);
            }
            if (otherRender != null && otherRender.getParent() != null) {
                ((ViewGroup) otherRender.getParent()).removeView(otherRender);
            }
            if (fullRender != null && fullRender.getParent() != null) {
                ((ViewGroup) fullRender.getParent()).removeView(fullRender);
            }

            myselfRender = null;
            otherRender = null;
            fullRender = null;
            studentMessageHashMap = null;
        }
    }

    /**
     * Holder for one tile of the student list: video container, nickname and mute icon.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout fl_mutil_av_user;
        public TextView tv_username;
        public ImageView img_mutil_mute;

        public ViewHolder(View view) {
            super(view);
            fl_mutil_av_user = view.findViewById(R.id.fl_mutil_av_user);
            tv_username = view.findViewById(R.id.tv_username);
            img_mutil_mute = view.findViewById(R.id.img_mutil_mute);
        }
    }

    /**
     * Same fields as ViewHolder, but filled from the wall item layout.
     */
    private class AllWallViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout fl_mutil_av_user;
        public TextView tv_username;
        public ImageView img_mutil_mute;

        public AllWallViewHolder(View view) {
            super(view);
            fl_mutil_av_user = view.findViewById(R.id.fl_mutil_av_user);
            tv_username = view.findViewById(R.id.tv_username);
            img_mutil_mute = view.findViewById(R.id.img_mutil_mute);
        }
    }

    /**
     * One tile per entry in userAccountsList. Clicking the video toggles that student's
     * presentation, and clicking the icon toggles their audio.
     */
    private class Adpater extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_mutil_avchat_layout, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Each bind allocates a renderer and rebinds that account's remote stream to it.
            addUserPreViewLayout(holder.fl_mutil_av_user, mutilAvChatUI.userAccountsList.get(position));
            holder.tv_username.setText(mutilAvChatUI.userHashMap.get(mutilAvChatUI.userAccountsList.get(position)));
            if (studentMessageHashMap != null) {
                MutilMessage mutilMessage = studentMessageHashMap.get(mutilAvChatUI.userAccountsList.get(position));
                if (mutilMessage.getStudentAvInfo() != null) {
                    // A gray icon pairs with audio on and a red one with audio off, the same
                    // pairing the click handler uses.
                    if (mutilMessage.getStudentAvInfo().isAudio()) {
                        holder.img_mutil_mute.setImageResource(R.drawable.ic_mutil_mute_gray);
                    } else {
                        holder.img_mutil_mute.setImageResource(R.drawable.ic_mutil_mute_red);
                    }
                }
            }
            // Toggles the audio flag of the account at the position captured when the tile was
            // bound. For example, audio true becomes false, the icon turns red, and the updated
            // entry goes to all students as type 11.
            holder.img_mutil_mute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postionStudentAccount = mutilAvChatUI.userAccountsList.get(position);
                    MutilMessage mutilMessage = studentMessageHashMap.get(mutilAvChatUI.userAccountsList.get(position));
                    if (mutilMessage != null) {
                        if (mutilMessage.getStudentAvInfo() != null) {
                            if (mutilMessage.getStudentAvInfo().isAudio()) {
                                mutilMessage.getStudentAvInfo().setAudio(false);
                                holder.img_mutil_mute.setImageResource(R.drawable.ic_mutil_mute_red);
                            } else {
                                mutilMessage.getStudentAvInfo().setAudio(true);
                                holder.img_mutil_mute.setImageResource(R.drawable.ic_mutil_mute_gray);
                            }
                            mutilMessage.setStudentAvInfo(mutilMessage.getStudentAvInfo());
                            studentMessageHashMap.put(postionStudentAccount, mutilMessage);
                            sendMuteStudentMessage();
                        }
                    }
                }
            });
            // Toggles presentation for this tile's account, using its display flag to decide
            // whether to start or stop.
            holder.fl_mutil_av_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    postionStudentAccount = mutilAvChatUI.userAccountsList.get(position);
                    MutilMessage mutilMessage = studentMessageHashMap.get(postionStudentAccount);
                    if (mutilMessage != null) {

                        if (mutilMessage.getStudentAvInfo() != null) {
                            MutilMessage.StudentAvInfo studentAvInfo = mutilMessage.getStudentAvInfo();
                            // Start. The flag is set, the UI switches to DISPLAY, the student is
                            // bound into the frame and type 2 goes out with per-account flags. If
                            // the teacher was presenting before, the earlier step released the
                            // local binding, and showMyselfSurfaceView binds it again.
                            if (!studentAvInfo.isDisplay()) {
                                studentAvInfo.setDisplay(true);
                                ToastUtil.getInstance().showToast(context, "已切换学生演示模式");
                                mutilAvChatUI.onCallStateChange(MutilStateEnum.DISPLAY);
                                showOperaStudentSurfaceView(postionStudentAccount);
                                sendOperasStudentMessage(2);
                                showMyselfSurfaceView();
                            } else {
                                // Stop. The flag is cleared, type 8 goes to all students, the
                                // tiles are rebound and the frame is hidden.
                                studentAvInfo.setDisplay(false);
                                sendAllStudentExitOperasMessage(8);
                                if (adpater != null) {
                                    adpater.notifyDataSetChanged();
                                }
                                removeOperasStudentSurfaceView();
                            }
                            mutilMessage.setStudentAvInfo(studentAvInfo);
                            studentMessageHashMap.put(postionStudentAccount, mutilMessage);
                        }


                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            // A null list counts as zero tiles, so the adapter can be attached before any accounts
            // are known.
            return mutilAvChatUI.userAccountsList == null ? 0 : mutilAvChatUI.userAccountsList.size();
        }
    }

    /**
     * One tile per entry in allUserList, including the teacher's own account, which shows the
     * local stream.
     */
    private class UserAllWallAdpater extends RecyclerView.Adapter<AllWallViewHolder> {

        @Override
        public AllWallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_mutil_all_wall_layout, null);
            return new AllWallViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final AllWallViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            addAllUserWallPreViewLayout(holder.fl_mutil_av_user, mutilAvChatUI.allUserList.get(position));
            if (TextUtils.equals(mutilAvChatUI.allUserList.get(position), DemoCache.getAccount())) {
                // The own tile takes its name from stored settings and syncs the top
                // img_teacher_mute button to isTeacherMute, not this tile's icon.
                holder.tv_username.setText(CaiboSetting.getStringAttr("nickName"));
                if (!isTeacherMute) {
                    img_teacher_mute.setImageResource(R.drawable.ic_mutil_mute_gray);
                } else {
                    if (isTeacherMute) {
                        img_teacher_mute.setImageResource(R.drawable.ic_mutil_mute_red);
                    }
                }
            } else {
                // Other tiles take their names from userHashMap and their icon from the stored
                // audio flag.
                holder.tv_username.setText(mutilAvChatUI.userHashMap.get(mutilAvChatUI.allUserList.get(position)));
                if (studentMessageHashMap != null) {
                    MutilMessage mutilMessage = studentMessageHashMap.get(mutilAvChatUI.allUserList.get(position));
                    if (mutilMessage.getStudentAvInfo() != null) {
                        if (mutilMessage.getStudentAvInfo().isAudio()) {
                            holder.img_mutil_mute.setImageResource(R.drawable.ic_mutil_mute_gray);
                        } else {
                            holder.img_mutil_mute.setImageResource(R.drawable.ic_mutil_mute_red);
                        }
                    }
                }

            }
            // Clicking the own tile's icon toggles isTeacherMute exactly as the top button does.
            // Clicking another tile's icon toggles that student's audio and broadcasts type 11.
            holder.img_mutil_mute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //自己
                    if (TextUtils.equals(mutilAvChatUI.allUserList.get(position), DemoCache.getAccount())) {
                        if (!isTeacherMute) {
                            isTeacherMute = true;
                            holder.img_mutil_mute.setImageResource(R.drawable.ic_mutil_mute_red);
                        } else {
                            if (isTeacherMute) {
                                isTeacherMute = false;
                                holder.img_mutil_mute.setImageResource(R.drawable.ic_mutil_mute_gray);
                            }
                        }
                        setTeacherMute(isTeacherMute);
                    } else {
                        postionStudentAccount = mutilAvChatUI.allUserList.get(position);
                        MutilMessage mutilMessage = studentMessageHashMap.get(mutilAvChatUI.allUserList.get(position));
                        if (mutilMessage != null && mutilMessage.getStudentAvInfo() != null) {
                            if (mutilMessage.getStudentAvInfo().isAudio()) {
                                mutilMessage.getStudentAvInfo().setAudio(false);
                                holder.img_mutil_mute.setImageResource(R.drawable.ic_mutil_mute_red);
                            } else {
                                mutilMessage.getStudentAvInfo().setAudio(true);
                                holder.img_mutil_mute.setImageResource(R.drawable.ic_mutil_mute_gray);
                            }
                            mutilMessage.setStudentAvInfo(mutilMessage.getStudentAvInfo());
                            studentMessageHashMap.put(postionStudentAccount, mutilMessage);
                            sendMuteStudentMessage();
                        }
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list yields zero tiles.
            return mutilAvChatUI.allUserList == null ? 0 : mutilAvChatUI.allUserList.size();
        }
    }

}
