/*
 * Describes one material entry: product type, count, activity, start and end time, an id and a
 * take id. All are plain strings, with no check on their format or on the order of the two times.
 */
package com.telrania.goodjob.bean;

/**
 * 物料信息
 */
public class Material {
	/** 产品类型 */
	private String productType;
	/** 数量 */
	private String count;
	/** 活动 */
	private String activity;
	/** 开始时间 */
	private String startTime;
	/** 结束时间 */
	private String endTime;
	/** 编号 */
	private String nid;
	/** 领取编号 */
	private String takeId;

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	/**
	 * count is text, so a caller that needs a number must parse it and must handle a null or
	 * non-numeric value itself.
	 */
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public String getTakeId() {
		return takeId;
	}

	public void setTakeId(String takeId) {
		this.takeId = takeId;
	}

}
