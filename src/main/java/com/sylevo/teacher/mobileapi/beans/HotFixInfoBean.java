/*
 * Wraps one hot-fix record, an int id and four strings including a fix URL, and builds it from
 * JSON text with Gson.
 */
package com.sylevo.teacher.mobileapi.beans;

import com.google.gson.Gson;

/**
 * 判断老师app修复Bug的情况
 */
public class HotFixInfoBean extends BaseBean {
    private PlHotfixInfoEntity plHotfixInfo;

    /**
     * Parses str as the wrapper, so the record must sit under a plHotfixInfo key. If that key is
     * missing, getPlHotfixInfo returns null. Malformed JSON throws from Gson and is not caught.
     */
    public static HotFixInfoBean objectFromData(String str) {

        return new Gson().fromJson(str, HotFixInfoBean.class);
    }

    public void setPlHotfixInfo(PlHotfixInfoEntity plHotfixInfo) {
        this.plHotfixInfo = plHotfixInfo;
    }

    public PlHotfixInfoEntity getPlHotfixInfo() {
        return plHotfixInfo;
    }

    /**
     * Not Serializable, so serializing the wrapper through BaseBean fails with
     * NotSerializableException while plHotfixInfo is set.
     */
    public static class PlHotfixInfoEntity {

        private int id;
        private String appName;
        private String bugVersion;
        private String versionName;
        private String fixUrl;

        /**
         * Parses str directly as the record, for JSON that is not wrapped.
         */
        public static PlHotfixInfoEntity objectFromData(String str) {

            return new Gson().fromJson(str, PlHotfixInfoEntity.class);
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setBugVersion(String bugVersion) {
            this.bugVersion = bugVersion;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setFixUrl(String fixUrl) {
            this.fixUrl = fixUrl;
        }

        public int getId() {
            return id;
        }

        public String getAppName() {
            return appName;
        }

        public String getBugVersion() {
            return bugVersion;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getFixUrl() {
            return fixUrl;
        }
    }


}
