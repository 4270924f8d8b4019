/*
 * Data holders for the launch-page ad reply: a list of ads, each with a type, a title, an image
 * and a nested param whose ui field carries the web address. They only hold values, through
 * getters and setters, with no logic.
 */
package com.sylevo.teacher.mobileapi.beans;

import java.util.List;

/**
 * 启动页广告 (plGetBannersByType)
 */
public class AdBeans extends BaseBean {

    /**
     * Null, not empty, when the key is absent.
     */
    private List<AdListBean> adList;

    public List<AdListBean> getAdList() {
        return adList;
    }

    public void setAdList(List<AdListBean> adList) {
        this.adList = adList;
    }

    /**
     * One ad; its type value decides whether param.ui is used.
     */
    public static class AdListBean extends BaseBean {
        /**
         * 1 opens param.ui in the web view.
         */
        private int type;
        private String title;
        private String image;
        /**
         * Stays null when never set, like every object field here, so getParam() needs a null
         * check before getUi().
         */
        private ParamBean param;

        /**
         * Returns 0 when never set, a value with no documented meaning.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public ParamBean getParam() {
            return param;
        }

        public void setParam(ParamBean param) {
            this.param = param;
        }
    }

    public static class ParamBean extends BaseBean {
        /**
         * 网页地址
         */
        private String ui;

        public String getUi() {
            return ui;
        }

        public void setUi(String ui) {
            this.ui = ui;
        }
    }
}
