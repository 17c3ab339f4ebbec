/*
 * Carries several text fields, a list of ModelData and an org.json JSONObject together as one bean
 * with a getter/setter pair for each field and no other logic. Each field starts null, and the
 * setters keep the given references, so the list and JSONObject returned by the getters are the
 * very objects that were passed in.
 */
package com.telrania.goodjob.bean;

import java.util.ArrayList;

import org.json.JSONObject;

public class OrderData implements WealthBean {
	private String backRes;
	private String haohuoDes;
	private String haohuoyoushi;
	private String haohuozhunbei;
	private String haohuostep;
	private ArrayList<ModelData> formDatallist;
	/**
	 * Held as the live org.json object; a put on the JSONObject returned by getBusinessData
	 * changes the data this bean holds.
	 */
	private JSONObject businessData;
	private String message;
	private String sign;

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

	public String getBackRes() {
		return backRes;
	}

	public void setBackRes(String backRes) {
		this.backRes = backRes;
	}

	public ArrayList<ModelData> getFormDatallist() {
		return formDatallist;
	}

	public void setFormDatallist(ArrayList<ModelData> formDatallist) {
		this.formDatallist = formDatallist;
	}

	public JSONObject getBusinessData() {
		return businessData;
	}

	public void setBusinessData(JSONObject businessData) {
		this.businessData = businessData;
	}

	public String getHaohuoDes() {
		return haohuoDes;
	}

	public void setHaohuoDes(String haohuoDes) {
		this.haohuoDes = haohuoDes;
	}

	public String getHaohuoyoushi() {
		return haohuoyoushi;
	}

	public void setHaohuoyoushi(String haohuoyoushi) {
		this.haohuoyoushi = haohuoyoushi;
	}

	public String getHaohuozhunbei() {
		return haohuozhunbei;
	}

	public void setHaohuozhunbei(String haohuozhunbei) {
		this.haohuozhunbei = haohuozhunbei;
	}

	public String getHaohuostep() {
		return haohuostep;
	}

	public void setHaohuostep(String haohuostep) {
		this.haohuostep = haohuostep;
	}

}
