/*
 * Builds a Group of WealthBean items by handing each element of one or more JSON arrays to a
 * sub-parser supplied at construction. parse(JSONObject) walks the object's keys, taking "type" as
 * the group type and treating every other key as an array of items. parse(JSONArray) takes the
 * array directly. Both paths end in the private parse(Group, JSONArray), which appends one item
 * per element.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.Group;
import com.telrania.goodjob.bean.WealthBean;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupParser extends AbstractParser<Group> {

    /**
     * Parser for single items; the shape of each array element decides which of its parse
     * overloads runs.
     */
    private Parser<? extends WealthBean> mySubParser;

    public GroupParser(Parser<? extends WealthBean> subParser) {
        this.mySubParser = subParser;
    }


    @Override
    public Group<WealthBean> parse(JSONObject json) throws JSONException {
        Group<WealthBean> group = new Group<WealthBean>();

        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            final String key = it.next();
            // Item 添加type.
            if (key.equals("type")) {
                group.setType(json.getString(key));
                continue;
            }

            // A key other than "type" whose value is not an array aborts the whole object, so a
            // key such as {"count": 3} makes parsing fail rather than being ignored; several array
            // keys all append into the same group.
            final Object value = json.get(key);
            if (value instanceof JSONArray) {
                parse(group, (JSONArray) value);
            } else {
                throw new JSONException("Could not parse data.");
            }
        }
        return group;
    }

    @Override
    public Group parse(JSONArray array) throws JSONException {
        Group<WealthBean> group = new Group<WealthBean>();
        parse(group, array);
        return group;
    }

    private void parse(Group group, JSONArray array) throws JSONException {
        WealthBean item;
        final int m = array.length();
        for (int i = 0; i < m; i++) {
            final Object element = array.get(i);
            // Nested arrays go to the sub-parser's array overload, and every other element is cast
            // to JSONObject, so a string or number element fails here with ClassCastException;
            // items are appended in array order.
            if (element instanceof JSONArray) {
                item = mySubParser.parse((JSONArray) element);
            } else {
                item = mySubParser.parse((JSONObject) element);
            }
            group.add(item);
        }
    }

    @Override
    public ArrayList<Group> parseArray(JSONArray array) throws JSONException {

        return null;
    }
}
