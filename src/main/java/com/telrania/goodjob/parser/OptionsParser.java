/*
 * Parses configuration options into Options beans, each holding a status, a message, a Key/Value
 * pair stored as code and name, and a child list. The child "ConfigurableInfoList" is parsed by a
 * fresh OptionsParser, so entries can nest to any depth and every level is built by the same parse
 * method.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.Options;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptionsParser extends AbstractParser<Options> {
    @Override
    public Options parse(JSONObject json) throws JSONException {
        Options optionsdata = new Options();

        if (json.has("Status")) {
            optionsdata.setSign(json.getString("Status"));
        }
        if (json.has("Message")) {
            optionsdata.setMessage(json.getString("Message"));
        }
        if (json.has("Key")) {
            optionsdata.setCode(json.getString("Key"));
        }
        if (json.has("Value")) {
            optionsdata.setName(json.getString("Value"));
        }

        if (json.has("ConfigurableInfoList")) {
            optionsdata.setOptList(new OptionsParser().parseArray(json.getJSONArray("ConfigurableInfoList")));
        }

        return optionsdata;
    }

    @Override
    public Options parse(JSONArray array) throws JSONException {
        return null;
    }

    @Override
    public ArrayList<Options> parseArray(JSONArray array) throws JSONException {
        // Non-object entries are skipped, so the result holds only the parsed objects.
        ArrayList<Options> dataList = new ArrayList<Options>();
        for (int i = 0;i < array.length();i++){
            Object obj = array.get(i);
            if (obj instanceof JSONObject) {
                dataList.add(parse((JSONObject)obj) );
            }

        }
        return dataList;
    }
}
