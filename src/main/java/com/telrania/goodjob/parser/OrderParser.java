/*
 * Builds an Order bean from one order JSON object. Each known key is copied through its setter
 * only when present, so absent keys leave the bean's defaults untouched. Several text keys may
 * arrive as JSON null and become Java null, or an empty description. The FlagsList array goes to
 * FlagParser for nested parsing, and parseArray runs the object parser over each array element.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.Order;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderParser extends AbstractParser<Order> {

	@Override
	public Order parse(JSONObject json) throws JSONException {
		Order order = new Order();
		if (json.has("SimpleOrderID")) {
			order.setOrderId(json.getString("SimpleOrderID"));
		}
		if (json.has("Deadline")) {
			// JSONObject.NULL reports itself equal to null, so this catches an explicit JSON null
			// and stores Java null instead of reading the marker as a string; the same test guards
			// the other nullable keys below.
			if(json.get("Deadline").equals(null)){
				order.setOrderEndDate(null);
			}else {
				order.setOrderEndDate(json.getString("Deadline"));
			}
		}
		if (json.has("CommissionDescription1")) {
			if(json.get("CommissionDescription1").equals(null)){
				order.setMoneyDescription1(null);
			}else {
				order.setMoneyDescription1(json.getString("CommissionDescription1"));
			}
		}
		if (json.has("CommissionDescription2")) {
			if(json.get("CommissionDescription2").equals(null)){
				order.setMoneyDescription2(null);
			}else {
				order.setMoneyDescription2(json.getString("CommissionDescription2"));
			}
		}

		if (json.has("CommissionDescription3")) {
			if(json.get("CommissionDescription3").equals(null)){
				order.setMoneyDescription3(null);
			}else {
				order.setMoneyDescription3(json.getString("CommissionDescription3"));
			}
		}
		if (json.has("BusinessType")) {
			order.setOrderType(json.getString("BusinessType"));
		}
		if (json.has("OrderID")) {
			order.setTaskId(json.getString("OrderID"));
		}
		if (json.has("Illustration")) {
			if(json.get("Illustration").equals(null)){
				// A JSON null description is stored as an empty string, unlike the other nullable
				// keys, which store null.
				order.setOrderDes("");
			}else {
				order.setOrderDes(json.getString("Illustration"));
			}
		}
		if(json.has("IsNewModelOrder")){
			// getBoolean accepts a boolean or a "true"/"false" string and throws JSONException for
			// anything else.
			order.setNewModelOrder(json.getBoolean("IsNewModelOrder"));
		}
		if (json.has("BusinessName")) {
			order.setBusinessName(json.getString("BusinessName"));
		}
		if (json.has("OrderFlags")) {
			order.setAid(json.getString("OrderFlags"));
		}
		if (json.has("OrderAliveMinute")) {
			order.setOvertime(json.getString("OrderAliveMinute"));
		}
		if (json.has("H5Url")) {
			if(json.get("H5Url").equals(null)){
				order.setWebUrl(null);
			}else {
				order.setWebUrl(json.getString("H5Url"));
			}
		}
		if (json.has("LatestDealTime")) {
			order.setOrderDealTime(json.getString("LatestDealTime"));
		}
		
		if (json.has("DealRemark")) {
			
			order.setBackReason(json.getString("DealRemark"));
		}
		if (json.has("Commission")) {
			order.setMoney(json.getString("Commission"));
		}
		if (json.has("CompanyID")) {
			order.setCompanyId(json.getString("CompanyID"));
		}
		if (json.has("CompanyName")) {
			if(json.get("CompanyName").equals(null)){
				order.setCompanyName(null);
			}else {
				order.setCompanyName(json.getString("CompanyName"));
			}
		}
		if (json.has("FlagsList")) {
			if(json.get("FlagsList").equals(null)){
				order.setFlaglist(null);
			}else {
				// The cast expects a non-null FlagsList to be a JSON array; any other value type
				// throws ClassCastException, which is not a JSONException.
				order.setFlaglist(new FlagParser().parseArray((JSONArray) json
						.get("FlagsList")));
			}
		}
		return order;
	}

	@Override
	public Order parse(JSONArray jsonArray) throws JSONException {
		return null;
	}

	@Override
	public ArrayList<Order> parseArray(JSONArray jsonArray) throws JSONException {
		ArrayList<Order> orderlist = new ArrayList<Order>();
		// Elements that are not JSON objects are skipped, so the list can be shorter than the
		// input: [order, 5, order] yields two Orders.
		for (int i = 0; i < jsonArray.length(); i++) {
			Object obj = jsonArray.get(i);
			if(obj instanceof JSONObject){
				orderlist.add(parse((JSONObject)obj));
			}
		}
		return orderlist;
	}

}
