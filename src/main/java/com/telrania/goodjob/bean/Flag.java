/*
 * Data holder for a task tag, with a display name and a color value, both stored as strings
 * without parsing.
 */
package com.telrania.goodjob.bean;

/**
 * 任务标签
 */
public class Flag implements WealthBean {
	/** 标签名称 */
	private String name;
	/** 标签颜色 */
	private String color;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

}
