// Stand-in for the NetEase NIM SDK's location attachment: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public class LocationAttachment implements MsgAttachment, Serializable {
    @Override
    public String toJson(boolean send) {
        return "{}";
    }
}
