/*
 * Reads a login response into a LoginResult: Status and Message are copied as strings, and a
 * nested "User" object is handed to UserParser. Absent keys leave the bean's fields as they were.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.LoginResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultParser extends AbstractParser<LoginResult> {

    @Override
    public LoginResult parse(JSONObject json) throws JSONException {
        LoginResult data = new LoginResult();
        if (json.has("Status")) {
            data.setSign(json.getString("Status"));
        }
        if (json.has("Message")) {
            data.setMessage(json.getString("Message"));

        }
        if (json.has("User")) {
            // A JSON null user is stored as null rather than passed to getJSONObject, which would
            // throw on it.
            if (json.get("User") .equals(null)) {
                data.setUser(null);

            }else {
                data.setUser(new UserParser().parse(json.getJSONObject("User")));
            }
        }
        return data;
    }

    @Override
    public LoginResult parse(JSONArray array) throws JSONException {
        return null;
    }

    @Override
    public ArrayList<LoginResult> parseArray(JSONArray array) throws JSONException {
        return null;
    }
}
