/*
 * Sends an encrypted residence-info request with the stored session id and turns the JSON result
 * into a list of ResidenceBean for the listener registered under OnCommonCallback. The constructor
 * builds the service and the encryptor once. getResidenceInfo must be called after the listener is
 * registered through putCallback, because the listener is read when the request's callback object
 * is built.
 */
package com.sylevo.teacher.mobileapi.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sylevo.teacher.mobileapi.api.AddressManagementService;
import com.sylevo.teacher.mobileapi.beans.AnalyticalBaseBean;
import com.sylevo.teacher.mobileapi.beans.ResidenceBean;
import com.sylevo.teacher.mobileapi.core.JsonCallback;
import com.sylevo.teacher.mobileapi.core.MoblieAdapterHelper;
import com.sylevo.teacher.mobileapi.encrypt.DefaultEncryption;
import com.sylevo.teacher.util.CaiboSetting;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * 地址管理
 *
 */
public class AddressManagementModel extends BaseModel {

    AddressManagementService mRequest = null;

    private DefaultEncryption defaultEncryption;

    public AddressManagementModel() {
        mRequest = MoblieAdapterHelper.createService(AddressManagementService.class);
        // One encryptor per model instance, reused by every request this instance sends.
        defaultEncryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");

    }

    /**
     * 请求获取服务地址
     *
     * @param map
     */
    public void getResidenceInfo(HashMap<String, String> map) {
        // Read from settings on every call, so a session id stored after this model was built is
        // still used.
        String jsessionId = CaiboSetting.getStringAttr("jsession_id", "");
        String fullMap = null;
        try {
            // If encryption throws, the stack trace is printed and the request still goes out with
            // a null parameter.
            fullMap = defaultEncryption.Encrypt(map);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mRequest.getResidenceInfo(jsessionId, fullMap).enqueue(
                new JsonCallback() {
                    OnCommonCallback callback = AddressManagementModel.this.getCallback(OnCommonCallback.class);

                    @Override
                    protected void onError(String code, String errMsg) {
                        callback.onError(code,errMsg);
                    }

                    @Override
                    protected void onSuccess(JsonElement json) {
                        // The TypeToken keeps the generic element type, so Gson builds
                        // ResidenceBean objects instead of maps; the payload must be a JSON array.
                        List<ResidenceBean> offerInfoBean = new Gson().fromJson(
                                json, new TypeToken<List<ResidenceBean>>() {
                                }.getType());
                        callback.onSuccess(offerInfoBean);

                    }

                    @Override
                    protected void onNetFailure(Call<JsonObject> call, Throwable t) {
                        callback.onNetFailure(call, t);
                    }

                    @Override
                    protected void onReLogin() {
                        callback.onReLogin();
                    }
                });
    }

    /**
     * 请求回调
     *
     * @param <T>
     */
    public interface OnCommonCallback<T> {
        void onError(String code, String errMsg);

        void onSuccess(T t);

        void onNetFailure(Call<AnalyticalBaseBean> call, Throwable t);

        void onReLogin();
    }
}
