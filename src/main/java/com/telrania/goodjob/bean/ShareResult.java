/*
 * Holds a share reply and its entries in one type. The reply fills sign, message and shareList,
 * while each entry in shareList is a ShareResult with a type, an id, an icon and link address, a
 * title and content.
 */
package com.telrania.goodjob.bean;

import java.util.ArrayList;

/**
 * 分享信息
 */
public class ShareResult implements WealthBean {
	/** 报文返回是否成功 */
	private String sign;
	/** 报文返回父信息 */
	private String message;
	/** 分享列表 */
	private ArrayList<ShareResult> shareList;
	/** 类型 */
	private String type;
	/** 编号 */
	private String id;
	/** 图标地址 */
	private String iconUrl;
	/** 链接地址 */
	private String linkUrl;
	/** 标题 */
	private String title;
	/** 内容 */
	private String content;

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Entries are ShareResult objects of this same class; the list reference is stored as given.
	 */
	public void setShareList(ArrayList<ShareResult> shareList) {
		this.shareList = shareList;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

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
