package com.sylevo.teacher.mobileapi.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylevo.teacher.mobileapi.api.LoginService;
import com.sylevo.teacher.mobileapi.beans.AdBeans;
import com.sylevo.teacher.mobileapi.beans.AnalyticalBaseBean;
import com.sylevo.teacher.mobileapi.beans.AutoLoginBean;
import com.sylevo.teacher.mobileapi.beans.DoLoginBean;
import com.sylevo.teacher.mobileapi.beans.GetCodeBean;
import com.sylevo.teacher.mobileapi.beans.RegisterBean;
import com.sylevo.teacher.mobileapi.beans.UpdatePasswordBean;
import com.sylevo.teacher.mobileapi.core.JsonCallback;
import com.sylevo.teacher.mobileapi.core.MoblieAdapterHelper;
import com.sylevo.teacher.mobileapi.encrypt.DefaultEncryption;
import com.sylevo.teacher.util.CaiboSetting;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户接口: login, verification codes, registration, passwords, logout and the customer phone.
 * Each method encrypts the request map, enqueues the LoginService call and forwards the outcome
 * to the callback registered with putCallback before the call; the callback is looked up when the
 * request is enqueued. getVerificationCode and changePassWord hand over the whole Retrofit
 * response; the others go through JsonCallback and OnCommonCallback.
 */
public class LoginModel extends BaseModel {

    private LoginService mRequest = null;

    public interface OnCommonCallback<T> {
        void onError(String code, String msg);

        void onSuccess(T t);

        /**
         * The Call passed in is really the Call<JsonObject> from JsonCallback.
         */
        void onNetFailure(Call<AnalyticalBaseBean> call, Throwable t);

        void onReLogin();
    }

    public interface OnGetVerificationCodeCallback {
        /**
         * Called for any HTTP status; the receiver checks the code and the body.
         */
        void onGetVerificationCodeSuccess(Response<GetCodeBean> response);

        void onGetVerificationCodeFailed();
    }

    public interface OnChangePassWordCallback {
        void onChangePassWordSuccess(Response<RegisterBean> response);

        void onChangePassWordFailed();
    }

    public LoginModel() {
        mRequest = MoblieAdapterHelper.createService(LoginService.class);
    }

    private String encrypt(HashMap<String, String> requstMap) {
        String jsonStr = null;
        DefaultEncryption encryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        try {
            jsonStr = encryption.Encrypt(requstMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * 获取启动页广告
     */
    public void getAds(HashMap<String, String> requstMap) {
        mRequest.getAds(encrypt(requstMap)).enqueue(commonCallback(AdBeans.class));
    }

    /**
     * 账号密码登录
     */
    public void login(HashMap<String, String> requstMap) {
        mRequest.login(encrypt(requstMap)).enqueue(commonCallback(DoLoginBean.class));
    }

    /**
     * 验证码登录
     */
    public void identifyingLogin(HashMap<String, String> requstMap) {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");
        mRequest.identifyingLogin(sessionId, encrypt(requstMap)).enqueue(commonCallback(DoLoginBean.class));
    }

    /**
     * 自动登录
     */
    public void automaticLogin(HashMap<String, String> requstMap) {
        mRequest.autoLogin(encrypt(requstMap)).enqueue(commonCallback(AutoLoginBean.class));
    }

    /**
     * 获取验证码. The reply carries the session id that the code is bound to.
     */
    public void getVerificationCode(HashMap<String, String> requstMap) {
        mRequest.getCode(encrypt(requstMap)).enqueue(new Callback<GetCodeBean>() {

            OnGetVerificationCodeCallback callback = getCallback(OnGetVerificationCodeCallback.class);

            @Override
            public void onResponse(Call<GetCodeBean> call, Response<GetCodeBean> response) {
                callback.onGetVerificationCodeSuccess(response);
            }

            @Override
            public void onFailure(Call<GetCodeBean> call, Throwable t) {
                callback.onGetVerificationCodeFailed();
            }
        });
    }

    /**
     * 修改密码
     */
    public void changePassWord(HashMap<String, String> requstMap) {
        mRequest.changePassword(encrypt(requstMap)).enqueue(new Callback<RegisterBean>() {

            OnChangePassWordCallback callback = getCallback(OnChangePassWordCallback.class);

            @Override
            public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
                callback.onChangePassWordSuccess(response);
            }

            @Override
            public void onFailure(Call<RegisterBean> call, Throwable t) {
                callback.onChangePassWordFailed();
            }
        });
    }

    /**
     * 校验验证码
     */
    public void checkVerificationCode(HashMap<String, String> requstMap) {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");
        mRequest.checkCode(sessionId, encrypt(requstMap)).enqueue(commonCallback(null));
    }

    /**
     * 注册
     */
    public void register(HashMap<String, String> requstMap) {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");
        mRequest.register(sessionId, encrypt(requstMap)).enqueue(commonCallback(null));
    }

    /**
     * 找回密码
     */
    public void forgotPassword(HashMap<String, String> requstMap) {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");
        mRequest.resetPassWord(sessionId, encrypt(requstMap)).enqueue(commonCallback(UpdatePasswordBean.class));
    }

    /**
     * 退出登录
     */
    public void doLogOut(HashMap<String, String> requstMap) {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");
        mRequest.logOut(sessionId, encrypt(requstMap)).enqueue(commonCallback(null));
    }

    /**
     * 获取客服电话
     */
    public void getCustomerTel(HashMap<String, String> requstMap) {
        mRequest.getCustomerTel(encrypt(requstMap)).enqueue(commonCallback(JsonObject.class));
    }

    /**
     * Hands a reply to the OnCommonCallback registered when the request is sent: data as the given
     * type (null data gives null), or as it is when type is null.
     */
    private JsonCallback commonCallback(final Class<?> type) {
        return new JsonCallback() {

            OnCommonCallback callback = getCallback(OnCommonCallback.class);

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable e) {
                callback.onNetFailure(call, e);
            }

            @Override
            protected void onError(String code, String message) {
                callback.onError(code, message);
            }

            @Override
            protected void onSuccess(JsonElement resultData) {
                callback.onSuccess(type == null ? resultData : new Gson().fromJson(resultData, type));
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        };
    }
}
