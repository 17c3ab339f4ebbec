/*
 * Reads a frozen-credit response into a FrozenCredit bean: status and message as text, and the
 * detail list through FrozenCreditDetailParser.parseArray.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.FrozenCredit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrozenCreditParser extends AbstractParser<FrozenCredit> {

	@Override
	public FrozenCredit parse(JSONObject json) throws JSONException {
		FrozenCredit frozenCreditdata = new FrozenCredit();
		if (json.has("Status")) {
			frozenCreditdata.setSign(json.getString("Status"));
		}
		if (json.has("Message")) {
			frozenCreditdata.setMessage(json.getString("Message"));
		}
		if (json.has("FrozenCreditDetailList")) {
			// JSON null equals null through JSONObject.NULL, so an explicit null list is stored as
			// null instead of making getJSONArray throw; a missing key leaves the list unset.
			if(json.get("FrozenCreditDetailList").equals(null)){
				frozenCreditdata.setFrozenCreditList(null);
			} else {
				frozenCreditdata.setFrozenCreditList(new FrozenCreditDetailParser().parseArray(json.getJSONArray("FrozenCreditDetailList")));
			}
		}
		return frozenCreditdata;
	}

	@Override
	public FrozenCredit parse(JSONArray jsonArray) throws JSONException {

		return null;
	}

	@Override
	public ArrayList<FrozenCredit> parseArray(JSONArray json) throws JSONException {

		return null;
	}

}
