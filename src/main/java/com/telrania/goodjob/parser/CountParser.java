/*
 * Reads a single response object into a Count bean. Each of its six known keys is copied as text
 * only when present, so absent keys leave the bean untouched.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.Count;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountParser extends AbstractParser<Count> {

	@Override
	public Count parse(JSONObject json) throws JSONException {
		Count countparserdata = new Count();
		if (json.has("Status")) {
			countparserdata.setSign(json.getString("Status"));
		}
		if (json.has("Message")) {
			countparserdata.setMessage(json.getString("Message"));
		}
		if (json.has("QrCodeUri")) {
			countparserdata.setUrl(json.getString("QrCodeUri"));
		}
		if (json.has("TimeoutDescription")) {
			countparserdata.setTimeoutDescription(json.getString("TimeoutDescription"));
		}
		// Prices are read with getString, so a numeric JSON value such as 9.5 is stored as the
		// text "9.5", and no range check is done here.
		if (json.has("PriceMinimum")) {
			countparserdata.setMinMoney(json.getString("PriceMinimum"));
		}
		if (json.has("PriceMaximum")) {
			countparserdata.setMaxMoney(json.getString("PriceMaximum"));
		}
		return countparserdata;
	}

	@Override
	public Count parse(JSONArray jsonArray) throws JSONException {

		return null;
	}

	@Override
	public ArrayList<Count> parseArray(JSONArray json) throws JSONException {
		
		return null;
	}

}
