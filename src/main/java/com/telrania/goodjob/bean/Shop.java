/*
 * Holds one shop's details (name, address, contact, phone, longitude and latitude text, three
 * image fields, task and order identifiers, and several money and count fields) as a bean with a
 * getter/setter pair per field and no logic. Every field starts null, including the boxed id.
 * Unlike Order and Result, it does not implement WealthBean, so it cannot be passed where that
 * type is required.
 */
package com.telrania.goodjob.bean;

public class Shop {
	/**
	 * Uses the boxed Integer rather than int, so an unset id reads as null instead of 0; unboxing
	 * getId() into an int before setId has been called throws NullPointerException.
	 */
	private Integer id; 
	
	private String orderType;
	private String taskId;
	private String shType;
	
	private String shopName;
	private String shopAddress;
	private String shopShopPersion;
	private String shopPhone;
	
	/**
	 * Longitude and latitude stay as text; nothing here parses them or checks their range, so
	 * callers converting them to numbers must handle null and malformed strings.
	 */
	private String shopLongitude;
	private String shopLatitude;
	
	private String mentouImag;
	private String qiantaiImag;
	private String datingImag;
	
	/**
	 * baseCount, baseMoney and exceedMoney share their names with String fields of Order, but the
	 * two beans share no code or state: setting one never changes the other.
	 */
	private String baseCount;
	private String baseMoney;
	private String exceedMoney;

	private String taskSubsi;
	private String des;
	private String yilabao;
    private String youHuiJuan;
	private String qita;
	

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getShType() {
		return shType;
	}

	public void setShType(String shType) {
		this.shType = shType;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	/**
	 * The accessor names follow the field name exactly, so JavaBeans naming sees the property as
	 * shopShopPersion.
	 */
	public String getShopShopPersion() {
		return shopShopPersion;
	}

	public void setShopShopPersion(String shopShopPersion) {
		this.shopShopPersion = shopShopPersion;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}

	public String getShopLongitude() {
		return shopLongitude;
	}

	public void setShopLongitude(String shopLongitude) {
		this.shopLongitude = shopLongitude;
	}

	public String getShopLatitude() {
		return shopLatitude;
	}

	public void setShopLatitude(String shopLatitude) {
		this.shopLatitude = shopLatitude;
	}

	public String getMentouImag() {
		return mentouImag;
	}

	public void setMentouImag(String mentouImag) {
		this.mentouImag = mentouImag;
	}

	public String getQiantaiImag() {
		return qiantaiImag;
	}

	public void setQiantaiImag(String qiantaiImag) {
		this.qiantaiImag = qiantaiImag;
	}

	public String getDatingImag() {
		return datingImag;
	}

	public void setDatingImag(String datingImag) {
		this.datingImag = datingImag;
	}

	public String getBaseCount() {
		return baseCount;
	}

	public void setBaseCount(String baseCount) {
		this.baseCount = baseCount;
	}

	public String getBaseMoney() {
		return baseMoney;
	}

	public void setBaseMoney(String baseMoney) {
		this.baseMoney = baseMoney;
	}

	public String getExceedMoney() {
		return exceedMoney;
	}

	public void setExceedMoney(String exceedMoney) {
		this.exceedMoney = exceedMoney;
	}

	public String getTaskSubsi() {
		return taskSubsi;
	}

	public void setTaskSubsi(String taskSubsi) {
		this.taskSubsi = taskSubsi;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getYilabao() {
		return yilabao;
	}

	public void setYilabao(String yilabao) {
		this.yilabao = yilabao;
	}

	public String getYouHuiJuan() {
		return youHuiJuan;
	}

	public void setYouHuiJuan(String youHuiJuan) {
		this.youHuiJuan = youHuiJuan;
	}

	public String getQita() {
		return qita;
	}

	public void setQita(String qita) {
		this.qita = qita;
	}

	
}
