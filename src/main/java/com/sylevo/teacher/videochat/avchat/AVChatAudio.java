/*
 * Drives the voice-call panel from the call state that AVChatUI pushes through onCallStateChange,
 * which hides the panel outside audio states and otherwise picks the notice text and button set.
 * Taps are forwarded to the AVChatUIListener. The mute and speaker buttons are re-marked from
 * AVChatManager after each toggle. The student's name and head picture come from the manager's
 * mImUserInfoBean, falling back to its account. After closeSession, init is false, and every
 * public method returns at once for the rest of this object's life.
 */
package com.sylevo.teacher.videochat.avchat;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.sylevo.teacher.R;
import com.sylevo.teacher.mobileapi.beans.ImUserInfoBean;
import com.sylevo.teacher.videochat.avchat.constant.CallStateEnum;

/**
 * The voice-call panel (R.id.avchat_audio_layout), shown in every audio state: the student's head
 * and name, what is happening, and the buttons that fit it — answer / refuse while a call rings or
 * the student asks to switch to video, mute / speaker once connected, hang-up.
 */
public class AVChatAudio implements View.OnClickListener {

    /**
     * Used for colours and for the application context that Glide loads into.
     */
    private final Context context;
    private final View root;
    private final AVChatUIListener listener;
    /**
     * Supplies the call state, the account and the student's info bean.
     */
    private final AVChatUI manager;

    private ImageView headImg;
    private TextView nickNameText;
    private TextView notifyText;
    private View receiveLayout;
    private View receiveBtn;
    private View refuseBtn;
    private TextView muteBtn;
    private TextView speakerBtn;
    private View hangUpBtn;

    /**
     * Set only after every view is found and wired, and cleared by closeSession, so the public
     * methods can use the views without null checks.
     */
    private boolean init = false;
    /**
     * URL last handed to Glide, so repeated state changes do not reload the same head picture.
     */
    private String shownHeadUrl;

    public AVChatAudio(Context context, View root, AVChatUIListener listener, AVChatUI manager) {
        this.context = context;
        this.root = root;
        this.listener = listener;
        this.manager = manager;
        findViews();
    }

    private void findViews() {
        // With no root the views are never found, and the panel stays inert.
        if (init || root == null) {
            return;
        }
        headImg = root.findViewById(R.id.avchat_audio_head);
        nickNameText = root.findViewById(R.id.avchat_audio_nickname);
        notifyText = root.findViewById(R.id.avchat_audio_notify);
        receiveLayout = root.findViewById(R.id.avchat_audio_receive_ll);
        receiveBtn = root.findViewById(R.id.avchat_audio_receive);
        refuseBtn = root.findViewById(R.id.avchat_audio_refuse);
        muteBtn = root.findViewById(R.id.avchat_audio_mute);
        speakerBtn = root.findViewById(R.id.avchat_audio_speaker);
        hangUpBtn = root.findViewById(R.id.avchat_audio_hangup);

        receiveBtn.setOnClickListener(this);
        refuseBtn.setOnClickListener(this);
        muteBtn.setOnClickListener(this);
        speakerBtn.setOnClickListener(this);
        hangUpBtn.setOnClickListener(this);
        init = true;
    }

    public void onCallStateChange(CallStateEnum state) {
        if (!init) {
            return;
        }
        // Video, whiteboard and idle states all land here, so the panel never lies over the video
        // controls.
        if (!CallStateEnum.isAudioMode(state)) {
            root.setVisibility(View.GONE);
            return;
        }
        root.setVisibility(View.VISIBLE);
        // Refreshed on every audio state, because the info bean may arrive after the call starts
        // ringing.
        showUserInfo();
        switch (state) {
            case INCOMING_AUDIO_CALLING:
                showState(R.string.avchat_invite_audio, true, false);
                break;
            case OUTGOING_AUDIO_CALLING:
                showState(R.string.avchat_wait_receive, false, false);
                break;
            case AUDIO_CONNECTING:
                showState(R.string.avchat_connecting, false, false);
                break;
            case INCOMING_AUDIO_TO_VIDEO:
                showState(R.string.avchat_audio_to_video_invite, true, true);
                break;
            case OUTGOING_AUDIO_TO_VIDEO:
                showState(R.string.avchat_audio_to_video_wait, false, true);
                break;
            case AUDIO:
            // Any other audio-mode state gets the connected layout: mute, speaker and hang-up,
            // without answer or refuse.
            default:
                showState(R.string.avchat_audio_on, false, true);
                break;
        }
    }

