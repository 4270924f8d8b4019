// Stand-in for the NetEase NIM SDK's video attachment: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.msg.attachment;

public class VideoAttachment extends FileAttachment {
    public VideoAttachment() {
    }

    public VideoAttachment(String path) {
        super(path);
    }

    /** Where a thumbnail of the video is to be written: beside the video, with ".thumb.jpg" appended. */
    public String getThumbPathForSave() {
        return getPath() == null ? null : getPath() + ".thumb.jpg";
    }
}
