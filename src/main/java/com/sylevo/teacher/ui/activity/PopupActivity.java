/*
 * Shows an incoming video-call prompt. launch puts the call's AVChatData in the intent; onCreate
 * reads it back, starts the ringer and registers for hang-up notifications from the AVChat SDK.
 * Accepting opens AVChatActivity with the same data and closes the prompt. Declining, pressing
 * back and the other side hanging up all go through goBack, which hangs up the call, disables RTC,
 * stops the ringer and finishes once the SDK reports any outcome. onDestroy unregisters the
 * hang-up observer.
 */
package com.sylevo.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.sylevo.teacher.R;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.ToastUtil;
import com.sylevo.teacher.videochat.avchat.AVChatSoundPlayer;
import com.sylevo.teacher.videochat.avchat.activity.AVChatActivity;

public class PopupActivity extends BaseActivity {

    /**
     * Released in onDestroy only when set; the hang-up observer is removed there either way.
     */
    private Unbinder unbinder;

    /**
     * Extra key shared by launch, which writes the call data, and onCreate, which reads it.
     */
    private static final String AVCHATDATA = "AVChatData";
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.positiveBtn)
    TextView positiveBtn;
    @BindView(R.id.negativeBtn)
    TextView negativeBtn;
    @BindView(R.id.popup_window)
    LinearLayout popupWindow;
    /**
     * Call being offered, read from the intent in onCreate; null when the intent carried no such
     * extra.
     */
    private AVChatData data = null;

    @OnClick(R.id.positiveBtn)
    void goToAVChatActivity(View v) {
        // Hands the caller's account and the full call data to the chat screen, then sets the
        // isCustom flag in settings before closing the prompt.
        AVChatActivity.launch(this, data.getAccount(), 0, null, 0, 0, data);
        CaiboSetting.setBooleanAttr("isCustom", true);
        finish();
    }

    @OnClick(R.id.negativeBtn)
    void goBack(View v) {
        // With no call data, the hang-up is sent with chat id 0 instead of reading from a null
        // object.
        long chatId = data != null ? data.getChatId():0;
        // finish waits for the SDK's answer, and success, a failure code and an exception all
        // close the prompt, so a failed hang-up never leaves it on screen.
        AVChatManager.getInstance().hangUp2(chatId, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                finish();
            }

            @Override
            public void onFailed(int i) {
                finish();
            }

            @Override
            public void onException(Throwable throwable) {
                finish();
            }
        });
        // These run right after the hang-up request is sent, not in its callback, so the ringer
        // stops at once while the SDK is still answering.
        AVChatManager.getInstance().disableRtc();
        AVChatSoundPlayer.instance().stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popupwindow);
        ButterKnife.bind(this);
        data = (AVChatData) getIntent().getSerializableExtra(AVCHATDATA);
        // Ringing starts here and in this class is stopped only in goBack, which the back key also
        // takes.
        AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.CONNECTING);
        registerNetCallObserver(true);
    }

    public static void launch(Context context, AVChatData chatInfo) {
        Intent intent = new Intent();
        intent.setClass(context, PopupActivity.class);
        // NEW_TASK lets a non-activity context start the prompt; SINGLE_TOP reuses the prompt if
        // it is already on top instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(AVCHATDATA, chatInfo);
        context.startActivity(intent);
    }

    private void registerNetCallObserver(boolean register) {
        AVChatManager.getInstance().observeHangUpNotification(callHangupObserver, register);
    }

    /**
     * Any non-null hang-up event is taken as the other side ending the call: it shows a toast and
     * then runs the same decline path as the button, with negativeBtn passed as the view.
     */
    Observer<AVChatCommonEvent> callHangupObserver = new Observer<AVChatCommonEvent>() {
        @Override
        public void onEvent(AVChatCommonEvent avChatHangUpInfo) {
            if (avChatHangUpInfo != null) {
                ToastUtil.getInstance().showToast(PopupActivity.this, "对方已挂断");
                goBack(negativeBtn);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back is routed through goBack, so leaving the prompt this way also hangs up and silences
        // the ringer.
        goBack(negativeBtn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Stops later hang-up events from reaching this destroyed activity and its cleared views.
        registerNetCallObserver(false);
    }
}
