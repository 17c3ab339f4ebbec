/*
 * One parse handles both the city-list response and each city inside it. CityList is parsed
 * through this parser's own parseArray, which calls parse on every object element. CityID and
 * CityName fill the per-city fields.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.City;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityParser extends AbstractParser<City> {

	@Override
	public City parse(JSONObject json) throws JSONException {
		City data = new City();
		if (json.has("Status")) {
			data.setSign(json.getString("Status"));
		}
		if (json.has("Message")) {
			data.setMessage(json.getString("Message"));
		}
		
		if (json.has("CityList")) {
			if(json.get("CityList").equals(null)){
				data.setCitylist(null);
			}else {
				// Elements go back through parse, so a CityList nested inside a city would also be
				// expanded.
				data.setCitylist(parseArray(json.getJSONArray("CityList")));
			}
		}
		
		if (json.has("CityID")) {
			// CityID is read as an int and stored as text, so 110 becomes "110".
			data.setCityId(String.valueOf(json.getInt("CityID")));
		}
		if (json.has("CityName")) {
			data.setCityname(json.getString("CityName"));
		}
		return data;
	}

	@Override
	public City parse(JSONArray jsonArray) throws JSONException {
		return null;
	}

	@Override
	public ArrayList<City> parseArray(JSONArray json) throws JSONException {
		ArrayList<City> dataList = new ArrayList<City>();
		for (int i = 0; i < json.length(); i++) {
			Object obj = json.get(i);
			if (obj instanceof JSONObject) {
				dataList.add(parse((JSONObject) obj));
			}

		}
		return dataList;
	}

}
