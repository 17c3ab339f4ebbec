/*
 * Carries a help query reply: a success sign, a message and the list of HelpInfo topics it
 * returned.
 */
package com.telrania.goodjob.bean;

import java.util.ArrayList;

/**
 * 帮助查询结果
 */
public class HelpResult {
	/** 报文返回是否成功 */
	private String sign;
	/** 报文返回父信息 */
	private String message;
	/** 帮助信息列表 */
	private ArrayList<HelpInfo> helpInfoList = new ArrayList<HelpInfo>();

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

	/**
	 * The list starts empty, so this is non-null unless setHelpInfoList was given null.
	 */
	public ArrayList<HelpInfo> getHelpInfoList() {
		return helpInfoList;
	}

	public void setHelpInfoList(ArrayList<HelpInfo> helpInfoList) {
		this.helpInfoList = helpInfoList;
	}

}
