/*
 * Retrofit declarations for teacher-side requests: comments and replies, profile and application,
 * image shows, QR code, courses, entry notes, leave and status. Most methods send a GET to
 * mobileApi with a ;jsessionid= segment and one accessSecretData query, returning a JsonObject;
 * the last three omit the session segment. Because the URL template is shared, two methods called
 * with the same arguments send identical requests, so the operation must be encoded in
 * accessSecretData.
 */
package com.sylevo.teacher.mobileapi.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 老师接口
 */

public interface TeacherService {


    /**
     * Retrofit URL-encodes JSESSINOID before placing it after ;jsessionid=, so a value with
     * reserved characters is escaped rather than breaking the path.
     */
    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getCommemtList(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    /**
     * replyCommemt writes data yet uses GET like the read calls, so all of its input must fit in
     * the query string.
     */
    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> replyCommemt(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getAdviceTeacher(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getImUserInfo(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getSpeakingSkillsList(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);


    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getTeacher(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getTeacherApply(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    /**
     * saveTeacherApply also sends its payload in the query string, so a large payload may hit URL
     * length limits on the client, proxies or server.
     */
    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> saveTeacherApply(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> saveTeacherImageShow(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getTeacherImageShow(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getQrCodeTeacher(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);


    /**
     * submitSpeed returns a Call that does nothing until execute() or enqueue() is invoked, and
     * one Call instance can run only once.
     */
    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> submitSpeed(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

//    删除聊天历史消息
    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> deleteMessage(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    //    获取老师的课程
    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getTeacherCourse(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    //    保存老师的课程
    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> saveTeacherCourse(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getTeacherEnterNote(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> updateTeacherEnterNote(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    /**
     * saveOrAlter has no separate create and update variants, so whatever chooses between them
     * must travel inside accessSecretData.
     */
    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> saveOrAlter(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);
//    获取老师请假消息
    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getTeacherRest(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);
//    保存老师请假信息
    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> saveTeacherRest(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    //    获取老师状态信息
    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> getTeacherStatus(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

    /**
     * From here on the session segment is dropped, so these three requests carry no JSESSINOID at
     * all.
     */
    @GET("mobileApi")
    Call<JsonObject> getFaceIconState(@Query("accessSecretData") String accessSecretData);

    /**
     * getDefaultTeacherCourse and getDefaultCourse build the same URL shape, and only the
     * accessSecretData value tells them apart.
     */
    @GET("mobileApi")
    Call<JsonObject> getDefaultTeacherCourse(@Query("accessSecretData") String accessSecretData);

    @GET("mobileApi")
    Call<JsonObject> getDefaultCourse(@Query("accessSecretData") String accessSecretData);

}
