package com.sylevo.teacher.mobileapi.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 订单接口
 */

public interface OrderService {

    //获取订单列表
    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getOrderList(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    //    获取点播白天列表
    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getStuComReplayData(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    //    提交订单
    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getSubmitedOrderInfor(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);
}
