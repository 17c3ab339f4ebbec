/*
 * Holds a user's profile as strings: the id, name, phone, sex, address, ID card number and birth
 * date, a head portrait, and the store's industry, name, address and photo. Every value is kept
 * exactly as given, with no parsing or checks.
 */
package com.telrania.goodjob.bean;

/**
 * 个人信息
 */
public class PersonalCenter implements WealthBean {
	/** 用户编号 */
	private String UserID;
	/** 用户名 */
	private String UserName;
	/** 手机号 */
	private String TelephoneNo;
	/** 性别 */
	private String Sex;
	/** 地址 */
	private String Addresss;
	/** 身份证号 */
	private String IDCardNo;
	/** 生日 */
	private String Birth;
	/** 头像 */
	private String HeadPortrait;
	/** 店铺行业 */
	private String StoreIndustry;
	/** 店铺名称 */
	private String StoreName;
	/** 店铺地址 */
	private String StoreAddress;
	/** 店铺照片 */
	private String StorePhoto;

	/**
	 * The fields start with a capital letter and the parameters with a small one, so each setter
	 * assigns without a this qualifier.
	 */
	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getTelephoneNo() {
		return TelephoneNo;
	}

	public void setTelephoneNo(String telephoneNo) {
		TelephoneNo = telephoneNo;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getAddresss() {
		return Addresss;
	}

	public void setAddresss(String addresss) {
		Addresss = addresss;
	}

	/**
	 * The ID card number is kept as a string, so leading zeros and any non-digit character stay as
	 * given.
	 */
	public String getIDCardNo() {
		return IDCardNo;
	}

	public void setIDCardNo(String iDCardNo) {
		IDCardNo = iDCardNo;
	}

	/**
	 * The birth date is plain text, so its format is whatever the sender used; compare or parse it
	 * with care.
	 */
	public String getBirth() {
		return Birth;
	}

	public void setBirth(String birth) {
		Birth = birth;
	}

	/**
	 * The head portrait is a string reference and may be null when none was set.
	 */
	public String getHeadPortrait() {
		return HeadPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		HeadPortrait = headPortrait;
	}

	public String getStoreIndustry() {
		return StoreIndustry;
	}

	public void setStoreIndustry(String storeIndustry) {
		StoreIndustry = storeIndustry;
	}

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String storeName) {
		StoreName = storeName;
	}

	public String getStoreAddress() {
		return StoreAddress;
	}

	public void setStoreAddress(String storeAddress) {
		StoreAddress = storeAddress;
	}

	/**
	 * The store photo is a string reference like the head portrait; it stays null until
	 * setStorePhoto runs.
	 */
	public String getStorePhoto() {
		return StorePhoto;
	}

	public void setStorePhoto(String storePhoto) {
		StorePhoto = storePhoto;
	}

}
