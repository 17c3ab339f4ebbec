/*
 * Holds referral statistics. For level two there are counts of referred users and of their orders
 * that passed, failed or are still in review. For level three there are the same four counts over
 * all users. Two lists complete it: per-entry Recommend data and RecommendTotal earnings. Every
 * count is a String with no parsing, so callers must convert it before adding or comparing. Each
 * field has a plain getter and setter, and the class implements WealthBean.
 */
package com.telrania.goodjob.bean;

import java.util.ArrayList;

/**
 * 推荐统计bean
 */
public class Groom implements WealthBean {
	/** 报文返回是否成功 */
	private String sign;
	/** 报文返回父信息 */
	private String message;
	/** 二级推荐统计-我的二级(推荐人个数) */
	private String LevelTwoUserCount;
	/** 二级推荐统计-推荐人二级订单审核通过个数 */
	private String LevelTwoPassedOrderCount;
	/** 二级推荐统计-推荐人二级订单审核未通过个数 */
	private String LevelTwoFailedOrderCount;
	/** 二级推荐统计-推荐人二级订单审核中个数 */
	private String LevelTwoAuditingOrderCount;
	/** 三级推荐人个数统计- 全部 */
	private String LevelthreeUserCount;
	/** 三级订单审核通过个数统计-全部 */
	private String LevelthreePassedOrderCount;
	/** 三级订单审核未通过个数-全部 */
	private String LevelthreeFailedOrderCount;
	/** 三级订单审核中个数-全部 */
	private String LevelthreeAuditingOrderCount;
	/** 统计数据 */
	private ArrayList<Recommend> groomList;
	/** 收益统计 */
	private ArrayList<RecommendTotal> totalList;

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
	 * The four level-two accessors use "LevelTwo", but the level-three ones below use a lower-case
	 * "three", as in getLevelthreeUserCount.
	 */
	public String getLevelTwoUserCount() {
		return LevelTwoUserCount;
	}

	public void setLevelTwoUserCount(String levelTwoUserCount) {
		LevelTwoUserCount = levelTwoUserCount;
	}

	public String getLevelTwoPassedOrderCount() {
		return LevelTwoPassedOrderCount;
	}

	public void setLevelTwoPassedOrderCount(String levelTwoPassedOrderCount) {
		LevelTwoPassedOrderCount = levelTwoPassedOrderCount;
	}

	public String getLevelTwoFailedOrderCount() {
		return LevelTwoFailedOrderCount;
	}

	public void setLevelTwoFailedOrderCount(String levelTwoFailedOrderCount) {
		LevelTwoFailedOrderCount = levelTwoFailedOrderCount;
	}

	public String getLevelTwoAuditingOrderCount() {
		return LevelTwoAuditingOrderCount;
	}

	public void setLevelTwoAuditingOrderCount(String levelTwoAuditingOrderCount) {
		LevelTwoAuditingOrderCount = levelTwoAuditingOrderCount;
	}

	public String getLevelthreeUserCount() {
		return LevelthreeUserCount;
	}

	public void setLevelthreeUserCount(String levelthreeUserCount) {
		LevelthreeUserCount = levelthreeUserCount;
	}

	public String getLevelthreePassedOrderCount() {
		return LevelthreePassedOrderCount;
	}

	public void setLevelthreePassedOrderCount(String levelthreePassedOrderCount) {
		LevelthreePassedOrderCount = levelthreePassedOrderCount;
	}

	public String getLevelthreeFailedOrderCount() {
		return LevelthreeFailedOrderCount;
	}

	public void setLevelthreeFailedOrderCount(String levelthreeFailedOrderCount) {
		LevelthreeFailedOrderCount = levelthreeFailedOrderCount;
	}

	public String getLevelthreeAuditingOrderCount() {
		return LevelthreeAuditingOrderCount;
	}

	public void setLevelthreeAuditingOrderCount(String levelthreeAuditingOrderCount) {
		LevelthreeAuditingOrderCount = levelthreeAuditingOrderCount;
	}

	/**
	 * Returns the stored list itself, so changes made by callers also change this object.
	 */
	public ArrayList<Recommend> getGroomList() {
		return groomList;
	}

	public void setGroomList(ArrayList<Recommend> groomList) {
		this.groomList = groomList;
	}

	/**
	 * The earnings list is also returned by reference, not copied.
	 */
	public ArrayList<RecommendTotal> getTotalList() {
		return totalList;
	}

	public void setTotalList(ArrayList<RecommendTotal> totalList) {
		this.totalList = totalList;
	}

}
