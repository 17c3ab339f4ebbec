/*
 * Parses task flag objects into Flag beans that hold a name and a color string. An array becomes a
 * list in element order, and non-object elements are skipped.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.Flag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 任务标签解析器
 */
public class FlagParser extends AbstractParser<Flag> {

    @Override
    public Flag parse(JSONObject json) throws JSONException {
        Flag data = new Flag();
        if (json.has("Name")) {
            data.setName(json.getString("Name"));
        }
        if (json.has("Color")) {
            // Color is kept as the raw string, and its format is not checked here.
            data.setColor(json.getString("Color"));
        }
        return data;
    }

    @Override
    public Flag parse(JSONArray jsonArray) throws JSONException {
        return null;
    }

    @Override
    public ArrayList<Flag> parseArray(JSONArray json) throws JSONException {
        ArrayList<Flag> flaglist = new ArrayList<Flag>();
        for (int i = 0; i < json.length(); i++) {
            Object obj = json.get(i);
            if (obj instanceof JSONObject) {
                flaglist.add(parse((JSONObject) obj));
            }

        }
        return flaglist;
    }
}
