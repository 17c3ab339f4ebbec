/*
 * Carries an audit reply: a success sign, a message, the customer as a Users object, and a list of
 * images where each image is a map of string keys to string values.
 */
package com.telrania.goodjob.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 审核信息
 */
public class ShenOptions implements WealthBean {
	/** 报文返回是否成功 */
	private String sign;
	/** 报文返回父信息 */
	private String message;
	/** 客户信息 */
	private Users user;
	/** 图片列表 */
	private ArrayList<Map<String, String>> imageList;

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

	public Users getUser() {
		return user;
	}

	public void setUser(Users user) {
		this.user = user;
	}

	/**
	 * Each map describes one image; the keys it uses are set by whoever fills the list, not here.
	 */
	public ArrayList<Map<String, String>> getImageList() {
		return imageList;
	}

	public void setImageList(ArrayList<Map<String, String>> imageList) {
		this.imageList = imageList;
	}

}
