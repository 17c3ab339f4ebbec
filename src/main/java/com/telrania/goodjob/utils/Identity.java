package com.telrania.goodjob.utils;

import java.text.ParseException;

public class Identity {

	/**
	 * 校验身份证号（18位或旧的15位）：数字、出生日期、地区码及校验位
	 */
	public static boolean checkIDCard(String idCard) {
		try {
			return "".equals(StringUtil.IDCardValidate(idCard));
		} catch (ParseException e) {
			return false;
		}
	}
}
