/*
 * Holds string constants: the keys for phone recycling data, and the form control type names.
 */
package com.telrania.goodjob.global;

public class ConfigData {

	/** 手机回收业务数据的键 */
	public static final String IMEI = "IMEI";
	/**
	 * These are map or bundle keys, so the writer and the reader must use the same constant; a
	 * change breaks any data stored under the old name.
	 */
	public static final String PHONEUSERNAME = "PhoneUserName";
	public static final String USERPHONENUM = "UserPhoneNum";
	public static final String PHONEPRICE = "PhonePrice";
	public static final String PHONETYPE = "PhoneType";
	public static final String RECYCLETIME = "RecycleTime";
	public static final String RECYCLEORDERNUM = "RecycleOrderNum";
	public static final String CANCALL = "CanCall";
	public static final String DESC = "Desc";
	public static final String RECYCLEPOINT = "RecyclePoint";
	public static final String KDORDER = "KdOrder";
	public static final String IMG1 = "Img1";
	public static final String IMG2 = "Img2";
	public static final String IMG3 = "Img3";
	public static final String IMG4 = "Img4";
	public static final String IMG5 = "Img5";

	/** 表单控件类型，与服务器FormData的type一致 */
	public static final String SINGLEINPUT = "singleinput";
	/**
	 * Compared with the type string of incoming form data, so each value must match that text
	 * exactly.
	 */
	public static final String NUMINPUT = "numinput";
	public static final String MULTIINPUT = "multiinput";
	public static final String SINGLESELECT = "singleselect";
	public static final String DATESELECT = "dateselect";
	public static final String TAKEPHOTO = "takephoto";
	public static final String THINT = "thint";
}
