/*
 * Reads only the Status value of a JSON object into a new ShenOptions bean's sign field; every
 * other key in the object is ignored.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.ShenOptions;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShenOptionsParser extends AbstractParser<ShenOptions> {

	@Override
	public ShenOptions parse(JSONObject json) throws JSONException {
		ShenOptions shenOptionsData = new ShenOptions();
		if (json.has("Status")) {
			shenOptionsData
					.setSign(json.getString("Status"));
		}
		return shenOptionsData;
	}

	@Override
	public ShenOptions parse(JSONArray jsonArray) throws JSONException {
		return null;
	}

	@Override
	public ArrayList<ShenOptions> parseArray(JSONArray jsonArray)
			throws JSONException {
		return null;
	}

}
