/*
 * Serves both as a message reply and as one message within it. The reply fills sign, resultmsg,
 * count and msgList, while each entry in msgList is a Message filled with id, title, content, url,
 * time and the read and level fields. One type therefore nests inside itself.
 */
package com.telrania.goodjob.bean;

import java.util.ArrayList;

/**
 * 消息bean
 */
public class Message implements WealthBean {
	/** 报文返回是否成功 */
	private String sign;
	/** 报文返回父信息 */
	private String resultmsg;
	/** 未读消息数 */
	private String count;
	/** 消息列表 */
	private ArrayList<Message> msgList;
	/** 消息编号 */
	private String msgId;
	/** 标题 */
	private String title;
	/** 内容 */
	private String content;
	/** 链接 */
	private String url;
	/** 创建时间 */
	private String time;
	/** 阅读状态 */
	private int state;
	/** 阅读时间 */
	private long readTime;
	/** 消息级别 */
	private int msgLevel;
	/** 用户消息状态 */
	private int forState;

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setResultmsg(String resultmsg) {
		this.resultmsg = resultmsg;
	}

	/**
	 * The unread count is kept as text and is null until set, so it must be parsed before it can
	 * be compared as a number.
	 */
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	/**
	 * Entries are Message objects of this same class; the list is null until setMsgList runs.
	 */
	public ArrayList<Message> getMsgList() {
		return msgList;
	}

	public void setMsgList(ArrayList<Message> msgList) {
		this.msgList = msgList;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * state is a primitive int, so an unset value reads as 0 and cannot be told apart from a real
	 * 0.
	 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * readTime is a long that defaults to 0 when never set.
	 */
	public long getReadTime() {
		return readTime;
	}

	public void setReadTime(long readTime) {
		this.readTime = readTime;
	}

	public int getMsgLevel() {
		return msgLevel;
	}

	public void setMsgLevel(int msgLevel) {
		this.msgLevel = msgLevel;
	}

	public void setForState(int forState) {
		this.forState = forState;
	}

}
