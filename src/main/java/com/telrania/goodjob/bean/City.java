/*
 * Data holder for a city response. sign and message form the envelope, citylist holds City
 * entries, and each entry carries a city id and a name. It has only getters and setters, with no
 * conversion or validation.
 */
package com.telrania.goodjob.bean;

import java.util.ArrayList;

/**
 * 城市bean
 */
public class City implements WealthBean {
	/** 报文返回是否成功 */
	private String sign;
	/** 报文返回父信息 */
	private String message;
	/** 城市列表 */
	private ArrayList<City> citylist;
	/** 城市编号 */
	private String cityId;
	/** 城市名称 */
	private String cityname;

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

	public ArrayList<City> getCitylist() {
		return citylist;
	}

	public void setCitylist(ArrayList<City> citylist) {
		this.citylist = citylist;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

}
