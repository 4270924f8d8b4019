/*
 * Uploads image or audio files as multipart form data, and sends a user id with an image URL
 * through ModifyPicture. Each outcome goes to a listener registered in BaseModel's shared callback
 * map. The two upload methods use the upload service helper and report through FileUploadCallback,
 * while ModifyPicture uses the general adapter helper and reports through OnModifyPicCallback.
 * Each call rebuilds the service into mRequest, so that field only reflects the most recent call.
 */
package com.sylevo.teacher.mobileapi.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylevo.teacher.mobileapi.api.UpFileService;
import com.sylevo.teacher.mobileapi.beans.ModifyPicBean;
import com.sylevo.teacher.mobileapi.beans.UploadImageBean;
import com.sylevo.teacher.mobileapi.core.JsonCallback;
import com.sylevo.teacher.mobileapi.core.MoblieAdapterHelper;
import com.sylevo.teacher.mobileapi.core.MoblieUpfileHelper;
import com.sylevo.teacher.util.CaiboSetting;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FileUploadModel extends BaseModel {

    private UpFileService mRequest = null;
    public static final String ALLPARA_SECRET_KEY = "SECRET_KEY_PLACEHOLDER";

    /**
     * Shared by both upload methods, so one registered listener receives image and audio results
     * alike.
     */
    public interface FileUploadCallback {
        void fileUploadSuccess(Response<UploadImageBean> upFileBeanResponse);

        void fileUploadFailed();
    }

    /**
     * 文件上传
     *
     * @param filePath
     */
    public void upFileWithParameter(String filePath, String channel, String merchantNum, String avatarType, String snapLng, String snapLat) {
        mRequest = MoblieUpfileHelper.createService(UpFileService.class);
        //构建要上传的文件
        File file = new File(filePath);
        // The part is labelled image/jpeg whatever the file's real type, and is sent under the
        // form field imageFile with the file's own name.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/jpeg"), file);
        //构建表单文件部分
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("imageFile", file.getName(), requestFile);
        // The source id is read from settings on each call rather than passed in.
        mRequest.uploadFileWithParameter(channel, merchantNum, CaiboSetting.getSouceId(), "\u793a\u4f8b\u5e94\u7528",
                snapLat, body).enqueue(new Callback<UploadImageBean>() {
            // The listener is read once when this callback object is created, so it must be
            // registered before the upload starts.
            FileUploadCallback mFileUploadCallback = getCallback(FileUploadCallback.class);

            @Override
            public void onResponse(Call<UploadImageBean> call, Response<UploadImageBean> response) {
                // Retrofit calls onResponse for any HTTP reply, including error statuses, so the
                // listener receives failed replies here too and must check the response itself.
                mFileUploadCallback.fileUploadSuccess(response);
            }

            @Override
            public void onFailure(Call<UploadImageBean> call, Throwable t) {
                // Reached on a transport or conversion failure; the throwable is not passed on, so
                // the listener only learns that the upload failed.
                mFileUploadCallback.fileUploadFailed();
            }
        });

    }

    ////////////////////////////上传头像//////////////////////////////
    public interface OnModifyPicCallback<T> {
        void onError(String code, String errMsg);

        void onSuccess(T t);

        void onNetFailure(Call<JsonObject> call, Throwable t);

        void onReLogin();
    }

    public void ModifyPicture(String userId,String imgUrl) {
        mRequest = MoblieAdapterHelper.createService(UpFileService.class);
        // Goes through JsonCallback, and each of its hooks is forwarded unchanged to the
        // registered OnModifyPicCallback.
        mRequest.ModifyPic(userId, imgUrl).enqueue(
                new JsonCallback() {
                    OnModifyPicCallback callback = FileUploadModel.this.getCallback(OnModifyPicCallback.class);

                    @Override
                    protected void onError(String code, String errMsg) {
                        callback.onError(code, errMsg);
                    }

                    @Override
                    protected void onSuccess(JsonElement json) {
                        // The JSON payload is mapped to a single ModifyPicBean object.
                        ModifyPicBean pictureBean = new Gson().fromJson(json, ModifyPicBean.class);
                        callback.onSuccess(pictureBean);
                    }

                    @Override
                    protected void onNetFailure(Call<JsonObject> call, Throwable t) {
                        callback.onNetFailure(call, t);
                    }

                    @Override
                    protected void onReLogin() {
                        callback.onReLogin();
                    }
                });
    }

    public interface ModifyPicCallback {
        void modifyPicSuccess(Response<ModifyPicBean> uploadImageBeanResponse);

        void modifyPicFailed();
    }

    /**
     * 语音文件上传
     *
     * @param filePath
     */
    public void upAudioFileWithParameter(String filePath, String channel, String merchantNum, String avatarType, String snapLng, String snapLat) {
        // Same flow as the image upload, but the part is labelled audio/aac under the form field
        // audioFile.
        mRequest = MoblieUpfileHelper.createService(UpFileService.class);
        //构建要上传的文件
        File file = new File(filePath);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("audio/aac"), file);
        //构建表单文件部分
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("audioFile", file.getName(), requestFile);
        mRequest.uploadAudioFileWithParameter(channel, merchantNum, CaiboSetting.getSouceId(), "\u793a\u4f8b\u5e94\u7528",
                snapLat, body).enqueue(new Callback<UploadImageBean>() {
            FileUploadCallback mFileUploadCallback = getCallback(FileUploadCallback.class);

            @Override
            public void onResponse(Call<UploadImageBean> call, Response<UploadImageBean> response) {
                mFileUploadCallback.fileUploadSuccess(response);
            }

            @Override
            public void onFailure(Call<UploadImageBean> call, Throwable t) {
                mFileUploadCallback.fileUploadFailed();
            }
        });
    }
}
