/*
 * Turns one JSON object into a Message and serves both for a single message and for a response
 * wrapper, since one pass reads the item fields along with "MessageList", the status pair and the
 * unread count. Each entry of a "MessageList" array is parsed through this same class, so every
 * entry is itself a Message. Absent keys leave fields as they were.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser extends AbstractParser<Message> {

    @Override
    public Message parse(JSONObject json) throws JSONException {
        Message data = new Message();
        if (json.has("MessageList")) {
            if (json.get("MessageList") .equals(null)) {
                data.setMsgList(null);
            }else {
                data.setMsgList(this.parseArray(json.getJSONArray("MessageList")));
            }
        }
        if (json.has("ID")) {
            data.setMsgId(json.getString("ID"));
        }
        if (json.has("Title")) {
            data.setTitle(json.getString("Title"));
        }
        if (json.has("Content")) {
            data.setContent(json.getString("Content"));
        }
        if (json.has("Url")) {
            if (json.get("Url") .equals(null)) {
                data.setUrl(null);
            }else {
                data.setUrl(json.getString("Url"));
            }


        }
        if (json.has("CreateTime")) {
            data.setTime(json.getString("CreateTime"));
        }
        if (json.has("Level")) {
            // Level, State and ReadTime are read as strings and converted here, so "3" becomes 3;
            // a non-numeric value throws NumberFormatException, which is not a JSONException and
            // goes straight to the caller.
            data.setMsgLevel(Integer.parseInt(json.getString("Level")));
        }
        if (json.has("State")) {
            data.setState(Integer.parseInt(json.getString("State")));
        }
        if (json.has("ReadTime")) {
            data.setReadTime(Long.parseLong(json.getString("ReadTime")));
        }
        if (json.has("Status")) {
            data.setSign(json.getString("Status"));
        }
        if (json.has("Message")) {
            data.setResultmsg(json.getString("Message"));
        }
        // The unread count is read as an int and kept as its decimal text, so 5 becomes "5".
        if (json.has("notReadMessageCount")) {
            data.setCount(String.valueOf(json.getInt("notReadMessageCount")));
        }
        if (json.has("MessageForUserStatus")) {
            data.setForState(json.getInt("MessageForUserStatus"));
        }
        return data;
    }

    @Override
    public Message parse(JSONArray array) throws JSONException {
        return null;
    }

    @Override
    public ArrayList<Message> parseArray(JSONArray array) throws JSONException {
        // Non-object elements are dropped, so the list can be shorter than the array.
        ArrayList<Message> dataList = new ArrayList<Message>();
        for (int i = 0;i < array.length();i++){
            Object obj = array.get(i);
            if (obj instanceof JSONObject) {
                dataList.add(parse((JSONObject)obj));
            }
        }
        return dataList;
    }
}
