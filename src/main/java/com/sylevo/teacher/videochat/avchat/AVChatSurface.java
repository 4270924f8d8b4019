package com.sylevo.teacher.videochat.avchat;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.video.AVChatSurfaceViewRenderer;
import com.sylevo.teacher.R;
import com.sylevo.teacher.videochat.avchat.activity.AVChatActivity;
import com.sylevo.teacher.videochat.avchat.constant.CallStateEnum;
import com.sylevo.teacher.videochat.avchat.widgets.GifMovieView;

/**
 * The picture of the call (R.id.avchat_surface_layout): the student's video full screen, the
 * teacher's own video small in a corner (covered while the camera is off), the camera buttons
 * (switch, off/on, mute) of a running video call, the notice that the student left the app, and
 * the gifts: the gift button opens the gift bar, a gift is handed to the OnClickZanListener
 * (AVChatUI sends it and plays it in surface_gift_result / surface_gift_view).
 * <p>
 * In audio the videos are hidden and the gifts stay; the whiteboard hides it all.
 */
public class AVChatSurface implements View.OnClickListener {

    private static final int SCALING_TYPE = 2;

    public static final String GIFT_ZAN = "zan";
    public static final String GIFT_PA = "pa";
    public static final String GIFT_FILLING = "filling";

    /** The gift chosen by the teacher: its name ("zan", "pa", "filling") and type number. */
    public interface OnClickZanListener {
        void onzan(String giftName, int type);
    }

    private final Activity activity;
    private final Context context;
    private final AVChatUI manager;
    private final View root;

    private FrameLayout largeSizePreview;
    private FrameLayout smallSizePreview;
    private View localVideoOffCover;
    private View switchCameraBtn;
    private TextView closeCameraBtn;
    private TextView muteBtn;
    private View surfaceGift;

    /** 礼物栏 */
    public View gift_fl;
    /** 礼物动画（GIF 图） */
    public ImageView surface_gift_result;
    /** 礼物动画（逐帧播放） */
    public GifMovieView surface_gift_view;
    /** 学生状态提示（学生切到后台） */
    public View student_avchat_state;

    private AVChatSurfaceViewRenderer largeRender;
    private AVChatSurfaceViewRenderer smallRender;
    private String largeAccount;
    private boolean localBound = false;
    private OnClickZanListener onClickZanListener;
    private boolean init = false;

    public AVChatSurface(Activity activity, Context context, AVChatUI manager, View root) {
        this.activity = activity;
        this.context = context;
        this.manager = manager;
        this.root = root;
        findViews();
    }

    private void findViews() {
        if (init || root == null) {
            return;
        }
        largeSizePreview = root.findViewById(R.id.large_size_preview);
        smallSizePreview = root.findViewById(R.id.small_size_preview);
        localVideoOffCover = root.findViewById(R.id.small_size_preview_cover);
        switchCameraBtn = root.findViewById(R.id.avchat_switch_camera);
        closeCameraBtn = root.findViewById(R.id.avchat_close_camera);
        muteBtn = root.findViewById(R.id.avchat_video_mute);
        surfaceGift = root.findViewById(R.id.surface_gift);
        gift_fl = root.findViewById(R.id.gift_fl);
        surface_gift_result = root.findViewById(R.id.surface_gift_result);
        surface_gift_view = root.findViewById(R.id.surface_gift_view);
        student_avchat_state = root.findViewById(R.id.student_avchat_state);

        switchCameraBtn.setOnClickListener(this);
        closeCameraBtn.setOnClickListener(this);
        muteBtn.setOnClickListener(this);
        surfaceGift.setOnClickListener(this);
        root.findViewById(R.id.gift_zan).setOnClickListener(this);
        root.findViewById(R.id.gift_pa).setOnClickListener(this);
        root.findViewById(R.id.gift_filling).setOnClickListener(this);
        student_avchat_state.setOnClickListener(this);

        largeRender = new AVChatSurfaceViewRenderer(context);
        smallRender = new AVChatSurfaceViewRenderer(context);
        init = true;
    }

    public void setOnClickZanListener(OnClickZanListener listener) {
        this.onClickZanListener = listener;
    }

    // ***************************** 画面 *****************************

    /** Shows account's (the student's) video full screen. */
    public void initLargeSurfaceView(String account) {
        if (!init || TextUtils.isEmpty(account)) {
            return;
        }
        if (largeAccount != null && !TextUtils.equals(largeAccount, account)) {
            AVChatManager.getInstance().setupRemoteVideoRender(largeAccount, null, false, SCALING_TYPE);
        }
        largeAccount = account;
        AVChatManager.getInstance().setupRemoteVideoRender(account, null, false, SCALING_TYPE);
        AVChatManager.getInstance().setupRemoteVideoRender(account, largeRender, false, SCALING_TYPE);
        addIntoPreview(largeSizePreview, largeRender);
        largeRender.setZOrderMediaOverlay(false);
    }

    /** Shows the teacher's own video in the small window. */
    public void initSmallSurfaceView(String account) {
        if (!init) {
            return;
        }
        AVChatManager.getInstance().setupLocalVideoRender(null, false, SCALING_TYPE);
        AVChatManager.getInstance().setupLocalVideoRender(smallRender, false, SCALING_TYPE);
        localBound = true;
        addIntoPreview(smallSizePreview, smallRender);
        // The small picture lies over the large one.
        smallRender.setZOrderMediaOverlay(true);
        localVideoOffCover.setVisibility(AVChatManager.getInstance().isLocalVideoMuted() ? View.VISIBLE : View.GONE);
    }

