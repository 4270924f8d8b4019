package com.sylevo.teacher.mobileapi.beans;

/**
 * 登录实体 (urLogin, moAuthCodeLoginByTeacher); the same fields as AutoLoginBean.
 */
public class DoLoginBean extends BaseBean {

	private String imToken;
	private String token;
	private String nickName;
	private String userId;
	private String userName;
	private String jsessionid;
	private String headPortrait;
	private String mobilePhone;
	private String imId;

	public String getImId() {
		return imId;
	}
	public void setImId(String imId) {
		this.imId = imId;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public String getImToken() {
		return imToken;
	}
	public void setImToken(String imToken) {
		this.imToken = imToken;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getJsessionid() {
		return jsessionid;
	}
	public void setJsessionid(String jsessionid) {
		this.jsessionid = jsessionid;
	}
	public String getHeadPortrait() {
		return headPortrait;
	}
	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}
}
