// Stand-in for the NetEase NIM SDK's recording formats: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.media.record;

public enum RecordType {
    AAC(".aac");

    private final String fileSuffix;

    RecordType(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }
}
