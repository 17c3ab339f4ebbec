/*
 * Maps a phone recycling quote response into a PhoneResult bean: status (kept in the sign field),
 * message, phone model, price, recycling date and place, third-party order id, estimate
 * description and remark. Each field is set only when its key appears.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.PhoneResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneResultParser extends AbstractParser<PhoneResult> {

	@Override
	public PhoneResult parse(JSONObject json) throws JSONException {
		PhoneResult data = new PhoneResult();
		if (json.has("Status")) {
			data.setSign(json.getString("Status"));
		}
		if (json.has("Message")) {
			data.setMessage(json.getString("Message"));
		}
		if (json.has("TelephoneVersion")) {
			data.setPhonetype(json.getString("TelephoneVersion"));
		}
		if (json.has("Quotation")) {
			// String.valueOf on the raw value accepts a number or a string, so a Quotation of
			// 150.5 is stored as "150.5", and a JSON null becomes the text "null".
			data.setPrice(String.valueOf(json.get("Quotation")));
		}
		if (json.has("RecyclingDate")) {
			data.setRecycleDate(json.getString("RecyclingDate"));
		}
		
		if (json.has("ThirdOrderID")) {
			data.setThirdOrderId(json.getString("ThirdOrderID"));
		}
		if (json.has("EstimateDescription")) {
			data.setEstimateDescription(json.getString("EstimateDescription"));
		}
		if (json.has("Remark")) {
			data.setRemark(json.getString("Remark"));
		}
		if (json.has("RecyclingPlace")) {
			data.setRecyclingPlace(json.getString("RecyclingPlace"));
		}
		return data;
	}

	@Override
	public PhoneResult parse(JSONArray jsonArray) throws JSONException {
		return null;
	}

	@Override
	public ArrayList<PhoneResult> parseArray(JSONArray jsonArray)
			throws JSONException {
		return null;
	}

}
