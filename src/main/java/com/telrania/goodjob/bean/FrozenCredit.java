/*
 * Data holder for a frozen-credit response: sign and message as the envelope, and the detail rows
 * in a list of FrozenCreditDetail. The getters return the stored references directly, and the list
 * is null until it is set.
 */
package com.telrania.goodjob.bean;

import java.util.ArrayList;

/**
 * 冻结信用bean
 */
public class FrozenCredit implements WealthBean {
	/** 报文返回是否成功 */
	private String sign;
	/** 报文返回父信息 */
	private String message;
	/** 冻结信用明细 */
	private ArrayList<FrozenCreditDetail> frozenCreditList;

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

	public ArrayList<FrozenCreditDetail> getFrozenCreditList() {
		return frozenCreditList;
	}

	public void setFrozenCreditList(ArrayList<FrozenCreditDetail> frozenCreditList) {
		this.frozenCreditList = frozenCreditList;
	}

}
