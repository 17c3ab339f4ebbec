/*
 * An ArrayList of items that also carries one type string, so a caller can pass a tagged list as a
 * single value.
 */
package com.telrania.goodjob.bean;

import java.util.ArrayList;

/**
 * 数据组
 */
public class Group<T> extends ArrayList<T> implements WealthBean {
	/** 类型 */
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
