package com.sylevo.teacher.videochat.avchat;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.sylevo.teacher.R;
import com.sylevo.teacher.videochat.avchat.constant.CallStateEnum;

/**
 * The call controls over the video (R.id.avchat_video_layout):
 * <ul>
 * <li>while a video call rings or connects: what is happening, with answer and hang-up;</li>
 * <li>once the call is up, in video and in audio: the top bar (the activity fills in the
 * student's head, name, clock and signal) with the mode switches video / audio / graffiti, and in
 * video a hang-up button.</li>
 * </ul>
 * Hidden while an audio call rings or connects (AVChatAudio shows that) and while the whiteboard
 * is open (it has its own tools).
 */
public class AVChatVideo implements View.OnClickListener {

    private final Context context;
    private final View root;
    private final AVChatUIListener listener;
    private final AVChatUI manager;

    private View topControl;
    private TextView switchVideo;
    private TextView switchAudio;
    private TextView switchGraffiti;
    private View callingLayout;
    private TextView notifyText;
    private View receiveBtn;
    private View refuseBtn;
    private View hangUpBtn;

    private boolean init = false;

    public AVChatVideo(Context context, View root, AVChatUIListener listener, AVChatUI manager) {
        this.context = context;
        this.root = root;
        this.listener = listener;
        this.manager = manager;
        findViews();
    }

    private void findViews() {
        if (init || root == null) {
            return;
        }
        topControl = root.findViewById(R.id.avchat_video_top_control);
        switchVideo = root.findViewById(R.id.avchat_switch_video);
        switchAudio = root.findViewById(R.id.avchat_switch_audio);
        switchGraffiti = root.findViewById(R.id.avchat_switch_graffiti);
        callingLayout = root.findViewById(R.id.avchat_video_calling_ll);
        notifyText = root.findViewById(R.id.avchat_video_notify);
        receiveBtn = root.findViewById(R.id.avchat_video_receive);
        refuseBtn = root.findViewById(R.id.avchat_video_refuse);
        hangUpBtn = root.findViewById(R.id.avchat_video_hangup);

        switchVideo.setOnClickListener(this);
        switchAudio.setOnClickListener(this);
        switchGraffiti.setOnClickListener(this);
        receiveBtn.setOnClickListener(this);
        refuseBtn.setOnClickListener(this);
        hangUpBtn.setOnClickListener(this);
        init = true;
    }

    public void onCallStateChange(CallStateEnum state) {
        if (!init) {
            return;
        }
        switch (state) {
            case INCOMING_VIDEO_CALLING:
                showCalling(R.string.avchat_invite_video, true);
                break;
            case OUTGOING_VIDEO_CALLING:
                showCalling(R.string.avchat_wait_receive, false);
                break;
            case VIDEO_CONNECTING:
                showCalling(R.string.avchat_connecting, false);
                break;
            case VIDEO:
                showConnected(true);
                break;
            case AUDIO:
            case OUTGOING_AUDIO_TO_VIDEO:
            case INCOMING_AUDIO_TO_VIDEO:
                showConnected(false);
                break;
            default:
                // ringing/connecting audio calls, the whiteboard, no call
                root.setVisibility(View.GONE);
                break;
        }
    }

    private void showCalling(int notifyRes, boolean incoming) {
        root.setVisibility(View.VISIBLE);
        topControl.setVisibility(View.GONE);
        hangUpBtn.setVisibility(View.GONE);
        callingLayout.setVisibility(View.VISIBLE);
        notifyText.setText(notifyRes);
        receiveBtn.setVisibility(incoming ? View.VISIBLE : View.GONE);
        refuseBtn.setVisibility(View.VISIBLE);
    }

    private void showConnected(boolean video) {
        root.setVisibility(View.VISIBLE);
        callingLayout.setVisibility(View.GONE);
        topControl.setVisibility(View.VISIBLE);
        // In audio the audio panel has its own hang-up.
        hangUpBtn.setVisibility(video ? View.VISIBLE : View.GONE);
        int normal = ContextCompat.getColor(context, R.color.avchat_text);
        int selected = ContextCompat.getColor(context, R.color.avchat_mode_selected);
        switchVideo.setTextColor(video ? selected : normal);
        switchAudio.setTextColor(video ? normal : selected);
        switchGraffiti.setTextColor(normal);
    }

    @Override
    public void onClick(View v) {
        if (!init) {
            return;
        }
        CallStateEnum state = manager.getCallingState();
        switch (v.getId()) {
            case R.id.avchat_video_receive:
                listener.onReceive();
                break;
            case R.id.avchat_video_refuse:
            case R.id.avchat_video_hangup:
                listener.onHangUp();
                break;
            case R.id.avchat_switch_video:
                // Only a voice call can be switched to video; a request already sent is not repeated.
                if (state == CallStateEnum.AUDIO) {
                    listener.audioSwitchVideo();
                }
                break;
            case R.id.avchat_switch_audio:
                if (state == CallStateEnum.VIDEO) {
                    listener.videoSwitchAudio();
                }
                break;
            case R.id.avchat_switch_graffiti:
                listener.videoSwitchGraffiti(v);
                break;
            default:
                break;
        }
    }

    /**
     * The call is over: the controls are hidden and no longer answer taps.
     */
    public void closeSession(int exitCode) {
        if (!init) {
            return;
        }
        root.setVisibility(View.GONE);
        switchVideo.setOnClickListener(null);
        switchAudio.setOnClickListener(null);
        switchGraffiti.setOnClickListener(null);
        receiveBtn.setOnClickListener(null);
        refuseBtn.setOnClickListener(null);
        hangUpBtn.setOnClickListener(null);
        init = false;
    }
}
