/*
 * Carries a reply on whether an order may go on: a success sign, a message and an int state.
 */
package com.telrania.goodjob.bean;

/**
 * 订单能否继续操作
 */
public class OrderContinue implements WealthBean {
	/** 报文返回是否成功 */
	private String sign;
	/** 报文返回父信息 */
	private String message;
	/** 订单状态 */
	private int normal;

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

	/**
	 * normal is a primitive int, so an unset value reads as 0.
	 */
	public int getNormal() {
		return normal;
	}

	public void setNormal(int normal) {
		this.normal = normal;
	}

}
