/*
 * Three session-less GET calls whose JSON is converted straight into HomeTabListBean, so all three
 * share one response shape.
 */
package com.sylevo.teacher.mobileapi.api;

import com.sylevo.teacher.mobileapi.beans.HomeTabListBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomeFirstService {
    @GET("mobileApi")
    Call<HomeTabListBean> getSpecialist(@Query("accessSecretData") String accessSecretData);

    @GET("mobileApi")
    Call<HomeTabListBean> getDiscoverList(@Query("accessSecretData") String accessSecretData);


    @GET("mobileApi")
    Call<HomeTabListBean> getBrandList(@Query("accessSecretData") String accessSecretData);

}
