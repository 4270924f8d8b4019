/*
 * Adds a single imToken string to BaseBean, with a plain getter and setter.
 */
package com.sylevo.teacher.mobileapi.beans;

public class UpdatePasswordBean extends BaseBean {

    private String imToken;

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }
}
