/*
 * Base type for the JSON parsers, restricted to WealthBean subtypes. Subclasses turn one
 * JSONObject into a bean through parse and a JSONArray into a list through parseArray. Malformed
 * input surfaces as JSONException.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.WealthBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractParser<T extends WealthBean> implements Parser<T>{

	private static final DateFormat dateFormat = new SimpleDateFormat("EEE MMM d HH:mm:ss Z yyyy",Locale.ENGLISH);  
	
	@Override
	public abstract T parse(JSONObject json) throws JSONException;
	
	
	@Override
	public abstract T parse(JSONArray jsonArray) throws JSONException;
	
	/**
	 * Adds list parsing to the Parser contract.
	 */
	public abstract ArrayList<T> parseArray(JSONArray json)	throws JSONException;
}
