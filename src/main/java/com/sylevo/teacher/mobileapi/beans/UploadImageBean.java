package com.sylevo.teacher.mobileapi.beans;

/**
 * Whole reply of the file server (file/uploadImage, file/uploadAudio), parsed by Retrofit itself:
 * code ("0000" ok), message, and data, the URL of the stored file.
 */
public class UploadImageBean extends BaseBean {

    private String code;
    private String message;
    /**
     * 上传后文件的地址
     */
    private String data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
