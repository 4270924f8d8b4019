/*
 * Fetches the video settings from the mobile API. getSetMsg encrypts the request arguments and
 * sends them with the stored session id through the Retrofit service, then turns the JSON reply
 * into a SettingMsgBean. Results and failures go to the OnCommonCallBack registered on this model
 * through BaseModel, so a caller must register that callback before calling getSetMsg.
 */
package com.sylevo.teacher.videochat.parameterSet;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylevo.teacher.mobileapi.core.JsonCallback;
import com.sylevo.teacher.mobileapi.core.MoblieAdapterHelper;
import com.sylevo.teacher.mobileapi.encrypt.DefaultEncryption;
import com.sylevo.teacher.mobileapi.model.BaseModel;
import com.sylevo.teacher.util.CaiboSetting;

import java.util.HashMap;

import retrofit2.Call;

public class SettingMessageModel extends BaseModel {
    private SettingMessageService mRequest = null;

    public SettingMessageModel() {
        this.mRequest = MoblieAdapterHelper.createService(SettingMessageService.class);
    }

    public void getSetMsg(HashMap<String, String> args) {
        String jsessionId = CaiboSetting.getStringAttr("jsession_id", "");
        String encryArgs = null;
        DefaultEncryption encryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        try {
            // If encryption throws, the stack trace is printed and encryArgs stays null, but the
            // request is still sent.
            encryArgs = encryption.Encrypt(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mRequest.getSettingMsg(jsessionId, encryArgs).enqueue(new JsonCallback() {
            // This field is initialised when the anonymous callback is built inside getSetMsg, so
            // a callback registered after that call is never seen.
            SettingMessageModel.OnCommonCallBack callback = SettingMessageModel.this.getCallback(SettingMessageModel.OnCommonCallBack.class);

            protected void onError(String retCode, String retMsg) {
                callback.onError(retCode, retMsg);
            }

            protected void onSuccess(JsonElement json) {
                // Gson maps the reply's fields by name onto the bean, and its fields are not all
                // guaranteed to be present.
                SettingMsgBean msgBean = new Gson().fromJson(json, SettingMsgBean.class);
                callback.onSuccess(msgBean);
            }

            protected void onNetFailure(Call<JsonObject> call, Throwable t) {
                callback.onNetFailure(call, t);
            }

            protected void onReLogin() {
                callback.onReLogin();
            }
        });
    }


    /**
     * T is the success payload type; through the raw lookup above, onSuccess receives a
     * SettingMsgBean.
     */
    public interface OnCommonCallBack<T> {
        void onSuccess(T object);

        void onError(String retCode, String retMsg);

        void onReLogin();

        void onNetFailure(Call<JsonObject> call, Throwable t);
    }
}
