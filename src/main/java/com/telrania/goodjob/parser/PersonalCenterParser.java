/*
 * Copies the user profile and store fields of one JSON object into a new PersonalCenter bean,
 * setting each field only when its key is present, so missing keys keep the bean's defaults. The
 * object parser is also what PersonalParser calls for the nested PersonalCenter value of its
 * response.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.PersonalCenter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterParser extends AbstractParser<PersonalCenter> {

	@Override
	public PersonalCenter parse(JSONObject json) throws JSONException {
		PersonalCenter data = new PersonalCenter();
		if (json.has("UserID")) {
			// getInt accepts a number or a numeric string and the result is kept as text, so a
			// UserID of 42 becomes "42"; a non-numeric value throws JSONException.
			data.setUserID(String.valueOf(json.getInt("UserID")));
		}
		if (json.has("UserName")) {
			data.setUserName(json.getString("UserName"));
		}
		if (json.has("TelephoneNo")) {
			data.setTelephoneNo(json.getString("TelephoneNo"));
		}
		if (json.has("Sex")) {
			data.setSex(json.getString("Sex"));
		}
		if (json.has("Addresss")) {
			data.setAddresss(json.getString("Addresss"));
		}
		if (json.has("IDCardNo")) {
			data.setIDCardNo(json.getString("IDCardNo"));
		}		
		if (json.has("Birth")) {
			data.setBirth(json.getString("Birth"));
		}
		if (json.has("HeadPortrait")) {
			data.setHeadPortrait(json.getString("HeadPortrait"));
		}
		if (json.has("StoreIndustry")) {
			data.setStoreIndustry(json.getString("StoreIndustry"));
		}
		if (json.has("StoreIndustry")) {
			data.setStoreIndustry(json.getString("StoreIndustry"));
		}
		if (json.has("StoreName")) {
			data.setStoreName(json.getString("StoreName"));
		}
		if (json.has("StoreAddress")) {
			data.setStoreAddress(json.getString("StoreAddress"));
		}
		if (json.has("StorePhoto")) {
			data.setStorePhoto(json.getString("StorePhoto"));
		}
		return data;
	}

	@Override
	public PersonalCenter parse(JSONArray jsonArray) throws JSONException {
		return null;
	}

	@Override
	public ArrayList<PersonalCenter> parseArray(JSONArray jsonArray)
			throws JSONException {
		return null;
	}
}
