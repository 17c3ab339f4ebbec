/*
 * Turns one JSON response object into a Groom by copying each recognised key into the bean, and
 * leaves a field untouched when its key is absent. The recommendation list is handed to
 * RecommendParser. The level counts are copied as text, with no number conversion. Values are read
 * key by key, so a value of the wrong type stops the parse with a JSONException from the matching
 * getter.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.Groom;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroomParser extends AbstractParser<Groom> {

    @Override
    public Groom parse(JSONObject json) throws JSONException {
        Groom groomdata = new Groom();

        if (json.has("Status")) {
            groomdata.setSign(json.getString("Status"));
        }
        if (json.has("Message")) {
            groomdata.setMessage(json.getString("Message"));
        }
        if (json.has("Status")) {
            groomdata.setSign(json.getString("Status"));
        }
        if (json.has("RecommendLevelOneList")) {
            // org.json represents a JSON null as JSONObject.NULL, whose equals(null) is true, so
            // this test catches "RecommendLevelOneList": null before getJSONArray would throw on
            // it and stores a null list instead.
            if (json.get("RecommendLevelOneList") .equals(null)) {
                groomdata.setGroomList(null);
            }else {
                groomdata.setGroomList(new RecommendParser().parseArray(json.getJSONArray("RecommendLevelOneList")));
            }
        }

        if (json.has("")) {
            groomdata.setTotalList(new RecommendTotalParser().parseArray(json.getJSONArray("")));
        }
        // Keys named LevelOne are stored through the LevelTwo setters, and keys named LevelTwo
        // through the Levelthree setters, so each setter's level number is one above its key's;
        // keep this pairing when adding count fields.
        if (json.has("LevelOneUserCount")) {
            groomdata.setLevelTwoUserCount(json.getString("LevelOneUserCount"));
        }
        if (json.has("LevelTwoUserCount")) {
            groomdata.setLevelthreeUserCount(json.getString("LevelTwoUserCount"));
        }
        if (json.has("LevelOnePassedOrderCount")) {
            groomdata.setLevelTwoPassedOrderCount(json.getString("LevelOnePassedOrderCount"));
        }
        if (json.has("LevelOneFailedOrderCount")) {
            groomdata.setLevelTwoFailedOrderCount(json.getString("LevelOneFailedOrderCount"));
        }
        if (json.has("LevelOneAuditingOrderCount")) {
            groomdata.setLevelTwoAuditingOrderCount(json.getString("LevelOneAuditingOrderCount"));
        }
        if (json.has("LevelTwoPassedOrderCount")) {
            groomdata.setLevelthreePassedOrderCount(json.getString("LevelTwoPassedOrderCount"));
        }
        if (json.has("LevelTwoFailedOrderCount")) {
            groomdata.setLevelthreeFailedOrderCount(json.getString("LevelTwoFailedOrderCount"));
        }
        if (json.has("LevelTwoAuditingOrderCount")) {
            groomdata.setLevelthreeAuditingOrderCount(json.getString("LevelTwoAuditingOrderCount"));
        }

        return groomdata;
    }

    @Override
    public Groom parse(JSONArray array) throws JSONException {
        return null;
    }

    @Override
    public ArrayList<Groom> parseArray(JSONArray array) throws JSONException {
        return null;

    }
}
