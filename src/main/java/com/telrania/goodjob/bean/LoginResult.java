/*
 * Pairs a login reply's success sign and message with the User it returns; each field is null
 * until its setter runs.
 */
package com.telrania.goodjob.bean;

/**
 * 登录结果
 */
public class LoginResult implements WealthBean {
	/** 报文返回是否成功 */
	private String sign;
	/** 报文返回父信息 */
	private String message;
	/** 用户信息 */
	private User user;

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

}
