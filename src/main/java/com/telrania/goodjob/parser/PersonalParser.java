/*
 * Reads the status and message of a personal-profile response and delegates its nested
 * PersonalCenter object to PersonalCenterParser, so one call yields the envelope plus the parsed
 * profile.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.Personal;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalParser extends AbstractParser<Personal> {

	@Override
	public Personal parse(JSONObject json) throws JSONException {
		Personal data = new Personal();
		if (json.has("Status")) {
			data.setStatus(json.getString("Status"));
		}
		if (json.has("Message")) {
			data.setMessage(json.getString("Message"));
		}
		if (json.has("PersonalCenter")) {
			// A JSON null profile is stored as null; any other value must be an object, since
			// getJSONObject throws JSONException otherwise.
			if (json.get("PersonalCenter").equals(null)) {
				data.setPersonalCenter(null);
			}else {
				data.setPersonalCenter(new PersonalCenterParser().parse(json.getJSONObject("PersonalCenter")));
			}
		}
		return data;
	}

	@Override
	public Personal parse(JSONArray jsonArray) throws JSONException {
		return null;
	}

	@Override
	public ArrayList<Personal> parseArray(JSONArray jsonArray)
			throws JSONException {
		return null;
	}

}
