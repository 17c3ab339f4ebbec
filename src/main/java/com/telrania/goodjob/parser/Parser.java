/*
 * Contract for turning org.json input into a bean of some WealthBean subtype, from either a single
 * JSON object or a JSON array.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.WealthBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface Parser<T extends WealthBean> {

	/**
	 * 解析json，返回javabean
	 * @param json
	 */
	T parse(JSONObject json) throws JSONException;
	
	/**
	 * 解析json，再返回具体的javabean
	 * @param jsonArray
	 */
	T parse(JSONArray jsonArray) throws JSONException;
	
}
