/*
 * Turns option entries with id, text and maxlength keys into SelectData beans; parseArray keeps
 * one list slot per array element.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.SelectData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectDataParser extends AbstractParser<SelectData> {

	@Override
	public SelectData parse(JSONObject json) throws JSONException {
		
		SelectData data = new SelectData();
		if (json.has("id")) {
			data.setId(json.getString("id"));
		}
		if (json.has("text")) {
			data.setValue(json.getString("text"));
		}
		if (json.has("maxlength")) {
			// maxlength is read as a string and converted, so "20" becomes 20; a non-numeric value
			// throws NumberFormatException, which is not a JSONException.
			data.setMaxLength(Integer.parseInt(json.getString("maxlength")));
		}
		return data;
		
	}

	@Override
	public SelectData parse(JSONArray jsonArray) throws JSONException {
		
		return null;
	}

	@Override
	public ArrayList<SelectData> parseArray(JSONArray jsonArray)
			throws JSONException {
		
		
		ArrayList<SelectData> datalist = new ArrayList<SelectData>();
		int m = jsonArray.length();
		for (int i = 0; i < m; i++) {
			Object element = jsonArray.get(i);
			// Non-object elements add a null entry instead of being skipped, so positions match
			// the input: [option, "x"] gives a list of size two whose second item is null.
			SelectData item = null;
			if(element instanceof JSONObject){
				item = parse((JSONObject)element);
			}
			datalist.add(item);
		}
		return datalist;
	}

}
