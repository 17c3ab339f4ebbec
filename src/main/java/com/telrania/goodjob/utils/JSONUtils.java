/*
 * Helpers for parsing response text with a Parser and for reading JSON fields that may be absent,
 * empty or the text "null". consume wraps any failure in a plain Exception carrying only the
 * original message, including a StringIndexOutOfBounds from empty input.
 */
package com.telrania.goodjob.utils;

import android.text.TextUtils;

import com.telrania.goodjob.bean.WealthBean;
import com.telrania.goodjob.parser.Parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON字符串处理工具类
 */
public class JSONUtils {

    public static WealthBean consume(Parser<? extends WealthBean> parser, String data )
            throws Exception {
        WealthBean bean ;
        try {
            // A leading "[" selects the parser's JSONArray overload, and anything else selects the
            // JSONObject one.
            boolean isJSONArrayData = data.substring(0, 1).equals("["); //数据的首位
            if (isJSONArrayData) {
                JSONArray jsonarr = new JSONArray(removeBOM(data));
                bean = parser.parse(jsonarr);
            } else {
                JSONObject json = new JSONObject(removeBOM(data));
                bean =parser.parse(json);
            }
        } catch (Exception e) {
            throw new Exception("Error parsing JSON response: " + e.getMessage());
        }
        return bean;
    }

    public static final String removeBOM(String data) {
        if (TextUtils.isEmpty(data)) {
            return data;
        }
        // Only a single leading U+FEFF byte order mark is stripped. Empty or null input is
        // returned unchanged.
        if (data.startsWith("\ufeff")) {
            return data.substring(1);
        } else {
            return data;
        }
    }

public static boolean getJSONObjectText(JSONObject json,String name) throws JSONException
	{
		boolean result;
		if (json.has(name))
		{
			String value = json.getString(name);
			// The result is true only when the key exists and its text is neither "null" nor
			// empty.
			if (value.equals("null"))
				result =false;
			else if (value.equals(""))
				result =false;
			else{
				result = true;
			}
		}else {
			result = false;
		}
		return result;
	}
	
	public static String getJSONArrayText(JSONObject json,String name) throws JSONException
	{
		String result = null;
		
		if (json.has(name))
		{
			result = json.getString(name);
			if(result.equals(""))
			{
               // Absent, empty and "null" values all come back as "[]", so a missing list parses
               // as an empty JSONArray.
               result = "[]";
			}
			else if(result.equals("null")){
				result = "[]";	
			}
		}
		else {
			result = "[]";
		}
		return result;
		
	}
	
}
