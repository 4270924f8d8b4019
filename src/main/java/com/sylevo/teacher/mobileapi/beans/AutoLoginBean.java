/*
 * Holds nine String values for a user (tokens, session id, user and IM ids, names, phone and head
 * portrait) with plain getters and setters and no logic.
 */
package com.sylevo.teacher.mobileapi.beans;

/**
 * 自动登陆实体
 */
public class AutoLoginBean extends BaseBean {

	/**
	 * Fixes the serialization id so that serialized copies stay readable after compatible edits.
	 * Changing it makes earlier serialized forms fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = -5688526747417258888L;
	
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
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public void setImToken(String imToken) {
		this.imToken = imToken;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setJsessionid(String jsessionid) {
		this.jsessionid = jsessionid;
	}
	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public String getImToken() {
		return imToken;
	}
	public String getToken() {
		return token;
	}
	public String getNickName() {
		return nickName;
	}
	public String getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public String getJsessionid() {
		return jsessionid;
	}
	public String getHeadPortrait() {
		return headPortrait;
	}
}
