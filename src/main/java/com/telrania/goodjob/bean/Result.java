/*
 * Bundles message, url, sign, task identifiers, a version name, a list of string maps, beacons,
 * images and business descriptions into one bean with a getter/setter pair per field and no logic.
 * Only list starts non-null; the other lists and strings start null and isMatched starts false, so
 * callers need to null-check every collection except list, and list too once setList(null) may
 * have been called.
 */
package com.telrania.goodjob.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Result  implements WealthBean{

	private String message;
	private String url;
	/**
	 * Starts as an empty list so getList returns something iterable on a new instance; setList
	 * replaces the reference rather than adding to it, and getList hands out the live list, so
	 * maps added through it are kept here.
	 */
	private ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private String isUpload;
	private List<Beacon> listBeacon ;
	
	private String support;
	private String imguri;
	private ArrayList<BusinessDescrip> businessList;	
	
	private String TaskId;
	private String TaskCameraFlag;
	private String sign;
	
	private ArrayList<ImageData> imageList;

	private boolean isMatched;
	
	public ArrayList<ImageData> getImageList() {
		return imageList;
	}

	public void setImageList(ArrayList<ImageData> imageList) {
		this.imageList = imageList;
	}

	private String versionName;

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTaskId() {
		return TaskId;
	}

	public void setTaskId(String taskId) {
		TaskId = taskId;
	}

	public String getTaskCameraFlag() {
		return TaskCameraFlag;
	}

	public void setTaskCameraFlag(String TaskCameraFlag) {
		this.TaskCameraFlag = TaskCameraFlag;
	}

	public String getMessage() {
		return message;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public ArrayList<Map<String, String>> getList() {
		return list;
	}
	public void setList(ArrayList<Map<String, String>> list) {
		this.list = list;
	}
	
	public String getIsUpload() {
		return isUpload;
	}
	
	public void setIsUpload(String isUpload) {
		this.isUpload = isUpload;
	}
	public List<Beacon> getListBeacon() {
		return listBeacon;
	}
	
	public void setListBeacon(List<Beacon> listBeacon) {
		this.listBeacon = listBeacon;
	}
	
	public String getSupport() {
		return support;
	}
	public void setSupport(String support) {
		this.support = support;
	}
	public String getImguri() {
		return imguri;
	}

	public void setImguri(String imguri) {
		this.imguri = imguri;
	}
	
	public ArrayList<BusinessDescrip> getBusinessList() {
		return businessList;
	}

	public void setBusinessList(ArrayList<BusinessDescrip> businessList) {
		this.businessList = businessList;
	}

	/**
	 * With isMatched() and setMatched, JavaBeans naming sees this boolean as the property matched.
	 */
	public boolean isMatched() {
		return isMatched;
	}

	public void setMatched(boolean isMatched) {
		this.isMatched = isMatched;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	
	
}
