/*
 * Carries an image upload reply: the image's int id, its address and type, plus a success sign and
 * a message.
 */
package com.telrania.goodjob.bean;

/**
 * 上传图片结果
 */
public class UploadImg implements WealthBean {
	/** 图片编号 */
	private int id;
	/** 图片地址 */
	private String imgUri;
	/** 图片类型 */
	private String type;
	/** 报文返回是否成功 */
	private String sign;
	/** 报文返回父信息 */
	private String message;

	/**
	 * id is a primitive int, so an unset value reads as 0.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImgUri() {
		return imgUri;
	}

	public void setImgUri(String imgUri) {
		this.imgUri = imgUri;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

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

}
