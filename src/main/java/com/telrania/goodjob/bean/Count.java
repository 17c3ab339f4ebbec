/*
 * Holds the task-description reply: a timeout description, a description URL, minimum and maximum
 * amounts as Strings, and the Sign and Message pair. Each field has only a plain getter and
 * setter.
 */
package com.telrania.goodjob.bean;

/**
 * 任务说明bean
 */
public class Count implements WealthBean {
	/** 描述 */
	private String TimeoutDescription;
	/** 任务说明 */
	private String Url;
	/** 最大金额 */
	private String MaxMoney;
	/** 最小金额 */
	private String MinMoney;
	/** 报文返回是否正确 */
	private String Sign;
	/** 报文结果 */
	private String Message;

	public String getSign() {
		return Sign;
	}

	public void setSign(String sign) {
		Sign = sign;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	/**
	 * The amount comes back as text, so callers must parse it before comparing it with MinMoney.
	 */
	public String getMaxMoney() {
		return MaxMoney;
	}

	public void setMaxMoney(String maxMoney) {
		MaxMoney = maxMoney;
	}

	public String getMinMoney() {
		return MinMoney;
	}

	public void setMinMoney(String minMoney) {
		MinMoney = minMoney;
	}

	public String getTimeoutDescription() {
		return TimeoutDescription;
	}

	public void setTimeoutDescription(String timeoutDescription) {
		TimeoutDescription = timeoutDescription;
	}

}
