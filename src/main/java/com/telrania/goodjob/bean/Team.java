/*
 * Carries a team reply: a status, a message and a list of TeamList entries.
 */
package com.telrania.goodjob.bean;

import java.util.ArrayList;

/**
 * 团队查询结果
 */
public class Team implements WealthBean {
	/** 报文返回是否成功 */
	private String status;
	/** 报文返回父信息 */
	private String message;
	/** 团队列表 */
	private ArrayList<TeamList> list;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Null until setList runs, so check it before looping over the teams.
	 */
	public ArrayList<TeamList> getList() {
		return list;
	}

	public void setList(ArrayList<TeamList> list) {
		this.list = list;
	}

}
