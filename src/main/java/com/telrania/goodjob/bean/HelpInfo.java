/*
 * Holds one help topic: a title, a skip flag and an index, all kept as strings, plus the ordered
 * list of Step items that make up the topic.
 */
package com.telrania.goodjob.bean;

import java.util.ArrayList;

/**
 * 帮助信息
 */
public class HelpInfo {
	/** 标题 */
	private String title;
	/** 是否可跳过 */
	private String isSkip;
	/** 序号 */
	private String index;
	/** 步骤列表 */
	private ArrayList<Step> steplist;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIsSkip(String isSkip) {
		this.isSkip = isSkip;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	/**
	 * Returns the stored list itself, so caller changes show here; null until setSteplist runs.
	 */
	public ArrayList<Step> getSteplist() {
		return steplist;
	}

	public void setSteplist(ArrayList<Step> steplist) {
		this.steplist = steplist;
	}

}
