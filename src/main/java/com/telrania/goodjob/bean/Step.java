/*
 * Holds one help step: a title, content, an image address, an index and a selected flag.
 */
package com.telrania.goodjob.bean;

/**
 * 帮助步骤
 */
public class Step {
	/** 步骤标题 */
	private String stepTitle;
	/** 步骤内容 */
	private String stepContent;
	/** 步骤图片地址 */
	private String stepUrl = "";
	/** 步骤序号 */
	private String stepIndex;
	/** 是否选中 */
	private boolean selected;

	public String getStepTitle() {
		return stepTitle;
	}

	public void setStepTitle(String stepTitle) {
		this.stepTitle = stepTitle;
	}

	public String getStepContent() {
		return stepContent;
	}

	public void setStepContent(String stepContent) {
		this.stepContent = stepContent;
	}

	public String getStepUrl() {
		return stepUrl;
	}

	public void setStepUrl(String stepUrl) {
		this.stepUrl = stepUrl;
	}

	public void setStepIndex(String stepIndex) {
		this.stepIndex = stepIndex;
	}

	/**
	 * selected is a primitive boolean, so it starts false.
	 */
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
