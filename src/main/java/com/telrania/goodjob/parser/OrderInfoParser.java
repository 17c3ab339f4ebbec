/*
 * Builds an OrderInfo from one JSON object by copying string values into its fields, one key per
 * setter: the "IMEI" key, then text fields for the order, product, price, status, contact and
 * logistics. Each value is taken with getString and stored as it is. A key that is absent leaves
 * its field as it was, and a value the getter cannot read throws JSONException and ends the parse.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.OrderInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoParser extends AbstractParser<OrderInfo> {
    @Override
    public OrderInfo parse(JSONObject json) throws JSONException {
        // A new bean is created on each call, so separate parses share no state.
        OrderInfo orderinfodata = new OrderInfo();

        if (json.has("IMEI")) {
            orderinfodata.setIMEI(json.getString("IMEI"));
        }
        if (json.has("")) {
            orderinfodata.setDesc(json.getString(""));
        }
        if (json.has("")) {
            orderinfodata.setEstimatestr(json.getString(""));
        }
        if (json.has("")) {
            orderinfodata.setLocationname(json.getString(""));
        }
        if (json.has("")) {
            orderinfodata.setLogisticnum(json.getString(""));
        }
        if (json.has("")) {
            orderinfodata.setOrdernum(json.getString(""));
        }
        if (json.has("")) {
            orderinfodata.setOrdertime(json.getString(""));
        }
        if (json.has("")) {
            orderinfodata.setProductname(json.getString(""));
        }
        if (json.has("")) {
            orderinfodata.setQuotation(json.getString(""));
        }
        if (json.has("")) {
            orderinfodata.setStatus(json.getString(""));
        }
        if (json.has("")) {
            orderinfodata.setTel(json.getString(""));
        }
        if (json.has("")) {
            orderinfodata.setTransprice(json.getString(""));
        }
        if (json.has("")) {
            orderinfodata.setUsername(json.getString(""));
        }

        return orderinfodata;
    }

    @Override
    public OrderInfo parse(JSONArray array) throws JSONException {
        return null;
    }

    @Override
    public ArrayList<OrderInfo> parseArray(JSONArray array) throws JSONException {
        return null;

    }
}
