/*
 * Holds a wallet reply: the sign and message pair, available, frozen and to-be-checked money, the
 * referral fee, available and frozen credit, and privateCount. Every value is kept as a String
 * with no parsing, so callers must convert amounts before doing any arithmetic. Each field has a
 * plain getter and setter.
 */
package com.telrania.goodjob.bean;

/**
 * 我的钱包
 *
 */
public class MyWallet implements WealthBean {
	/** 报文返回是否正确 */
	private String sign;
	/** 报文返回父信息 */
	private String message;
	/** 可用金额 */
	private String freeMoney;
	/** 冻结中金额 */
	private String frozenMoney;
	/** 推荐费包括正在审核的 */
	private String recommendMonery;
	/** 需要审核的金额 */
	private String needCheckMoney;
	/** 可用信誉度 */
	private String freeCredit;
	/** 冻结中信誉度 */
	private String frozenCredit;
	/**
	 * Has no comment of its own, and this class never reads or interprets its value.
	 */
	private String privateCount;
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
	public String getNeedCheckMoney() {
		return needCheckMoney;
	}
	public void setNeedCheckMoney(String needCheckMoney) {
		this.needCheckMoney = needCheckMoney;
	}
	/**
	 * The getter keeps the field's spelling "Monery".
	 */
	public String getRecommendMonery() {
		return recommendMonery;
	}
	public void setRecommendMonery(String recommendMonery) {
		this.recommendMonery = recommendMonery;
	}
	public String getFreeMoney() {
		return freeMoney;
	}
	public void setFreeMoney(String freeMoney) {
		this.freeMoney = freeMoney;
	}
	public String getFrozenMoney() {
		return frozenMoney;
	}
	public void setFrozenMoney(String frozenMoney) {
		this.frozenMoney = frozenMoney;
	}
	public String getFreeCredit() {
		return freeCredit;
	}
	public void setFreeCredit(String freeCredit) {
		this.freeCredit = freeCredit;
	}
	public String getFrozenCredit() {
		return frozenCredit;
	}
	public void setFrozenCredit(String frozenCredit) {
		this.frozenCredit = frozenCredit;
	}
	public String getPrivateCount() {
		return privateCount;
	}
	public void setPrivateCount(String privateCount) {
		this.privateCount = privateCount;
	}
	

		
	
}
