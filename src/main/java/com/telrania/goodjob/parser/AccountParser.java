/*
 * Turns an account response into an Account bean, and the same parse handles both the outer
 * response and each money record, copying whichever keys are present. List keys recurse into a new
 * AccountParser. Its parseArray keeps only JSONObject elements and parses each with parse, so
 * nested records go through the same field mapping.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.Account;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountParser extends AbstractParser<Account>{  
	

	@Override
	public Account parse(JSONObject json) throws JSONException {
		Account accountdata = new Account();
		if (json.has("Status")) {
			// Status is read with getString, so a numeric status becomes text, for example 0
			// becomes "0".
			accountdata.setSign(json.getString("Status"));
		}
		if (json.has("Message")) {
			accountdata.setMessage(json.getString("Message"));
		}
		if (json.has("BusinessName")) {
			accountdata.setModel(json.getString("BusinessName"));
		}
		if (json.has("Money")) {
			accountdata.setMoney(json.getString("Money"));
		}
		if (json.has("SourceName")) {
			accountdata.setSource(json.getString("SourceName"));
		}
		if (json.has("CompleteDate")) {
			accountdata.setTime(json.getString("CompleteDate"));
		}
		if (json.has("MoneyList")) {
			// An explicit JSON null matches equals(null) through JSONObject.NULL and sets the list
			// to null.
			if(json.get("MoneyList").equals(null)){
				accountdata.setDataList(null);
			} else {
				accountdata.setDataList(new AccountParser().parseArray(json.getJSONArray("MoneyList")));
			}
		}
		if (json.has("FrozenMoneyList")) {
			if(json.get("FrozenMoneyList").equals(null)){
				accountdata.setDataList(null);
			} else {
				accountdata.setDataList(new AccountParser().parseArray(json.getJSONArray("FrozenMoneyList")));
			}
		}
		return accountdata;
	}

	@Override
	public Account parse(JSONArray jsonArray) throws JSONException {
		
		return null;
	}

	@Override
	public ArrayList<Account> parseArray(JSONArray json) throws JSONException {
		    ArrayList<Account> dataList = new ArrayList<Account>();
	        for (int i = 0; i < json.length(); i++) {
	          // Elements that are not objects, such as numbers or nulls, are skipped, so the list
	          // can be shorter than the array.
	          Object obj = json.get(i);
	                  if (obj instanceof JSONObject) {
	                  dataList.add(parse((JSONObject) obj));
	                  }
	          }
	        return dataList;
	}
}
