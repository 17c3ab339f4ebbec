/*
 * Data holder for a business-type response. The same class is the envelope, with sign and message,
 * and is also each entry in dataList, which carries a type code and a name. Every field is a
 * String, including the type, and the getters return the stored references unchanged.
 */
package com.telrania.goodjob.bean;

import java.util.ArrayList;

/**
 * 业务类型bean
 */
public class Business {
	/** 报文返回是否成功 */
	private String sign;
	/** 报文返回父信息 */
	private String message;
	/** 业务类型 */
	private String businessType;
	/** 业务名称 */
	private String businessName;
	/** 业务类型列表 */
	private ArrayList<Business> dataList;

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

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public ArrayList<Business> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<Business> dataList) {
		this.dataList = dataList;
	}

}
