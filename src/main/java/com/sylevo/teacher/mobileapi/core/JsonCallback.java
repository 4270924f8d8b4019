/*
 * Routes each Retrofit reply whose body is a Gson JsonObject by its "code" string. "0000" resets
 * the relogin counter and passes the "data" element to onSuccess. "0003" calls onReLogin while the
 * counter allows, and onError once it is spent. Any other code goes to onError with the body's
 * message, and transport failures go to onNetFailure. The counter is static, so all instances
 * share it.
 */
package com.sylevo.teacher.mobileapi.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class JsonCallback implements Callback<JsonObject> {
    private final static String KEY_SUCCEED_CODE = "0000";
    private final static String KEY_FAILSESSION1_CODE = "0003";
    private final static String RELOGIN_FAIL_MESSAGE = "超过三次．．．";
    private static final String CODE = "code";
    private static final String DATA = "data";
    private static final String MESSAGE = "message";
    /**
     * Static, so every JsonCallback shares one count across all requests, and only a "0000" reply
     * resets it.
     */
    private static int RELOGIN_NUM = 0;// 记录请求重新登录次数

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        JsonObject resp = response.body();
        // A null body ends handling here, and onError gets the HTTP status code and message.
        if (resp == null) {
            onError(String.valueOf(response.code()), response.message());
            return;
        }
        // The body must carry a code member; if it is absent, get returns null and getAsString
        // throws NullPointerException.
        String code = resp.get(CODE).getAsString();
        switch (code) {
            case KEY_SUCCEED_CODE:
                RELOGIN_NUM = 0;
                // Passes the data member as it is, which is null when the key is absent.
                onSuccess(resp.get(DATA));
                break;
            case KEY_FAILSESSION1_CODE:
                // sessionId失效
                if (RELOGIN_NUM < 2) {
                    RELOGIN_NUM++;
                    onReLogin();
                } else {
                    onError(resp.get(CODE).getAsString(), RELOGIN_FAIL_MESSAGE + resp.get(MESSAGE).getAsString());
                }
                break;
            default:
                onError(resp.get(CODE).getAsString(), resp.get(MESSAGE).getAsString());
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        onNetFailure(call, t);
    }

    protected abstract void onSuccess(JsonElement dataElem);

    protected abstract void onError(String code, String message);

    protected abstract void onReLogin();

    protected abstract void onNetFailure(Call<JsonObject> call, Throwable t);

}
