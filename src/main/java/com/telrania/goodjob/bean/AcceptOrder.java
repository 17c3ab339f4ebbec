/*
 * Holds a task-list reply: the sign and message pair, the list of orders, a count for each task
 * state, the photo and business-description lists, the shop address and two credit figures. Each
 * member is a plain field with a getter and setter and no checks. All counts and credit values are
 * Strings, so callers must parse them before doing any arithmetic. Like most beans here, it
 * implements WealthBean.
 */
package com.telrania.goodjob.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 我的 任务bean
 */
public class AcceptOrder implements WealthBean {
	/** 报文返回是否正确 */
	private String sign;
	/** 报文返回父信息 */
	private String message;
	/** 订单集合(全部订单) */
	private ArrayList<Order> orderList;
	/** 所有订单个数 */
	private String allCount;
	/** 抢单订单个数 */
	private String GrabTotal;
	/** 我的任务个数 */
	private String MyTotal;
	/** 审核通过个数 */
	private String PassCount;
	/** 审核中个数 */
	private String IngCount;
	/** 归档个数 */
	private String FiledCount;
	/** 已作废个数 */
	private String InvalidTaskCount;
	/** 未通过个数 */
	private String NosuccessCount;
	/** 拍照列表 */
	private ArrayList<Map<String, String>> imageList;
	/** 业务补充列表 */
	private ArrayList<BusinessDescrip> descripList;
	/** 商家地址 */
	private String ShopAddress;
	/** 需要冻结信誉度的数量 */
	private String NeedFrozenCredit;
	/** 您的信誉度 */
	private String UserFreeCreditScore;
	/**
	 * Has no comment of its own, and this class never reads its value.
	 */
	private String TaskCameraFlag;

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTaskCameraFlag() {
		return TaskCameraFlag;
	}

	public void setTaskCameraFlag(String taskCameraFlag) {
		TaskCameraFlag = taskCameraFlag;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Returns the stored list itself, so changes made by callers also change this object.
	 */
	public ArrayList<Order> getOrderList() {
		return orderList;
	}

	public void setOrderList(ArrayList<Order> orderList) {
		this.orderList = orderList;
	}

	public String getAllCount() {
		return allCount;
	}

	public void setAllCount(String allCount) {
		this.allCount = allCount;
	}

	public String getGrabTotal() {
		return GrabTotal;
	}

	public void setGrabTotal(String grabTotal) {
		GrabTotal = grabTotal;
	}

	public String getMyTotal() {
		return MyTotal;
	}

	public void setMyTotal(String myTotal) {
		MyTotal = myTotal;
	}

	public String getPassCount() {
		return PassCount;
	}

	public void setPassCount(String passCount) {
		PassCount = passCount;
	}

	public String getIngCount() {
		return IngCount;
	}

	public void setIngCount(String ingCount) {
		IngCount = ingCount;
	}

	public String getFiledCount() {
		return FiledCount;
	}

	public void setFiledCount(String filedCount) {
		FiledCount = filedCount;
	}

	public String getInvalidTaskCount() {
		return InvalidTaskCount;
	}

	public void setInvalidTaskCount(String invalidTaskCount) {
		InvalidTaskCount = invalidTaskCount;
	}

	/**
	 * Each photo entry is a map of string keys to string values, and this class sets no fixed key
	 * names.
	 */
	public ArrayList<Map<String, String>> getImageList() {
		return imageList;
	}

	public void setImageList(ArrayList<Map<String, String>> imageList) {
		this.imageList = imageList;
	}

	/**
	 * The same list reference is returned, so it is shared with the caller.
	 */
	public ArrayList<BusinessDescrip> getDescripList() {
		return descripList;
	}

	public void setDescripList(ArrayList<BusinessDescrip> descripList) {
		this.descripList = descripList;
	}

	public String getShopAddress() {
		return ShopAddress;
	}

	public void setShopAddress(String shopAddress) {
		ShopAddress = shopAddress;
	}

	public String getNeedFrozenCredit() {
		return NeedFrozenCredit;
	}

	public void setNeedFrozenCredit(String needFrozenCredit) {
		NeedFrozenCredit = needFrozenCredit;
	}

	public String getUserFreeCreditScore() {
		return UserFreeCreditScore;
	}

	public void setUserFreeCreditScore(String userFreeCreditScore) {
		UserFreeCreditScore = userFreeCreditScore;
	}

	/**
	 * Holds the count of tasks that failed review; its accessors sit at the end of the class,
	 * apart from the other counts.
	 */
	public String getNosuccessCount() {
		return NosuccessCount;
	}

	public void setNosuccessCount(String nosuccessCount) {
		NosuccessCount = nosuccessCount;
	}

}
