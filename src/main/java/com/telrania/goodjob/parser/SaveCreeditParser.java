/*
 * Parses a funds-and-credit response into a saveCreedit bean. It reads status (kept in the sign
 * field) and message, plus the FreeMoney, FreeAsset, NeedFrozenAsset and FreeCredit amounts, each
 * only if present.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.saveCreedit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveCreeditParser extends AbstractParser<saveCreedit> {

	@Override
	public saveCreedit parse(JSONObject json) throws JSONException {
		
		saveCreedit data = new saveCreedit();
		if (json.has("Status")) {
			data.setSign(json.getString("Status"));
		}
		if (json.has("Message")) {
			data.setMessage(json.getString("Message"));
		}
		if (json.has("FreeMoney")) {
			// String.valueOf on the raw value accepts numbers or strings, so 12.5 is stored as
			// "12.5" and a JSON null as "null"; the three amounts below behave the same way.
			data.setUserFreeMoney(String.valueOf(json.get("FreeMoney")));
		}
		
		if (json.has("FreeAsset")) {
			data.setFreeasset(String.valueOf(json.get("FreeAsset")));
		}
		
		if (json.has("NeedFrozenAsset")) {
			data.setNeedFrozenAsset(String.valueOf(json.get("NeedFrozenAsset")));
		}
		
		if (json.has("FreeCredit")) {
			data.setUserFreeCredit(String.valueOf(json.get("FreeCredit")));
		}	
		return data;
		
	}

	@Override
	public saveCreedit parse(JSONArray jsonArray) throws JSONException {
		return null;
	}

	@Override
	public ArrayList<saveCreedit> parseArray(JSONArray jsonArray)
			throws JSONException {
		return null;
	}



}
