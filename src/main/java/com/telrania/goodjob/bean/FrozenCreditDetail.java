/*
 * Holds one frozen-credit record: an order id, a business name, the time the credit was frozen as
 * text, and the frozen amount.
 */
package com.telrania.goodjob.bean;

/**
 * 冻结信用明细
 */
public class FrozenCreditDetail implements WealthBean {
	/** 订单编号 */
	private String OrderID;
	/** 业务名称 */
	private String businessName;
	/** 冻结时间 */
	private String frozenTime;
	/** 冻结信用 */
	private Float frozenCredit;

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public String getFrozenTime() {
		return frozenTime;
	}

	public void setFrozenTime(String frozenTime) {
		this.frozenTime = frozenTime;
	}

	public Float getFrozenCredit() {
		return frozenCredit;
	}

	/**
	 * frozenCredit is a boxed Float, so it stays null until set, and unboxing it to a float before
	 * then throws NullPointerException.
	 */
	public void setFrozenCredit(Float frozenCredit) {
		this.frozenCredit = frozenCredit;
	}

}
