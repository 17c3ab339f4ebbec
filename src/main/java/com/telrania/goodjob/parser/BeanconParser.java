/*
 * Maps beacon JSON objects to Beacon beans, copying one field per present key. An array is turned
 * into a list by parsing each object element in order; non-object elements are dropped.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.Beacon;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeanconParser extends AbstractParser<Beacon>{

	@Override
	public Beacon parse(JSONObject json) throws JSONException {
		Beacon beacondata = new Beacon();
		if (json.has("Id")) {
			// Id is read through getString and converted with Integer.valueOf, so "12" or 12
			// works, but "12.5" or text throws NumberFormatException, which is not a
			// JSONException.
			beacondata.setId(Integer.valueOf(json.getString("Id")));
		}
		if (json.has("TaskId")) {
			beacondata.setTaskId(json.getString("TaskId"));
		}
		if (json.has("Umm")) {
			beacondata.setUmm(json.getString("Umm"));
		}
		if (json.has("ImageId")) {
			beacondata.setImageId(json.getString("ImageId"));
		}
		if (json.has("Image")) {
			beacondata.setImage(json.getString("Image"));
		}
		if (json.has("Address")) {
			beacondata.setAddress(json.getString("Address"));
		}
		return beacondata;
	}

	@Override
	public Beacon parse(JSONArray jsonArray) throws JSONException {
		return null;
	}

	@Override
	public ArrayList<Beacon> parseArray(JSONArray json) throws JSONException {
		ArrayList<Beacon> beaconlist = new ArrayList<Beacon>();
		for (int i = 0; i < json.length(); i++) {
	          Object beaconobj = json.get(i);
	                  if (beaconobj instanceof JSONObject) {
	                  beaconlist.add(parse((JSONObject) beaconobj));
	                  }
	                  
          }
        return beaconlist;
	}

}
