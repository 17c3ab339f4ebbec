/*
 * Holds a merchant lookup reply: the sign and message pair, the merchant's name, address, contact
 * person and phone, its trade type, area, customer flow and broadband, a handling remark and a
 * list of task photos. Unlike most beans here, it does not implement WealthBean. Every value, even
 * area and customer flow, is kept as a String with no parsing or checks, so callers must convert
 * any numbers. Each field has a plain getter and setter.
 */
package com.telrania.goodjob.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 商家信息查询 bean
 */
public class BaiMi {
	/** 报文返回是否正确 */
	private String sign;
	/** 报文 返回父信息 */
	private String message;
	/** 商家名称 */
	private String merchantName;
	/** 商家地址 */
	private String merchantAddress;
	/** 联系人 */
	private String linkMan;
	/** 联系电话 */
	private String telePhoneNo;
	/** 行业类型 */
	private String merchantType;
	/** 商家面积 */
	private String merchantArea;
	/** 客流量 */
	private String merchantCustomerFlows;
	/** 宽带 */
	private String merchantBroadBand;
	/** 处理建议 */
	private String dealRemark;
	/** 任务拍照列表 */
	private ArrayList<Map<String, String>> imageList;

	/**
	 * The sign field is returned unchanged, and callers decide how it marks a correct reply.
	 */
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

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getMerchantAddress() {
		return merchantAddress;
	}

	public void setMerchantAddress(String merchantAddress) {
		this.merchantAddress = merchantAddress;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public String getTelePhoneNo() {
		return telePhoneNo;
	}

	public void setTelePhoneNo(String telePhoneNo) {
		this.telePhoneNo = telePhoneNo;
	}

	public String getMerchantType() {
		return merchantType;
	}

	public void setMerchantType(String merchantType) {
		this.merchantType = merchantType;
	}

	public String getMerchantArea() {
		return merchantArea;
	}

	public void setMerchantArea(String merchantArea) {
		this.merchantArea = merchantArea;
	}

	public String getMerchantCustomerFlows() {
		return merchantCustomerFlows;
	}

	public void setMerchantCustomerFlows(String merchantCustomerFlows) {
		this.merchantCustomerFlows = merchantCustomerFlows;
	}

	public String getMerchantBroadBand() {
		return merchantBroadBand;
	}

	public void setMerchantBroadBand(String merchantBroadBand) {
		this.merchantBroadBand = merchantBroadBand;
	}

	public String getDealRemark() {
		return dealRemark;
	}

	public void setDealRemark(String dealRemark) {
		this.dealRemark = dealRemark;
	}

	/**
	 * Returns the stored list itself, with each photo as a map of strings.
	 */
	public ArrayList<Map<String, String>> getImageList() {
		return imageList;
	}

	public void setImageList(ArrayList<Map<String, String>> imageList) {
		this.imageList = imageList;
	}

}
