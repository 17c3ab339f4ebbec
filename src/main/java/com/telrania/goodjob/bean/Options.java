/*
 * Holds an options reply and its entries in one type: the reply fills sign and message, and
 * optList holds Options objects that carry a code and a name.
 */
package com.telrania.goodjob.bean;

import java.util.ArrayList;

/**
 * 配置选项
 */
public class Options implements WealthBean {
	/** 报文返回是否成功 */
	private String sign;
	/** 报文返回父信息 */
	private String message;
	/** 选项编码 */
	private String code;
	/** 选项名称 */
	private String name;
	/** 选项列表 */
	private ArrayList<Options> optList;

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

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Stores the given list reference directly; null until called.
	 */
	public void setOptList(ArrayList<Options> optList) {
		this.optList = optList;
	}

}
