/*
 * Describes one field of a form template: ID, type, title, content, verify type, required flag,
 * default content, a list of options, a selection type, a second title and content, a link and a
 * charge flag. Two constructors are offered, an empty one and one that sets only the ID and type.
 * Everything else is set through setters, with no checks.
 */
package com.telrania.goodjob.bean;

import java.util.ArrayList;

/**
 * 模板字段信息
 */
public class ModelData implements WealthBean {
	/** 字段ID */
	private String id;
	/** 字段类型 */
	private String type;
	/** 字段标题 */
	private String title;
	/** 字段内容 */
	private String inputcontent;
	/** 验证类型 1:只验证null         2:验证null+必须是ip地址        3:验证null+必须是手机号码      4:验证null+必须是座机号码 */
	private int verifytype = 0;


	/** 是否必填 */
	private boolean isMust;
	
	/** 默认内容 */
	private String defContent;
	
	/** 选项数据集合 */
	private ArrayList<SelectData> selectList;
	
	/** 选择类型(0,默认输入输出  1，输入多选输出  2，图片做成多选输出 ) */
	private int dateType;
	/** 标题1 */
	private String title1;
	/** 内容1 */
	private String inputcontent1;
	/** 连接地址 */
	private String linkUrl;
	/**
	 * Has no comment of its own; it defaults to false.
	 */
	private boolean isCharge;
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getInputcontent() {
		return inputcontent;
	}
	public void setInputcontent(String inputcontent) {
		this.inputcontent = inputcontent;
	}
	/**
	 * The default 0 is outside the documented range of 1 to 4, so a field with no verify type set
	 * reports 0.
	 */
	public int getVerifytype() {
		return verifytype;
	}
	public void setVerifytype(int verifytype) {
		this.verifytype = verifytype;
	}
	/**
	 * The boolean accessors are named isMust and setMust, so bean tools would see a property
	 * called "must", not "isMust".
	 */
	public boolean isMust() {
		return isMust;
	}
	public void setMust(boolean isMust) {
		this.isMust = isMust;
	}
	public String getDefContent() {
		return defContent;
	}
	public void setDefContent(String defContent) {
		this.defContent = defContent;
	}
	public ArrayList<SelectData> getSelectList() {
		return selectList;
	}
	public void setSelectList(ArrayList<SelectData> selectList) {
		this.selectList = selectList;
	}
	public int getDateType() {
		return dateType;
	}
	public void setDateType(int dateType) {
		this.dateType = dateType;
	}
	public String getTitle1() {
		return title1;
	}
	public void setTitle1(String title1) {
		this.title1 = title1;
	}
	public String getInputcontent1() {
		return inputcontent1;
	}
	public void setInputcontent1(String inputcontent1) {
		this.inputcontent1 = inputcontent1;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	/**
	 * Leaves every field at its default: null, 0 or false.
	 */
	public ModelData() {
	}
	/**
	 * Sets only the ID and type; isMust and isCharge stay false and verifytype stays 0.
	 */
	public ModelData(String id, String type) {
		this.id = id;
		this.type = type;
	}
	public boolean isCharge() {
		return isCharge;
	}
	public void setCharge(boolean isCharge) {
		this.isCharge = isCharge;
	}
	
	
	
	
}
