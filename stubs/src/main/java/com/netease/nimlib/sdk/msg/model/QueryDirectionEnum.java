// Stand-in for the NetEase NIM SDK's history query direction: the real SDK cannot be had; this lets the app's code run.
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    /** Messages older than the anchor. */
    QUERY_OLD,
    /** Messages newer than the anchor. */
    QUERY_NEW
}
