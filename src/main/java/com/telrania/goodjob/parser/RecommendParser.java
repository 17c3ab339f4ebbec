/*
 * Parses a referral commission record into a Recommend bean: status, order number, money,
 * completion time, user details and three order counts. AuditingCommissionDetailList is parsed by
 * a new RecommendParser, so each detail entry is itself a Recommend built by this same object
 * parser. parseArray collects one Recommend per JSON object element.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.Recommend;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendParser extends AbstractParser<Recommend> {

	@Override
	public Recommend parse(JSONObject json) throws JSONException {

		Recommend recommenddata = new Recommend();
		if (json.has("Status")) {
			recommenddata
					.setSign(json.getString("Status"));

		}
		if (json.has("Message")) {
			recommenddata.setMessage(json.getString("Message"));
		}
		if (json.has("SimpleOrderID")) {
			recommenddata.setOrderNumber(json.getString("SimpleOrderID"));
		}
		if (json.has("Money")) {
			recommenddata.setTaskMoney(json.getString("Money"));
		}
		if (json.has("CompleteDate")) {
			recommenddata.setTime(json.getString("CompleteDate"));
		}
		if (json.has("BusinessName")) {
			recommenddata.setTypeName(json.getString("BusinessName"));
		}
		if (json.has("UserID")) {
			recommenddata.setUid(json
					.getString("UserID"));
		}
		if (json.has("UserName")) {
			recommenddata.setUname(json.getString("UserName"));
		}
		if (json.has("TelephoneNo")) {
			recommenddata.setUtel(json.getString("TelephoneNo"));
		}
		
		if (json.has("AuditingOrderCount")) {
			recommenddata.setAuditingOrderCount(json.getString("AuditingOrderCount"));
		}
		
		if (json.has("PassedOrderCount")) {
			recommenddata.setPassedOrderCount(json.getString("PassedOrderCount"));
		}
		
		if (json.has("FailedOrderCount")) {
			recommenddata.setFailedOrderCount(json.getString("FailedOrderCount"));
		}
		
		
		if (json.has("AuditingCommissionDetailList")) {
			// A JSON null list is stored as null, and an absent key leaves the list unset. Any
			// other non-array value makes getJSONArray throw JSONException.
			if (json.get("AuditingCommissionDetailList").equals(null)) {
				recommenddata.setRecommendList(null);
			} else {

				// Nested entries go through the same parse, and each descends further only if it
				// carries its own AuditingCommissionDetailList key.
				recommenddata.setRecommendList(new RecommendParser()
						.parseArray(json
								.getJSONArray("AuditingCommissionDetailList")));
			}

		}
		
		return recommenddata;
	}

	@Override
	public Recommend parse(JSONArray jsonArray) throws JSONException {

		return null;
	}

	@Override
	public ArrayList<Recommend> parseArray(JSONArray jsonArray)
			throws JSONException {
		ArrayList<Recommend> dataList = new ArrayList<Recommend>();
		// Non-object elements are dropped, so [record, "x", record] gives a list of two.
		for (int i = 0; i < jsonArray.length(); i++) {
			Object obj = jsonArray.get(i);
			if (obj instanceof JSONObject) {
				dataList.add(parse((JSONObject) obj));
			}
		}
		return dataList;
	}

}
