/*
 * Reads a team response's status and message into a Team bean and hands its TeamList array to
 * TeamListParser, storing the resulting list on the bean.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.Team;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamParser extends AbstractParser<Team> {

	@Override
	public Team parse(JSONObject json) throws JSONException {
		Team data = new Team();
		if (json.has("Status")) {
			data.setStatus(json.getString("Status"));
		}
		if (json.has("Message")) {
			data.setMessage(json.getString("Message"));
		}
		
		if (json.has("TeamList")) {
			// A JSON null or non-array TeamList makes getJSONArray throw JSONException; an absent
			// key leaves the list unset.
			data.setList(new TeamListParser().parseArray(json.getJSONArray("TeamList")));
		}
		
		return data;
	}

	@Override
	public Team parse(JSONArray jsonArray) throws JSONException {
		return null;
	}

	@Override
	public ArrayList<Team> parseArray(JSONArray jsonArray) throws JSONException {
		return null;
	}

}
