/*
 * Retrofit declarations for file uploads plus one image-related GET. The image and audio uploads
 * POST multipart bodies to file/uploadImage and file/uploadAudio, send their metadata as query
 * parameters and the file as a prebuilt MultipartBody.Part, and parse the reply into
 * UploadImageBean. The nurseUpload methods post raw RequestBody parts and return the unparsed
 * ResponseBody.
 */
package com.sylevo.teacher.mobileapi.api;

import com.google.gson.JsonObject;
import com.sylevo.teacher.mobileapi.beans.UploadImageBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UpFileService {
    /**
     * Only the file goes into the multipart body, while user_id, service_type, souce_id, source
     * and remark travel in the URL query. Because the part is a MultipartBody.Part, it keeps the
     * form-data name and filename the caller built into it.
     */
    @Multipart
    @POST("file/uploadImage")
    Call<UploadImageBean> uploadFileWithParameter(@Query("user_id") String user_id,
                                                  @Query("service_type") String service_type,
                                                  @Query("souce_id") String souce_id,
                                                  @Query("source") String source,
                                                  @Query("remark") String remark,
                                                  @Part
                                                          MultipartBody.Part file);

    // 上传音频
    @Multipart
    @POST("file/uploadAudio")
    Call<UploadImageBean> uploadAudioFileWithParameter(@Query("user_id") String user_id,
                                                       @Query("service_type") String service_type,
                                                       @Query("souce_id") String souce_id,
                                                       @Query("source") String source,
                                                       @Query("remark") String remark,
                                                       @Part
                                                               MultipartBody.Part file);

    /**
     * The part name embeds a closing quote, so Retrofit's generated header reads form-data;
     * name="avatar"; filename="avatar.jpg", which gives the server a fixed file name.
     */
    @Multipart
    @POST("nurseUpload")
    Call<ResponseBody> uploadFile(@Part("avatar\"; filename=\"avatar.jpg") RequestBody file);

    // @Part parameters require multipart encoding
    @Multipart
    @POST("nurseUpload")
    Call<ResponseBody> uploadFiles(@Part("filename") String name,
                                   @Part("pic\"; filename=\"image1.png") RequestBody file1,
                                   @Part("pic\"; filename=\"image2.png") RequestBody file2,
                                   @Part("pic\"; filename=\"image3.png") RequestBody file3,
                                   @Part("pic\"; filename=\"image4.png") RequestBody file4);

    @GET("mobileApi;jsessionid={JSESSINOID}")
    Call<JsonObject> ModifyPic(@Path("JSESSINOID") String jsessinoid, @Query("accessSecretData") String accessSecretData);

}
