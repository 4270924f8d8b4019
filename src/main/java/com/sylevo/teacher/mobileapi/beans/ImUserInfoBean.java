/*
 * Holds a list of IM user entries, each with an IM id, a name, an admin flag string and an avatar
 * URL, parsed from JSON with Gson.
 */
package com.sylevo.teacher.mobileapi.beans;

import com.google.gson.Gson;

import java.util.List;

/**
 * IM 用户信息
 */
public class ImUserInfoBean extends BaseBean {

    private List<ListEntity> list;

    /**
     * Expects the entries under a list key. When that key is absent, getList returns null rather
     * than an empty list.
     */
    public static ImUserInfoBean objectFromData(String str) {

        return new Gson().fromJson(str, ImUserInfoBean.class);
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {

        private String imId;
        private String name;
        /**
         * isAdmin is kept as a String, so callers compare its text. No boolean conversion happens
         * here.
         */
        private String isAdmin;

        /**
         * 头像url
         */
        private String url;

        /**
         * Parses one entry directly from its own JSON object text.
         */
        public static ListEntity objectFromData(String str) {

            return new Gson().fromJson(str, ListEntity.class);
        }

        public void setImId(String imId) {
            this.imId = imId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIsAdmin(String isAdmin) {
            this.isAdmin = isAdmin;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImId() {
            return imId;
        }

        public String getName() {
            return name;
        }

        public String getIsAdmin() {
            return isAdmin;
        }

        public String getUrl() {
            return url;
        }
    }
}
