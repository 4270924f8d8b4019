/*
 * Loads the video parameters from the server and stores them as integer settings through
 * CaiboSetting. getSettingMSg builds a fresh model, registers its callback, and then requests the
 * plGetVideoSetting function. The four fields start at the defaults and keep the last values
 * applied. When the server asks for a new login, the callback calls autoLogin. If this object was
 * registered with addAutoLoginCallBack, onReLoginSuccess then repeats the whole request.
 */
package com.sylevo.teacher.videochat.parameterSet;

import com.sylevo.teacher.mobileapi.core.OnReLoginCallback;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.StringUtil;

import java.util.HashMap;

import retrofit2.Call;

public class SettingMessageUtil implements OnReLoginCallback {

    private String codeRate = "128";
    private String frameRate = "10";
    private String quality = "2";
    private String audioChannel = "1";
    private SettingMessageModel messageModel;


    public void getSettingMSg() {
        messageModel = new SettingMessageModel();
        messageModel.putCallback(SettingMessageModel.OnCommonCallBack.class, new SettingMessageModel.OnCommonCallBack<SettingMsgBean>() {
            @Override
            public void onSuccess(SettingMsgBean object) {
                // Code rate, frame rate and quality keep their previous value when
                // StringUtil.checkNull flags the reply's value. Audio channel instead resets to 1.
                if (!StringUtil.checkNull(object.getCodeRate())) {
                    codeRate = object.getCodeRate();
                }

                if (!StringUtil.checkNull(object.getFrameRate())) {
                    frameRate = object.getFrameRate();
                }

                if (!StringUtil.checkNull(object.getQuality())) {
                    quality = object.getQuality();
                }
                if (!StringUtil.checkNull(object.getAudioChannel())) {
                    audioChannel = object.getAudioChannel();
                } else {
                    audioChannel = "1";
                }
                // Integer.parseInt throws NumberFormatException on text that is not a decimal
                // integer, such as "10.5". The settings after the failing one are then not stored.
                CaiboSetting.setIntAttr("key_codeRate", Integer.parseInt(codeRate));
                CaiboSetting.setIntAttr("key_frameRate", Integer.parseInt(frameRate));
                CaiboSetting.setIntAttr("key_quality", Integer.parseInt(quality));
                CaiboSetting.setIntAttr("key_audio_channel", Integer.parseInt(audioChannel));
            }

            @Override
            public void onError(String retCode, String retMsg) {

            }

            @Override
            public void onReLogin() {
                CaiboSetting.autoLogin();
            }

            @Override
            public void onNetFailure(Call call, Throwable t) {

            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("function", "plGetVideoSetting");
        messageModel.getSetMsg(map);
    }

    @Override
    public void onReLoginSuccess() {
        // Each retry creates a new SettingMessageModel and a new callback.
        getSettingMSg();
    }

    @Override
    public void onReLoginFailed() {

    }

    /**
     * Pair this with deleteAutoLoginCallBack, otherwise the listener stays registered with
     * CaiboSetting.
     */
    public void addAutoLoginCallBack() {
        CaiboSetting.addReloginListener(this);
    }

    public void deleteAutoLoginCallBack() {
        CaiboSetting.removeReloginListener(this);
    }
}
