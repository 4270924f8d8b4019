/*
 * Carries a single head portrait string with a getter and setter.
 */
package com.sylevo.teacher.mobileapi.beans;

/**
 * 修改头像实体类
 */
public class ModifyPicBean extends BaseBean {

	private String headPortrait;

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}
}
