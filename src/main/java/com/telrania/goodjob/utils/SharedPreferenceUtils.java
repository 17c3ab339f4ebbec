package com.telrania.goodjob.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils {
	private static final String FILE_NAME = "config";

	/**
	 * 按值的类型保存数据，其他类型按字符串保存
	 */
	public static void setParam(Context context, String key, Object value) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, String.valueOf(value));
		}
		editor.commit();
	}
}
