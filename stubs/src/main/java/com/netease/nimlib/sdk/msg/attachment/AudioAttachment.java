// Stand-in for the NetEase NIM SDK's audio attachment: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.msg.attachment;

public class AudioAttachment extends FileAttachment {
    public AudioAttachment() {
    }

    public AudioAttachment(String path) {
        super(path);
    }
}
