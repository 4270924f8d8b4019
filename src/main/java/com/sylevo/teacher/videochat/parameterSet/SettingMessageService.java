/*
 * Declares the single GET call. The session id goes into the path as a jsessionid segment, and the
 * encrypted arguments go in the accessSecretData query.
 */
package com.sylevo.teacher.videochat.parameterSet;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SettingMessageService {
    @GET("mobileApi;jsessionid={jsessionid}")
    Call<JsonObject> getSettingMsg(@Path("jsessionid") String jsessionId, @Query("accessSecretData") String accessSecretData);
}
