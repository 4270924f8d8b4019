/*
 * Retrofit declarations for wallet requests: income detail, wallet info, withdrawal, bank list,
 * card info, province list and card add or edit. Each one is a GET to mobileApi with the session
 * id as a ;jsessionid= path segment and a single accessSecretData query, and each returns a raw
 * JsonObject.
 */
package com.sylevo.teacher.mobileapi.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Even the state-changing withdrawal and card add/edit calls use GET, so all their input travels
 * in the URL query string rather than in a request body.
 */
public interface MyWalletService {
    //  交易明细
    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getIncomeDetail(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    //    我的钱包----个人信息
    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getWalletInfo(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    //    我的钱包立即提现

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> immediatelyWithDraw(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    //  获取用户银行列表
    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getBankList(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    //获取银行卡信息

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getBankCardInfo(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    //    获取银行卡省列表

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getBankProvince(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    //添加或修改您的银行卡

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> addOrEditBankCard(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

}
