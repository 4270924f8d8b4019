/*
 * Retrofit declarations for course, live-room, video and teacher-calendar requests. Nearly every
 * method hits the same relative mobileApi endpoint with one accessSecretData query value, so two
 * methods given the same session id and value produce identical requests, and the value itself has
 * to encode which operation is wanted. Methods with a JSESSINOID path argument append it as a
 * ;jsessionid= segment, the servlet convention for passing a session without cookies, and Retrofit
 * URL-encodes that value. Each returned Call runs once through execute() or enqueue() and must be
 * cloned to retry.
 */
package com.sylevo.teacher.mobileapi.api;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 课程 Service类
 */

public interface CourseService {

    /**
     * No session segment here, unlike most methods in this interface, so the request URL is just
     * mobileApi plus the query value.
     */
    @GET("mobileApi")
    Call<JsonObject> getIntoLiveByUser(@Query("accessSecretData") String accessSecretData);

    /**
     * The response is parsed into a generic JsonObject, so callers read fields by name, and a
     * missing key shows up only when they look it up.
     */
    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getLiveListByTeacher(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getServerTimer(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getXingHaiRoomInfo(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getXingHaiRoomList(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getXinghaiStuList(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> addXinghaiUserState(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> updateXinghaiUserState(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getPastComment(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> setMemberRole(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getCourseComment(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getVideoInfo(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> setImgSortByLiveTeacher(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    /**
     * Takes no session id, so callers need no JSESSINOID value to build this request.
     */
    @GET("mobileApi")
    Call<JsonObject> checkBugVersion(@Query("accessSecretData") String accessSecretData);

    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlAsync(@Url String fileUrl);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getTeacherCalendar(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> saveUserLogo(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getTodayTeacherClassCount(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getLittleClassDetailList(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getLittleClassUserList(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getMutilVideoInfo(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> setVideoInfo(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getLittleClassCommentList(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getLiveMaterialList(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);
}
