/*
 * Copies a wallet response into a MyWallet: the Status and Message pair plus free, frozen,
 * auditing and recommendation money, credit and the private count. Each value is read with
 * getString and stored as text, so any number formatting or arithmetic is left to the bean's
 * users. Absent keys leave fields untouched.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.MyWallet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletParser extends AbstractParser<MyWallet> {
    @Override
    public MyWallet parse(JSONObject json) throws JSONException {
        MyWallet data = new MyWallet();

        if (json.has("Status")) {
            data.setSign(json.getString("Status"));
        }
        if (json.has("Message")) {
            data.setMessage(json.getString("Message"));
        }
        if (json.has("FreeMoney")) {
            data.setFreeMoney(json.getString("FreeMoney"));
        }
        if (json.has("FrozenMoney")) {
            data.setFrozenMoney(json.getString("FrozenMoney"));
        }
        if (json.has("FreeCredit")) {
            data.setFreeCredit(json.getString("FreeCredit"));
        }
        if (json.has("FrozenCredit")) {
            data.setFrozenCredit(json.getString("FrozenCredit"));
        }
        // The JSON key "AuditingMoney" feeds setNeedCheckMoney and "RecommendMoney" feeds
        // setRecommendMonery, so search by JSON key when tracing these fields.
        if (json.has("AuditingMoney")) {
            data.setNeedCheckMoney(json.getString("AuditingMoney"));
        }
        if (json.has("RecommendMoney")) {
            data.setRecommendMonery(json.getString("RecommendMoney"));
        }
        if (json.has("PrivateCount")) {
            data.setPrivateCount(json.getString("PrivateCount"));
        }

        return data;
    }

    @Override
    public MyWallet parse(JSONArray array) throws JSONException {
        return null;
    }

    @Override
    public ArrayList<MyWallet> parseArray(JSONArray array) throws JSONException {
        return null;
    }
}
