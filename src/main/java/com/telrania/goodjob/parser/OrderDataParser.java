package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.OrderData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses an order whose "DTO" holds nested JSON, some of it encoded as strings.
 */
public class OrderDataParser extends AbstractParser<OrderData> {
    @Override
    public OrderData parse(JSONObject json) throws JSONException {
        OrderData data = new OrderData();
        if (json.has("Status")) {
            data.setSign(json.getString("Status"));
        }
        if (json.has("Message")) {
            data.setMessage(json.getString("Message"));
        }

        if (json.has("DTO")){
            // A null or empty-string DTO clears both business data and form data.
            if (json.get("DTO") .equals(null) || "".equals(json.getString("DTO"))) {
                data.setBusinessData(null);
                data.setFormDatallist(null);
            }else {
                JSONObject obj = json.getJSONObject("DTO");
                if (obj.has("BusinessData")) {
                    if (obj.get("BusinessData") .equals(null) || "".equals(obj.getString("BusinessData"))) {
                        data.setBusinessData(null);
                    }else {
                        // BusinessData arrives as a JSON string and is parsed a second time into
                        // an object.
                        JSONObject businessData = new JSONObject(obj.getString("BusinessData")) ;
                        data.setBusinessData(businessData);

                    }
                }
                if (obj.has("FormData")){
                    // FormData is also a JSON string holding an array; a null or empty value clears
                    // the form data.
                    if (obj.isNull("FormData") || "".equals(obj.getString("FormData"))) {
                        data.setFormDatallist(null);
                    }else {
                        JSONArray arraydata = new JSONArray(obj.getString("FormData"));
                        data.setFormDatallist(new ModelDataParser().parseArray(arraydata));
                    }

                    }
                if (obj.has("DealRemark")){
                    if (obj.get("DealRemark") .equals(null)) {
                        // A null DealRemark becomes an empty string, while the description fields
                        // below become null.
                        data.setBackRes("");
                    }else {
                        data.setBackRes(obj.getString("DealRemark"));
                    }
                    }

                if (obj.has("GoodJobIllustration")){
                    if (obj.get("GoodJobIllustration") .equals(null)) {
                        data.setHaohuoDes(null);
                    }else {
                        data.setHaohuoDes(obj.getString("GoodJobIllustration"));
                    }
                    }
                if (obj.has("ProductAdvantage")){
                    if (obj.get("ProductAdvantage") .equals(null)) {
                        data.setHaohuoyoushi(null);
                    }else {
                        data.setHaohuoyoushi(obj.getString("ProductAdvantage"));
                    }
                     }
                if (obj.has("WorkPrepare")){
                    if (obj.get("WorkPrepare") .equals(null)) {
                        data.setHaohuozhunbei(null);
                    }else {
                        data.setHaohuozhunbei(obj.getString("WorkPrepare"));
                    }
                }
                if (obj.has("StepIllustration")){
                    if (obj.get("StepIllustration") .equals(null)) {
                        data.setHaohuostep(null);
                    }else {
                        data.setHaohuostep(obj.getString("StepIllustration"));
                    }
                 }


            }




        }




        return data;
    }

    @Override
    public OrderData parse(JSONArray array) throws JSONException {
        return null;
    }

    @Override
    public ArrayList<OrderData> parseArray(JSONArray array) throws JSONException {
        return null;
    }
}
