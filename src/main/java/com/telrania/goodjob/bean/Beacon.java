/*
 * Plain data holder for one beacon record tied to a task, with its image reference and install
 * location, read and written through getters and setters. The id is an Integer, so it can be null
 * when unset.
 */
package com.telrania.goodjob.bean;

/**
 * Beacon信息
 */
public class Beacon implements WealthBean {
	/** 编号 */
	private Integer id;
	/** 任务编号 */
	private String taskId;
	/** UMM */
	private String umm;
	/** 图片地址 */
	private String image;
	/** 图片编号 */
	private String imageId;
	/** 安装位置 */
	private String address;

	/**
	 * Unboxing this value to an int when it is null throws a NullPointerException.
	 */
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getUmm() {
		return umm;
	}

	public void setUmm(String umm) {
		this.umm = umm;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
