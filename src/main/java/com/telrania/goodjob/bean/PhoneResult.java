/*
 * Groups text values such as price, phonetype, recycleDate and Message into one bean with a
 * getter/setter pair for each of its String fields; nothing is computed or checked, and each field
 * starts null.
 */
package com.telrania.goodjob.bean;

import java.util.ArrayList;

public class PhoneResult implements WealthBean {

	private String RecyclingPlace;
	private String Message;
	private String Sign;
	private String EstimateDescription;
	private String Remark;
	private String recycleDate;
	private String thirdOrderId;
	private String phonetype;
	private String price;
	
	/**
	 * Declared without an access modifier and without accessors, so only code in
	 * com.telrania.goodjob.bean can read or set this list, and it stays null until such code
	 * assigns it.
	 */
	ArrayList<OrderInfo> orderInfoList;
	
	public String getSign() {
		return Sign;
	}

	public void setSign(String sign) {
		this.Sign = sign;
	}

	public String getMessage() {
		return Message;
	}

	/**
	 * Assigns unqualified because the parameter message differs from the field Message only in
	 * case.
	 */
	public void setMessage(String message) {
		Message = message;
	}

	public String getPhonetype() {
		return phonetype;
	}

	public void setPhonetype(String phonetype) {
		this.phonetype = phonetype;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRecycleDate() {
		return recycleDate;
	}

	public void setRecycleDate(String recycleDate) {
		this.recycleDate = recycleDate;
	}

	public String getThirdOrderId() {
		return thirdOrderId;
	}

	public void setThirdOrderId(String thirdOrderId) {
		this.thirdOrderId = thirdOrderId;
	}

	public String getEstimateDescription() {
		return EstimateDescription;
	}

	public void setEstimateDescription(String estimateDescription) {
		EstimateDescription = estimateDescription;
	}

	public String getRecyclingPlace() {
		return RecyclingPlace;
	}

	public void setRecyclingPlace(String recyclingPlace) {
		RecyclingPlace = recyclingPlace;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}



	
	
}
