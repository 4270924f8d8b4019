/*
 * Single Retrofit GET with no session segment; the accessSecretData query value is its only input.
 */
package com.sylevo.teacher.mobileapi.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CommodityCommentService {
    @GET("mobileApi")
    Call<JsonObject> getCommentList(@Query("accessSecretData") String accessSecretData);
}
