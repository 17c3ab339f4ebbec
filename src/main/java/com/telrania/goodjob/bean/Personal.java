/*
 * Carries a personal centre reply: a status, a message and the PersonalCenter profile. This reply
 * uses a field named status where other replies use sign.
 */
package com.telrania.goodjob.bean;

/**
 * 个人中心查询结果
 */
public class Personal implements WealthBean {
	/** 报文返回是否成功 */
	private String status;
	/** 报文返回父信息 */
	private String message;
	/** 个人信息 */
	private PersonalCenter personalCenter;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Null until setPersonalCenter runs, so the caller must check it before reading the profile.
	 */
	public PersonalCenter getPersonalCenter() {
		return personalCenter;
	}

	public void setPersonalCenter(PersonalCenter personalCenter) {
		this.personalCenter = personalCenter;
	}

}
