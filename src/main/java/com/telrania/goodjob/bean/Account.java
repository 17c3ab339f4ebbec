/*
 * Data holder for an account-detail response. One class serves both as the envelope, with sign and
 * message, and as each detail entry, with time, source, model and money. The entries arrive in
 * dataList as further Account objects. All fields are strings, including the amount.
 */
package com.telrania.goodjob.bean;

import java.util.ArrayList;

/**
 * 账户明细bean
 */
public class Account implements WealthBean {
	/** 报文返回是否成功 */
	private String sign;
	/** 报文返回父信息 */
	private String message;
	/** 完成时间 */
	private String time;
	/** 来源 */
	private String source;
	/** 业务名称 */
	private String model;
	/** 金额 */
	private String money;
	/** 明细列表 */
	private ArrayList<Account> dataList;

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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	/**
	 * Returns the stored list itself, not a copy; it is null when nothing was set.
	 */
	public ArrayList<Account> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<Account> dataList) {
		this.dataList = dataList;
	}

}
