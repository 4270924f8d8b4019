/*
 * Two session-less GET calls to mobileApi. Each is converted to its own bean type, BannerBean or
 * PianoListBean, rather than to a raw JsonObject.
 */
package com.sylevo.teacher.mobileapi.api;

import com.sylevo.teacher.mobileapi.indexbeans.BannerBean;
import com.sylevo.teacher.mobileapi.indexbeans.PianoListBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IndexService {
    @GET("mobileApi")
    Call<BannerBean> getBanner(@Query("accessSecretData") String accessSecretData);

    @GET("mobileApi")
    Call<PianoListBean> getIndexPianoList(@Query("accessSecretData") String accessSecretData);
}
