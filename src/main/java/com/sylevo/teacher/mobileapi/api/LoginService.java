/*
 * Retrofit declarations for account requests: ads, login, auto-login, codes, passwords,
 * registration, logout and user info. Every method sends one accessSecretData query to mobileApi,
 * and some also add a ;jsessionid= path segment filled from the JSESSINOID argument. Return types
 * differ: most yield a raw JsonObject, while changePassword and getCode are converted to
 * RegisterBean and GetCodeBean.
 */
package com.sylevo.teacher.mobileapi.api;

import com.google.gson.JsonObject;
import com.sylevo.teacher.mobileapi.beans.GetCodeBean;
import com.sylevo.teacher.mobileapi.beans.RegisterBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 用户接口
 */

public interface LoginService {
    /**
     * Takes no session id, so the request can be built before any login has produced one.
     */
    @GET("mobileApi")
    Call<JsonObject> getAds(@Query("accessSecretData") String accessSecretData);
    /**
     * Like getAds, login carries no session segment.
     */
    @GET("mobileApi")
    Call<JsonObject> login(@Query("accessSecretData") String accessSecretData);

    /**
     * Declared to return RegisterBean, so the converter maps the password-change response onto
     * that bean's fields.
     */
    @GET("mobileApi")
    Call<RegisterBean> changePassword(@Query("accessSecretData") String accessSecretData);

    /**
     * The result arrives as a GetCodeBean rather than a JsonObject.
     */
    @GET("mobileApi")
    Call<GetCodeBean> getCode(@Query("accessSecretData") String accessSecretData);


//    注销 onLogOut
    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> logOut(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

//    注册
    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> register(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    //    重置密码
    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> resetPassWord(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    //    验证验证码
    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> checkCode(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    //    获取手机客服电话
    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getCustomerTel(@Query("accessSecretData") String accessSecretData);

    //    更新用户信息
    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> updateUserInfo(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    //    autologin自动登录
    @GET("mobileApi")
    Call<JsonObject> autoLogin(@Query("accessSecretData") String accessSecretData);

    //    获取用户信息
    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getUserInfor(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    //    用户鉴权 验证账号密码是否准确
    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> identifyingLogin(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    //    版本升级
    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getAppVersionInfo(@Query("accessSecretData") String accessSecretData);
}