    /**
     * @param answer    answer and refuse are offered (a ringing call, or the student's request to
     *                  switch to video)
     * @param connected the call is up: mute and speaker are offered
     */
    private void showState(int notifyRes, boolean answer, boolean connected) {
        notifyText.setText(notifyRes);
        receiveLayout.setVisibility(answer ? View.VISIBLE : View.GONE);
        muteBtn.setVisibility(connected ? View.VISIBLE : View.GONE);
        speakerBtn.setVisibility(connected ? View.VISIBLE : View.GONE);
        // The marks are read from the SDK, not kept here, so they match even when the toggle
        // happened on the video screen.
        mark(muteBtn, AVChatManager.getInstance().isLocalAudioMuted());
        mark(speakerBtn, AVChatManager.getInstance().speakerEnabled());
        // A ringing call is turned down with "refuse"; everywhere else hang-up ends the call.
        hangUpBtn.setVisibility(answer && !connected ? View.GONE : View.VISIBLE);
    }

    /** An "on" switch shows its label in the highlight colour. */
    private void mark(TextView button, boolean on) {
        button.setSelected(on);
        button.setTextColor(ContextCompat.getColor(context, on ? R.color.avchat_mode_selected : R.color.avchat_text));
    }

    private void showUserInfo() {
        ImUserInfoBean.ListEntity info = manager.mImUserInfoBean;
        // An empty name counts as missing, so the account is shown instead; a null account shows
        // an empty label.
        String name = info != null && !TextUtils.isEmpty(info.getName()) ? info.getName() : manager.getAccount();
        nickNameText.setText(name == null ? "" : name);
        String url = info == null ? null : info.getUrl();
        // With an empty URL, the head that is already shown stays as it is.
        if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, shownHeadUrl)) {
            shownHeadUrl = url;
            // Loading through the application context keeps the request off the activity's
            // lifecycle.
            Glide.with(context.getApplicationContext())
                    .load(url)
                    .apply(new RequestOptions().placeholder(R.drawable.ic_home_head).error(R.drawable.ic_home_head))
                    .into(headImg);
        }
    }

    @Override
    public void onClick(View v) {
        if (!init) {
            return;
        }
        switch (v.getId()) {
            case R.id.avchat_audio_receive:
                listener.onReceive();
                break;
            case R.id.avchat_audio_refuse:
                // Refusing the switch to video keeps the voice call; refusing a ringing call ends it.
                if (manager.getCallingState() == CallStateEnum.INCOMING_AUDIO_TO_VIDEO) {
                    listener.onRefuse();
                } else {
                    listener.onHangUp();
                }
                break;
            case R.id.avchat_audio_mute:
                listener.toggleMute();
                // Re-read after the listener acts, so the mark shows the outcome, not a guess.
                mark(muteBtn, AVChatManager.getInstance().isLocalAudioMuted());
                break;
            case R.id.avchat_audio_speaker:
                listener.toggleSpeaker();
                mark(speakerBtn, AVChatManager.getInstance().speakerEnabled());
                break;
            case R.id.avchat_audio_hangup:
                listener.onHangUp();
                break;
            default:
                break;
        }
    }

    /**
     * The call is over: the panel is hidden and no longer answers taps.
     */
    public void closeSession(int exitCode) {
        if (!init) {
            return;
        }
        // Detaching the listeners drops the panel's hold on this object through its views.
        root.setVisibility(View.GONE);
        receiveBtn.setOnClickListener(null);
        refuseBtn.setOnClickListener(null);
        muteBtn.setOnClickListener(null);
        speakerBtn.setOnClickListener(null);
        hangUpBtn.setOnClickListener(null);
        init = false;
    }
}
