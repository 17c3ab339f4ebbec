/*
 * Splits an image id on | to fill a Beacon's image, address and umm, alongside the given task id.
 */
package com.telrania.goodjob.utils;

import com.telrania.goodjob.bean.Beacon;

/**
 * Beacon 数据信息
 * 以 | 分隔: 首段为图片名称, 末段中 ： 之后为地址
 */
public class BeaconUtils {

	public static Beacon getBeacon(String imageId, String taskId) {
		Beacon b = new Beacon();
		b.setImageId(imageId);
		String[] imageStr = imageId.split("[|]");
		b.setTaskId(taskId);
		String image = imageStr[0];
		b.setImage(image);
		String[] add = imageStr[imageStr.length - 1].split("[：]");
		String address = add[add.length - 1];
		b.setAddress(address);
		// umm is the text between the last underscore and the last dot of the first segment, so
		// "a_12.jpg" gives "12". A segment without a dot throws.
		String umm = imageStr[0].substring(imageStr[0].lastIndexOf("_") + 1, imageStr[0].lastIndexOf("."));
		b.setUmm(umm);
		return b;
	}

}
