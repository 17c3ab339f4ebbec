/*
 * Copies four string totals, TotalOne, TotalTwo, UmoneyOne and UmoneyTwo, from one JSON object
 * into a RecommendTotal bean, each only when its key exists; absent keys leave the bean's
 * defaults.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.RecommendTotal;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendTotalParser extends AbstractParser<RecommendTotal> {

	@Override
	public RecommendTotal parse(JSONObject json) throws JSONException {
		RecommendTotal recommendtotaldata = new RecommendTotal();
		if (json.has("TotalOne")) {
			// Values are stored as text; nothing here checks that they are numeric.
			recommendtotaldata.setTotalOne(json.getString("TotalOne"));
		}
		if (json.has("TotalTwo")) {
			recommendtotaldata.setTotalTwo(json.getString("TotalTwo"));
		}
		if (json.has("UmoneyOne")) {
			recommendtotaldata.setUmoneyOne(json.getString("UmoneyOne"));
		}
		if (json.has("UmoneyTwo")) {
			recommendtotaldata.setUmoneyTwo(json.getString("UmoneyTwo"));
		}
		return recommendtotaldata;
	}

	@Override
	public RecommendTotal parse(JSONArray jsonArray) throws JSONException {
		return null;
	}

	@Override
	public ArrayList<RecommendTotal> parseArray(JSONArray jsonArray)
			throws JSONException {
		return null;
	}

}
