/*
 * Parses business-type entries: Key becomes an int type, Value becomes its name, and Plist becomes
 * a list built by PcontentParser. parseArray applies parse to each object element of an array, in
 * order.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.BusinessDescrip;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessDescripParser extends AbstractParser<BusinessDescrip> {

    @Override
    public BusinessDescrip parse(JSONObject json) throws JSONException {
        BusinessDescrip data = new BusinessDescrip();
        if (json.has("Key")) {
            data.setBusinessType(json.getInt("Key"));
        }
        if (json.has("Value")) {
            data.setBusinessName(json.getString("Value"));
        }
        // Only a missing Plist key is tolerated; an explicit null makes getJSONArray throw
        // JSONException.
        if (json.has("Plist")) {
            data.setPlist(new PcontentParser().parseArray(json.getJSONArray("Plist")));
        }
        return data;
    }

    @Override
    public BusinessDescrip parse(JSONArray jsonArray) throws JSONException {
        return null;
    }

    @Override
    public ArrayList<BusinessDescrip> parseArray(JSONArray json) throws JSONException {
        ArrayList<BusinessDescrip> businessDescripList = new ArrayList<BusinessDescrip>();
        for (int i = 0; i < json.length(); i++) {
            Object obj = json.get(i);
            if (obj instanceof JSONObject) {
                businessDescripList.add(parse((JSONObject) obj));
            }
        }
        return businessDescripList;
    }
}
