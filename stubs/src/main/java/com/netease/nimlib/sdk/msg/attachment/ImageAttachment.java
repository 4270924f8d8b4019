// Stand-in for the NetEase NIM SDK's image attachment: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.msg.attachment;

public class ImageAttachment extends FileAttachment {
    public ImageAttachment() {
    }

    public ImageAttachment(String path) {
        super(path);
    }
}
