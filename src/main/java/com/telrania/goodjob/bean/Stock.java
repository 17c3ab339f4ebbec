/*
 * Holds one stock line: a product name and its count, both as strings.
 */
package com.telrania.goodjob.bean;

/**
 * 库存信息
 */
public class Stock {
	/** 产品类型 */
	private String name;
	/** 数量 */
	private String count;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

}
