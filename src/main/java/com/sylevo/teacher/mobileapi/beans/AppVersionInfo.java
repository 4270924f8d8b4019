/*
 * Models a version-check result made of two entries of the same shape, lastVersion and nowVersion,
 * and builds them from JSON text with Gson. Each class offers objectFromData(str), which parses
 * the whole string, and objectFromData(str, key), which first opens str with org.json, reads the
 * value under key as a string and hands that text to Gson. Gson matches JSON keys to field names
 * as written, so the nested entries expect upper-case keys such as VERSIONCODE.
 */
package com.sylevo.teacher.mobileapi.beans;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本信息实体
 */
public class AppVersionInfo extends BaseBean {

    /**
     * Both entries have identical fields; Gson fills them from the JSON keys lastVersion and
     * nowVersion, and an absent key leaves the field null.
     */
    private LastVersionEntity lastVersion;
    private NowVersionEntity nowVersion;

    /**
     * Parses str as a whole AppVersionInfo. JSON keys with no matching field are ignored. Gson
     * syntax errors are not caught here and reach the caller.
     */
    public static AppVersionInfo objectFromData(String str) {

        return new Gson().fromJson(str, AppVersionInfo.class);
    }

    /**
     * Use this when the object sits under one key of a wrapper object. The value under key is read
     * as a string and parsed as an AppVersionInfo, so it must be JSON text for this class. A str
     * that is not a JSON object, or a missing key, raises JSONException, which is printed and
     * turned into a null return. Gson errors are not caught. Callers must handle null.
     */
    public static AppVersionInfo objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), AppVersionInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void setLastVersion(LastVersionEntity lastVersion) {
        this.lastVersion = lastVersion;
    }

    public void setNowVersion(NowVersionEntity nowVersion) {
        this.nowVersion = nowVersion;
    }

    public LastVersionEntity getLastVersion() {
        return lastVersion;
    }

    public NowVersionEntity getNowVersion() {
        return nowVersion;
    }

    /**
     * The nested entries do not implement Serializable, so Java serialization of an AppVersionInfo
     * through BaseBean works only while both entries are null.
     */
    public static class LastVersionEntity {

        private int VERSIONID;
        private String VERSIONNAME;
        private String VERSION;
        private int VERSIONCODE;
        private int OS;
        /**
         * Kept as the raw int from the JSON. This class gives its values no meaning and does no
         * range check.
         */
        private int FORCEUPGRADE;
        private String DOWNLOADURL;
        private String REMARK;

        public static LastVersionEntity objectFromData(String str) {

            return new Gson().fromJson(str, LastVersionEntity.class);
        }

        /**
         * Uses the same keyed path as AppVersionInfo, applied to a single entry. On JSONException
         * it prints the trace and returns null.
         */
        public static LastVersionEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), LastVersionEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        public void setVERSIONID(int VERSIONID) {
            this.VERSIONID = VERSIONID;
        }

        public void setVERSIONNAME(String VERSIONNAME) {
            this.VERSIONNAME = VERSIONNAME;
        }

        public void setVERSION(String VERSION) {
            this.VERSION = VERSION;
        }

        public void setVERSIONCODE(int VERSIONCODE) {
            this.VERSIONCODE = VERSIONCODE;
        }

        public void setOS(int OS) {
            this.OS = OS;
        }

        public void setFORCEUPGRADE(int FORCEUPGRADE) {
            this.FORCEUPGRADE = FORCEUPGRADE;
        }

        public void setDOWNLOADURL(String DOWNLOADURL) {
            this.DOWNLOADURL = DOWNLOADURL;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }

        public int getVERSIONID() {
            return VERSIONID;
        }

        public String getVERSIONNAME() {
            return VERSIONNAME;
        }

        public String getVERSION() {
            return VERSION;
        }

        public int getVERSIONCODE() {
            return VERSIONCODE;
        }

        public int getOS() {
            return OS;
        }

        public int getFORCEUPGRADE() {
            return FORCEUPGRADE;
        }

        public String getDOWNLOADURL() {
            return DOWNLOADURL;
        }

        public String getREMARK() {
            return REMARK;
        }
    }

    /**
     * Has the same fields and parsing as LastVersionEntity but is a separate type, so any field
     * change must be repeated in both classes to keep both JSON keys mapped.
     */
    public static class NowVersionEntity {

        private int VERSIONID;
        private String VERSIONNAME;
        private String VERSION;
        private int VERSIONCODE;
        private int OS;
        private int FORCEUPGRADE;
        private String DOWNLOADURL;
        private String REMARK;

        public static NowVersionEntity objectFromData(String str) {

            return new Gson().fromJson(str, NowVersionEntity.class);
        }

        public static NowVersionEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), NowVersionEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        public void setVERSIONID(int VERSIONID) {
            this.VERSIONID = VERSIONID;
        }

        public void setVERSIONNAME(String VERSIONNAME) {
            this.VERSIONNAME = VERSIONNAME;
        }

        public void setVERSION(String VERSION) {
            this.VERSION = VERSION;
        }

        public void setVERSIONCODE(int VERSIONCODE) {
            this.VERSIONCODE = VERSIONCODE;
        }

        public void setOS(int OS) {
            this.OS = OS;
        }

        public void setFORCEUPGRADE(int FORCEUPGRADE) {
            this.FORCEUPGRADE = FORCEUPGRADE;
        }

        public void setDOWNLOADURL(String DOWNLOADURL) {
            this.DOWNLOADURL = DOWNLOADURL;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }

        public int getVERSIONID() {
            return VERSIONID;
        }

        public String getVERSIONNAME() {
            return VERSIONNAME;
        }

        public String getVERSION() {
            return VERSION;
        }

        public int getVERSIONCODE() {
            return VERSIONCODE;
        }

        public int getOS() {
            return OS;
        }

        public int getFORCEUPGRADE() {
            return FORCEUPGRADE;
        }

        public String getDOWNLOADURL() {
            return DOWNLOADURL;
        }

        public String getREMARK() {
            return REMARK;
        }
    }
}
