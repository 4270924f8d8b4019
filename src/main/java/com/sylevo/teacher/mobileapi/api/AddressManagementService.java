/*
 * One Retrofit GET call; its leading-slash path resolves from the host root, not beneath the base
 * URL's path.
 */
package com.sylevo.teacher.mobileapi.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 收货地址接口
 */

public interface AddressManagementService {
    @GET("/mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getResidenceInfo(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String deviceNo);

}
