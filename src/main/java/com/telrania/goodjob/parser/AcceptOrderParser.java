/*
 * Builds an AcceptOrder from one order response object. Each known key is copied only when
 * present, so absent keys leave the bean's defaults. Status and count fields are read as ints and
 * stored as strings. The OrderList array is handed to OrderParser.parseArray.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.AcceptOrder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcceptOrderParser extends AbstractParser<AcceptOrder>{

    @Override
    public AcceptOrder parse(JSONObject json) throws JSONException {
        AcceptOrder acceptOrder = new AcceptOrder();
        if(json.has("Status")){
            // getInt accepts a number or a numeric string, so 1 and "1" both end up as "1"; other
            // text throws JSONException.
            acceptOrder.setSign(String.valueOf(json.getInt("Status")));
        }
        if(json.has("Message")){
            acceptOrder.setMessage(json.getString("Message"));
        }
        if(json.has("OrderList")){
            // json.get returns JSONObject.NULL for a JSON null, and that object equals null, so an
            // explicit null clears the list instead of making getJSONArray throw.
            if(json.get("OrderList").equals(null)){
                acceptOrder.setOrderList(null);
            }else {
                acceptOrder.setOrderList(new OrderParser().parseArray(json.getJSONArray("OrderList")));
            }
        }
        
        // The counts below follow the same int-to-text pattern, so 12 is stored as "12".
        if(json.has("MyOrderListCount")){
            acceptOrder.setMyTotal(String.valueOf(json.getInt("MyOrderListCount")));
        }
        if(json.has("CanGrabOrderListCount")){
            acceptOrder.setGrabTotal(String.valueOf(json.getInt("CanGrabOrderListCount")));
        }
        if(json.has("AuditingOrderCount")){
            acceptOrder.setIngCount(String.valueOf(json.getInt("AuditingOrderCount")));
        }
        if(json.has("PassedOrderCount")){
            acceptOrder.setPassCount(String.valueOf(json.getInt("PassedOrderCount")));
        }
        if(json.has("NotPassedOrderCount")){
            acceptOrder.setFiledCount(String.valueOf(json.getInt("NotPassedOrderCount")));
        }
        if(json.has("InvalidOrderCount")){
            acceptOrder.setInvalidTaskCount(String.valueOf(json.getInt("InvalidOrderCount")));
        }
        if(json.has("FailedOrderCount")){
            acceptOrder.setNosuccessCount(String.valueOf(json.getInt("FailedOrderCount")));
        }
        // These two keys are read with getString, so a number such as 5 comes back as "5" with no
        // int check.
        if(json.has("NeedFrozenCredit")){
            acceptOrder.setNeedFrozenCredit(json.getString("NeedFrozenCredit"));
        }
        if(json.has("UserFreeCreditScore")){
            acceptOrder.setUserFreeCreditScore(json.getString("UserFreeCreditScore"));
        }
        
        return acceptOrder;
    }

    @Override
    public AcceptOrder parse(JSONArray jsonArray) throws JSONException {
        return null;
    }

    @Override
    public ArrayList<AcceptOrder> parseArray(JSONArray json) throws JSONException {
        return null;
    }

}
