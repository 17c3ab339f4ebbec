/*
 * Reads an order-continuation response into an OrderContinue: the integer "OrderState" sets the
 * normal value, and Status and Message are copied as strings. Missing keys leave fields unchanged.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.OrderContinue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderContinueParser extends AbstractParser<OrderContinue> {
    @Override
    public OrderContinue parse(JSONObject json) throws JSONException {
        OrderContinue data = new OrderContinue();

        if (json.has("OrderState")) {
            // getInt throws JSONException when the value cannot be read as a number.
            data.setNormal(json.getInt("OrderState"));
        }

        if (json.has("Status")) {
            data.setSign(json.getString("Status"));
        }
        if (json.has("Message")) {
            data.setMessage(json.getString("Message"));

        }

        return data;
    }

    @Override
    public OrderContinue parse(JSONArray array) throws JSONException {
        return null;
    }

    @Override
    public ArrayList<OrderContinue> parseArray(JSONArray array) throws JSONException {
        return null;
    }
}
