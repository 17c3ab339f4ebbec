/*
 * Describes one image: its index, version, URI and HTTP URI, plus a Result response. It can also
 * hold a list of further ImageData objects. Each member has only a plain getter and setter.
 */
package com.telrania.goodjob.bean;

import java.util.ArrayList;

public class ImageData implements WealthBean {
	
	/**
	 * Lets one ImageData act as a container for other entries of the same type, so a reply can
	 * nest a list inside it.
	 */
	private ArrayList<ImageData> dataList ;
	private String ImageIndex;
	private String ImageVersion;
	private String ImageUri;
	private String HttpUri;
	private Result response;
	public String getImageIndex() {
		return ImageIndex;
	}
	public void setImageIndex(String imageIndex) {
		ImageIndex = imageIndex;
	}
	public String getImageVersion() {
		return ImageVersion;
	}
	public void setImageVersion(String imageVersion) {
		ImageVersion = imageVersion;
	}
	public String getImageUri() {
		return ImageUri;
	}
	public void setImageUri(String imageUri) {
		ImageUri = imageUri;
	}
	public String getHttpUri() {
		return HttpUri;
	}
	public void setHttpUri(String httpUri) {
		HttpUri = httpUri;
	}
	public Result getResponse() {
		return response;
	}
	public void setResponse(Result response) {
		this.response = response;
	}
	public ArrayList<ImageData> getDataList() {
		return dataList;
	}
	public void setDataList(ArrayList<ImageData> dataList) {
		this.dataList = dataList;
	}
	
}
