/*
 * Maps one JSON form-field description into a ModelData: titles, input texts, flags, a link, a
 * default value, a date type, and a list of choices that SelectDataParser builds from "items".
 * parseArray turns an array of such descriptions into a list with one slot per element.
 * OrderDataParser reads its form definition this way.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.ModelData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelDataParser extends AbstractParser<ModelData> {
    @Override
    public ModelData parse(JSONObject json) throws JSONException {
        ModelData data = new ModelData();

        if (json.has("id")) {
            data.setId(json.getString("id"));
        }
        if (json.has("type")) {
            data.setType(json.getString("type"));
        }
        if (json.has("title1")) {
            data.setTitle(json.getString("title1"));
        }
        if (json.has("text1")) {
            data.setInputcontent(json.getString("text1"));
        }
        // The JSON key "isnull" sets the must flag directly, with no inversion.
        if (json.has("isnull")) {
            data.setMust(json.getBoolean("isnull"));
        }
        if (json.has("title2")) {
            data.setTitle1(json.getString("title2"));
        }
        if (json.has("text2")) {
            data.setInputcontent1(json.getString("text2"));
        }
        // The date type defaults to 2: a missing key and "0" both give 2, while "3" gives 3. The
        // value is read as a string and parsed, so non-numeric text throws NumberFormatException.
        if (json.has("datetype")) {
            if (Integer.parseInt(json.getString("datetype"))==0){
                data.setDateType(2);
            }else {
                data.setDateType(Integer.parseInt(json.getString("datetype")));
            }

        }else {
            data.setDateType(2);
        }
        if (json.has("verifyType")) {
            data.setVerifytype(Integer.parseInt(json.getString("verifyType")));
        }
        if (json.has("linkads")) {
            data.setLinkUrl(json.getString("linkads"));
        }
        if (json.has("items")) {
            data.setSelectList(new SelectDataParser().parseArray(json.getJSONArray("items")));
        }
        if (json.has("ischarge")) {
            data.setCharge(json.getBoolean("ischarge"));
        }
        if (json.has("default")) {
            data.setDefContent(json.getString("default"));
        }
        return data;

    }

    @Override
    public ModelData parse(JSONArray array) throws JSONException {
        return null;
    }

    @Override
    public ArrayList<ModelData> parseArray(JSONArray array) throws JSONException {
        ArrayList<ModelData> datalist = new ArrayList<ModelData>();
        final int m = array.length();
        for (int i = 0; i < m; i++) {
            // Unlike the other list parsers here, a non-object element adds null rather than being
            // skipped, so [{...}, 7, {...}] gives three entries with null in the middle, and
            // positions stay aligned with the source array.
            ModelData item = null;

            final Object element = array.get(i);
            if (element instanceof JSONObject) {
                item = parse((JSONObject) element);

            }
            datalist.add(item);
        }
        return datalist;
    }
}
