/*
 * Turns an order response into an OrderData, copying Status and Message and then unpacking the
 * "DTO" object. Inside DTO, "BusinessData" and "FormData" hold JSON text inside strings. That text
 * is parsed a second time, into a JSONObject and, through ModelDataParser, a list of form fields.
 * The remaining DTO strings describe the job, its advantages, preparation and steps. A null or
 * empty value clears the matching field, and an absent key leaves it unchanged.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.OrderData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
            // A null or empty DTO clears both the business data and the form list, while the other
            // DTO fields keep what they held. The null test comes first, so the short-circuit
            // skips getString for a JSON null.
            if (json.get("DTO") .equals(null) || "".equals(json.getString("DTO"))) {
                data.setBusinessData(null);
                data.setFormDatallist(null);
            }else {
                // From here on DTO must be an object; getJSONObject throws JSONException for any
                // other type.
                JSONObject dto = json.getJSONObject("DTO");
                if (dto.has("BusinessData")) {
                    if (dto.get("BusinessData") .equals(null) || "".equals(dto.getString("BusinessData"))) {
                        data.setBusinessData(null);
                    }else {
                        // The string is parsed as fresh JSON, so text that is not a JSON object
                        // throws JSONException and ends the whole parse.
                        data.setBusinessData(new JSONObject(dto.getString("BusinessData")));

                    }
                }
                if (dto.has("FormData")){
                    // FormData is also a JSON string holding an array; a null or empty value clears
                    // the form data.
                    if (dto.isNull("FormData") || "".equals(dto.getString("FormData"))) {
                        data.setFormDatallist(null);
                    }else {
                        JSONArray arraydata = new JSONArray(dto.getString("FormData"));
                        // ModelDataParser keeps a null in place of each non-object array entry, so
                        // form field positions match the array.
                        data.setFormDatallist(new ModelDataParser().parseArray(arraydata));
                    }

                    }
                if (dto.has("DealRemark")){
                    if (dto.get("DealRemark") .equals(null)) {
                        // A null DealRemark becomes an empty string, unlike the DTO text fields
                        // below, which become null.
                        data.setBackRes("");
                    }else {
                        data.setBackRes(dto.getString("DealRemark"));
                    }
                    }

                if (dto.has("GoodJobIllustration")){
                    if (dto.get("GoodJobIllustration") .equals(null)) {
                        data.setHaohuoDes(null);
                    }else {
                        data.setHaohuoDes(dto.getString("GoodJobIllustration"));
                    }
                    }
                if (dto.has("ProductAdvantage")){
                    if (dto.get("ProductAdvantage") .equals(null)) {
                        data.setHaohuoyoushi(null);
                    }else {
                        data.setHaohuoyoushi(dto.getString("ProductAdvantage"));
                    }
                     }
                if (dto.has("WorkPrepare")){
                    if (dto.get("WorkPrepare") .equals(null)) {
                        data.setHaohuozhunbei(null);
                    }else {
                        data.setHaohuozhunbei(dto.getString("WorkPrepare"));
                    }
                }
                if (dto.has("StepIllustration")){
                    if (dto.get("StepIllustration") .equals(null)) {
                        data.setHaohuostep(null);
                    }else {
                        data.setHaohuostep(dto.getString("StepIllustration"));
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
