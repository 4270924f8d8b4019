package com.sylevo.teacher.mobileapi.core;

import android.os.Handler;
import android.os.Looper;

import com.sylevo.teacher.util.Constants;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates the Retrofit services of the mobile API. The base URL is the system property
 * api.base.url, or Constants.API_BASE_URL without it, and always ends in "/". One Retrofit is
 * kept per base URL.
 */
public class MoblieAdapterHelper {
    public static final String KEY_API_BASE_URL = "api.base.url";

    private static final Map<String, Retrofit> sRetrofits = new HashMap<>();

    public static <S> S createService(Class<S> serviceClass) {
        return getRetrofit(getBaseUrl()).create(serviceClass);
    }

    static String getBaseUrl() {
        return withSlash(System.getProperty(KEY_API_BASE_URL, Constants.API_BASE_URL));
    }

    static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    private static synchronized Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = sRetrofits.get(baseUrl);
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            retrofit = build(baseUrl, client);
            sRetrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    /**
     * Replies are parsed by Gson (JsonObject or a bean) and handed to the callbacks on the main
     * looper, as Retrofit does on Android.
     */
    static Retrofit build(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                .build();
    }
}
