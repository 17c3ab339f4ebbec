/*
 * Data holder for one business description: an int type code, a name, and a list of Pcontent
 * entries that can be set on it.
 */
package com.telrania.goodjob.bean;

import java.util.ArrayList;

/**
 * 业务描述bean
 */
public class BusinessDescrip implements WealthBean {
	/** 业务类型 */
	private int businessType;
	/** 业务名称 */
	private String businessName;
	/** 业务描述 */
	private ArrayList<Pcontent> plist;

	public int getBusinessType() {
		return businessType;
	}

	/**
	 * A primitive int, so an unset type reads as 0 rather than null.
	 */
	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public void setPlist(ArrayList<Pcontent> plist) {
		this.plist = plist;
	}

}
