/*
 * Holds one order's details as strings: device IMEI, description, estimate, location, logistics
 * and order numbers, order time, product name, quotation, status, phone, deal price and user name.
 * Nothing is parsed or checked here, and each field is null until its setter runs.
 */
package com.telrania.goodjob.bean;

/**
 * 订单信息
 */
public class OrderInfo implements WealthBean {
	/** IMEI */
	private String IMEI;
	/** 描述 */
	private String desc;
	/** 估价 */
	private String estimatestr;
	/** 地点 */
	private String locationname;
	/** 物流单号 */
	private String logisticnum;
	/** 订单号 */
	private String ordernum;
	/** 下单时间 */
	private String ordertime;
	/** 产品名称 */
	private String productname;
	/** 报价 */
	private String quotation;
	/** 状态 */
	private String status;
	/** 电话 */
	private String tel;
	/** 成交价 */
	private String transprice;
	/** 用户名 */
	private String username;

	/**
	 * The field IMEI is capitalised and the parameter is iMEI, so the plain assignment needs no
	 * this qualifier.
	 */
	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * The estimate, quotation and deal price are all kept as text, so any arithmetic on them needs
	 * parsing first and must cope with null.
	 */
	public void setEstimatestr(String estimatestr) {
		this.estimatestr = estimatestr;
	}

	public void setLocationname(String locationname) {
		this.locationname = locationname;
	}

	public void setLogisticnum(String logisticnum) {
		this.logisticnum = logisticnum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public void setQuotation(String quotation) {
		this.quotation = quotation;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setTransprice(String transprice) {
		this.transprice = transprice;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
