/*
 * Holds one selectable choice: an id, the value shown and an int maximum length.
 */
package com.telrania.goodjob.bean;

/**
 * 选择项
 */
public class SelectData implements WealthBean {
	/** 选项编号 */
	private String id;
	/** 选项内容 */
	private String value;
	/** 最大长度 */
	private int maxLength;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * maxLength is a primitive int, so it reads as 0 when never set.
	 */
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

}
