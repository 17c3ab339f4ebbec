/*
 * Holds a recommendation reply and its detail rows in one type. The reply fills sign, message and
 * the three order counts, while recommendList holds Recommend rows that carry a user, an amount, a
 * time, a business name and an order number. All values are strings.
 */
package com.telrania.goodjob.bean;

import java.util.ArrayList;

/**
 * 推荐明细bean
 */
public class Recommend implements WealthBean {
	/** 报文返回是否成功 */
	private String sign;
	/** 报文返回父信息 */
	private String message;
	/** 用户编号 */
	private String uid;
	/** 用户名 */
	private String uname;
	/** 手机号 */
	private String utel;
	/** 金额 */
	private String taskMoney;
	/** 完成时间 */
	private String time;
	/** 业务名称 */
	private String typeName;
	/** 订单号 */
	private String orderNumber;
	/** 审核通过订单数 */
	private String passedOrderCount;
	/** 审核未通过订单数 */
	private String failedOrderCount;
	/** 审核中订单数 */
	private String auditingOrderCount;
	/** 明细列表 */
	private ArrayList<Recommend> recommendList;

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

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getUtel() {
		return utel;
	}

	public void setUtel(String utel) {
		this.utel = utel;
	}

	/**
	 * The amount is text, so a sum over rows must parse each value and skip or handle null.
	 */
	public String getTaskMoney() {
		return taskMoney;
	}

	public void setTaskMoney(String taskMoney) {
		this.taskMoney = taskMoney;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	/**
	 * The passed, failed and auditing counts are strings and may be null, so parse them before
	 * adding or comparing.
	 */
	public String getPassedOrderCount() {
		return passedOrderCount;
	}

	public void setPassedOrderCount(String passedOrderCount) {
		this.passedOrderCount = passedOrderCount;
	}

	public String getFailedOrderCount() {
		return failedOrderCount;
	}

	public void setFailedOrderCount(String failedOrderCount) {
		this.failedOrderCount = failedOrderCount;
	}

	public String getAuditingOrderCount() {
		return auditingOrderCount;
	}

	public void setAuditingOrderCount(String auditingOrderCount) {
		this.auditingOrderCount = auditingOrderCount;
	}

	/**
	 * Rows are Recommend objects of this same class; null until setRecommendList runs.
	 */
	public ArrayList<Recommend> getRecommendList() {
		return recommendList;
	}

	public void setRecommendList(ArrayList<Recommend> recommendList) {
		this.recommendList = recommendList;
	}

}
