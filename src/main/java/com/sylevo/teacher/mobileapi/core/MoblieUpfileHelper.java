package com.sylevo.teacher.mobileapi.core;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Creates the Retrofit services of the file server (image and audio uploads). The base URL is
 * the system property upload.base.url, or the mobile API's base URL without it. The write
 * timeout is longer than for the API, to leave time for the file.
 */
public class MoblieUpfileHelper {
    public static final String KEY_UPLOAD_BASE_URL = "upload.base.url";

    private static final Map<String, Retrofit> sRetrofits = new HashMap<>();

    public static <S> S createService(Class<S> serviceClass) {
        return getRetrofit(getBaseUrl()).create(serviceClass);
    }

    static String getBaseUrl() {
        String url = System.getProperty(KEY_UPLOAD_BASE_URL);
        return url == null ? MoblieAdapterHelper.getBaseUrl() : MoblieAdapterHelper.withSlash(url);
    }

    private static synchronized Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = sRetrofits.get(baseUrl);
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .build();
            retrofit = MoblieAdapterHelper.build(baseUrl, client);
            sRetrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
