/*
 * Parses team entries holding an id, name, recommend code and recommend QR code into TeamList
 * beans; TeamParser uses parseArray for the TeamList array of its response.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.TeamList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamListParser extends AbstractParser<TeamList> {

	@Override
	public TeamList parse(JSONObject json) throws JSONException {
		TeamList data = new TeamList();
		if (json.has("TeamID")) {
			data.setTeamID(json.getString("TeamID"));
		}
		if (json.has("TeamName")) {
			data.setTeamName(json.getString("TeamName"));
		}
		if (json.has("RecommendCode")) {
			data.setRecommendCode(json.getString("RecommendCode"));
		}
		
		if (json.has("RecommendQrCode")) {
			data.setRecommendQrCode(json.getString("RecommendQrCode"));
		}
		return data;
	}

	@Override
	public TeamList parse(JSONArray jsonArray) throws JSONException {
		return null;
	}

	@Override
	public ArrayList<TeamList> parseArray(JSONArray jsonArray)
			throws JSONException {
		ArrayList<TeamList> dataList = new ArrayList<TeamList>();
		// Elements that are not JSON objects are skipped, so [team, 3, team] yields two TeamList
		// beans; an empty array yields an empty list rather than null.
		for (int i = 0; i < jsonArray.length(); i++) {
			Object obj = jsonArray.get(i);
			if (obj instanceof JSONObject) {
				dataList.add(parse((JSONObject) obj));
			}
		}
		return dataList;
	}

}
