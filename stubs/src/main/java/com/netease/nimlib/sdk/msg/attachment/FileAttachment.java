// Stand-in for the NetEase NIM SDK's file attachment: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class FileAttachment implements MsgAttachment, Serializable {
    private String path;

    public FileAttachment() {
    }

    public FileAttachment(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("path", path == null ? "" : path).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
