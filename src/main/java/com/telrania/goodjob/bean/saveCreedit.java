/*
 * Carries the outcome of a credit or score request in six String fields with getters and setters,
 * with no parsing or checking, and implements the empty WealthBean interface.
 */
package com.telrania.goodjob.bean;

/**
 * Result of a credit or score request.
 */
public class saveCreedit  implements WealthBean {
	/**
	 * Kept as text, so a check for the value 1 must compare against the string "1".
	 */
	private String Sign;// 1	表示可对客户进行评分
	private String Message;// 直接显示给客户

	private String UserFreeCredit; // 积分比例
	private String UserFreeMoney; //本金
	
	/**
	 * freeasset and NeedFrozenAsset are set separately, and nothing here relates one to the other.
	 */
	private String freeasset; //冻结资产
	private String NeedFrozenAsset; // 冻结资产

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

	public String getUserFreeCredit() {
		return UserFreeCredit;
	}

	public void setUserFreeCredit(String userFreeCredit) {
		UserFreeCredit = userFreeCredit;
	}

	public String getUserFreeMoney() {
		return UserFreeMoney;
	}

	public void setUserFreeMoney(String userFreeMoney) {
		UserFreeMoney = userFreeMoney;
	}

	public String getFreeasset() {
		return freeasset;
	}

	public void setFreeasset(String freeasset) {
		this.freeasset = freeasset;
	}

	public String getNeedFrozenAsset() {
		return NeedFrozenAsset;
	}

	public void setNeedFrozenAsset(String needFrozenAsset) {
		NeedFrozenAsset = needFrozenAsset;
	}
	
	
}