    private void addIntoPreview(FrameLayout preview, AVChatSurfaceViewRenderer render) {
        if (render.getParent() == preview) {
            return;
        }
        if (render.getParent() != null) {
            ((ViewGroup) render.getParent()).removeView(render);
        }
        // Index 0 keeps the cover views above the video.
        preview.addView(render, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Lets go of the own video: the small window is emptied until initSmallSurfaceView. */
    public void releaseCamera() {
        if (!init) {
            return;
        }
        if (localBound) {
            AVChatManager.getInstance().setupLocalVideoRender(null, false, SCALING_TYPE);
            localBound = false;
        }
        if (smallRender.getParent() != null) {
            ((ViewGroup) smallRender.getParent()).removeView(smallRender);
        }
    }

    public void localVideoOff() {
        if (!init) {
            return;
        }
        localVideoOffCover.setVisibility(View.VISIBLE);
        markButton(closeCameraBtn, true);
    }

    public void localVideoOn() {
        if (!init) {
            return;
        }
        localVideoOffCover.setVisibility(View.GONE);
        markButton(closeCameraBtn, false);
    }

    /** The student's video stopped (the student left the app): the notice is shown. */
    public void peerVideoOff() {
        if (!init) {
            return;
        }
        student_avchat_state.setVisibility(View.VISIBLE);
    }

    public void peerVideoOn() {
        if (!init) {
            return;
        }
        student_avchat_state.setVisibility(View.GONE);
    }

    public void onCallStateChange(CallStateEnum state) {
        if (!init) {
            return;
        }
        if (CallStateEnum.isVideoMode(state)) {
            root.setVisibility(View.VISIBLE);
            largeSizePreview.setVisibility(View.VISIBLE);
            smallSizePreview.setVisibility(View.VISIBLE);
        } else if (CallStateEnum.isAudioMode(state)) {
            root.setVisibility(View.VISIBLE);
            largeSizePreview.setVisibility(View.GONE);
            smallSizePreview.setVisibility(View.GONE);
        } else {
            // the whiteboard, or no call
            root.setVisibility(View.GONE);
        }
        // The camera and mute buttons serve a running video call; in audio the audio panel has its own.
        int cameraButtons = state == CallStateEnum.VIDEO ? View.VISIBLE : View.GONE;
        switchCameraBtn.setVisibility(cameraButtons);
        closeCameraBtn.setVisibility(cameraButtons);
        muteBtn.setVisibility(cameraButtons);
        markButton(muteBtn, AVChatManager.getInstance().isLocalAudioMuted());
    }

    // ***************************** 按钮 *****************************

    @Override
    public void onClick(View v) {
        if (!init) {
            return;
        }
        switch (v.getId()) {
            case R.id.avchat_switch_camera:
                if (manager.canSwitchCamera()) {
                    manager.switchCamera();
                }
                break;
            case R.id.avchat_close_camera:
                // AVChatUI turns the camera off or on and calls back localVideoOff / localVideoOn.
                if (manager.canSwitchCamera()) {
                    manager.closeCamera();
                }
                break;
            case R.id.avchat_video_mute:
                manager.toggleMute();
                markButton(muteBtn, AVChatManager.getInstance().isLocalAudioMuted());
                break;
            case R.id.surface_gift:
                gift_fl.setVisibility(gift_fl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.gift_zan:
                sendGift(GIFT_ZAN, 1);
                break;
            case R.id.gift_pa:
                sendGift(GIFT_PA, 2);
                break;
            case R.id.gift_filling:
                sendGift(GIFT_FILLING, 3);
                break;
            case R.id.student_avchat_state:
                student_avchat_state.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The mode switches are hidden while the gift plays; AVChatUI shows them again when it is over
     * or could not be sent.
     */
    private void sendGift(String giftName, int type) {
        if (onClickZanListener == null) {
            return;
        }
        if (activity instanceof AVChatActivity && ((AVChatActivity) activity).videoControlBtn != null) {
            ((AVChatActivity) activity).videoControlBtn.setVisibility(View.INVISIBLE);
        }
        onClickZanListener.onzan(giftName, type);
    }

    private void markButton(TextView button, boolean on) {
        button.setSelected(on);
        button.setTextColor(ContextCompat.getColor(context, on ? R.color.avchat_mode_selected : R.color.avchat_text));
    }

    /**
     * The call is over: the videos are unbound and removed, the gifts stopped and the picture
     * hidden.
     */
    public void closeSession(int exitCode) {
        if (!init) {
            return;
        }
        if (largeAccount != null) {
            AVChatManager.getInstance().setupRemoteVideoRender(largeAccount, null, false, SCALING_TYPE);
            largeAccount = null;
        }
        if (localBound) {
            AVChatManager.getInstance().setupLocalVideoRender(null, false, SCALING_TYPE);
            localBound = false;
        }
        largeSizePreview.removeView(largeRender);
        smallSizePreview.removeView(smallRender);
        gift_fl.setVisibility(View.GONE);
        surface_gift_result.setImageDrawable(null);
        surface_gift_result.setVisibility(View.GONE);
        surface_gift_view.setVisibility(View.GONE);
        student_avchat_state.setVisibility(View.GONE);
        root.setVisibility(View.GONE);
        onClickZanListener = null;
        init = false;
    }
}
