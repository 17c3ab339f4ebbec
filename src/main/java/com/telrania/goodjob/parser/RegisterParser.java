/*
 * Reads the registration response envelope, its Status and Message, into a LoginResult bean, so
 * registration replies share the login result type; Status is stored through the bean's sign
 * setter.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.LoginResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterParser extends AbstractParser<LoginResult> {

	@Override
	public LoginResult parse(JSONObject json) throws JSONException {
		LoginResult data = new LoginResult();
		if (json.has("Status")) {
			data.setSign(json.getString("Status"));
		}
		if (json.has("Message")) {
			data.setMessage(json.getString("Message"));
		}
		return data;
	}

	@Override
	public LoginResult parse(JSONArray jsonArray) throws JSONException {
		return null;
	}

	@Override
	public ArrayList<LoginResult> parseArray(JSONArray jsonArray)
			throws JSONException {
		return null;
	}

}
