/*
 * Converts frozen-credit detail records into FrozenCreditDetail beans, copying one field per
 * present key. An array becomes a list of them in order. FrozenCreditParser calls parseArray for
 * the detail list of each response.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.FrozenCreditDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrozenCreditDetailParser extends AbstractParser<FrozenCreditDetail> {

	@Override
	public FrozenCreditDetail parse(JSONObject json) throws JSONException {
		FrozenCreditDetail frozenCreditDetaildata = new FrozenCreditDetail();
		if (json.has("OrderID")) {
			frozenCreditDetaildata.setOrderID(json.getString("OrderID"));
		}
		if (json.has("BusinessName")) {
			frozenCreditDetaildata.setBusinessName(json.getString("BusinessName"));
		}
		if (json.has("FrozenTime")) {
			frozenCreditDetaildata.setFrozenTime(json.getString("FrozenTime"));
		}
		if (json.has("FrozenCredit")) {
			// FrozenCredit is read as text and converted with Float.valueOf, so "12.5" becomes
			// 12.5f; a non-numeric value throws NumberFormatException rather than JSONException.
			frozenCreditDetaildata.setFrozenCredit(Float.valueOf(json.getString("FrozenCredit")));
		}
		return frozenCreditDetaildata;
	}

	@Override
	public FrozenCreditDetail parse(JSONArray jsonArray) throws JSONException {
		return null;
	}

	@Override
	public ArrayList<FrozenCreditDetail> parseArray(JSONArray json) throws JSONException {
		ArrayList<FrozenCreditDetail> dataList = new ArrayList<FrozenCreditDetail>();
		for (int i = 0; i < json.length(); i++) {
          Object obj = json.get(i);
                  // Only JSONObject elements are kept; others are skipped.
                  if (obj instanceof JSONObject) {
                  dataList.add(parse((JSONObject) obj));
             }
          }
        return dataList;
	}

}
