package com.sylevo.teacher.onlive.capture.live.params;

import java.io.Serializable;

/**
 * 推流参数: what LiveRoomActivity hands to CaptureLiveFragment (as the "param" argument) and on to
 * CapturePreviewController, which builds its MediaCaptureWrapper from it.
 */
public class PublishParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 推流地址 (rtmp://...) */
    private String pushUrl;

    /** 是否开启美颜 */
    private boolean faceBeauty = false;

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public boolean isFaceBeauty() {
        return faceBeauty;
    }

    public void setFaceBeauty(boolean faceBeauty) {
        this.faceBeauty = faceBeauty;
    }
}
