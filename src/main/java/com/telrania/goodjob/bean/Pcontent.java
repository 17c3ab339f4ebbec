/*
 * Holds one titled paragraph of business description text.
 */
package com.telrania.goodjob.bean;

/**
 * 业务描述段落
 */
public class Pcontent implements WealthBean {
	/** 标题 */
	private String title;
	/** 内容 */
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
