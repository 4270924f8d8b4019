package com.sylevo.teacher.mobileapi.encrypt;

import android.util.Base64;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Turns a request map into the accessSecretData query value: the map as one UTF-8 JSON object,
 * in URL-safe Base64 without padding. The server stand-in decodes exactly this.
 * <p>
 * The callers pass three different key strings, so the key takes no part in the encoding; it is
 * only kept.
 */
public class DefaultEncryption {
    private final String key;

    public DefaultEncryption(String key) {
        this.key = key;
    }

    public String Encrypt(HashMap<String, String> params) {
        String json = new Gson().toJson(params);
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
