/*
 * Turns a JSON image response into an ImageData, copying the image fields and wrapping Status and
 * Message in a separate Result. That Result is always attached, even when both keys are missing.
 * An "ImageList" array is parsed back through this same class, so each entry becomes its own
 * ImageData with its own Result, and nesting depth follows the JSON.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.ImageData;
import com.telrania.goodjob.bean.Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageDataParser extends AbstractParser<ImageData> {

    @Override
    public ImageData parse(JSONObject json) throws JSONException {
        ImageData data = new ImageData();
        Result result = new Result();

        if (json.has("ImageList")) {
            // JSONObject.NULL equals null, so a JSON null list or URI is stored as null instead of
            // reaching getJSONArray or getString, which would throw.
            if (json.get("ImageList") .equals(null)) {
                data.setDataList(null);
            }else {
                data.setDataList(this.parseArray(json.getJSONArray("ImageList")));
            }
        }
        if (json.has("HttpUri")) {
            data.setHttpUri(json.getString("HttpUri") );
        }
        if (json.has("ImageIndex")) {
            data.setImageIndex(json.getString("ImageIndex"));
        }
        if (json.has("ImageUri")) {
            if (json.get("ImageUri") .equals(null)) {
                data.setImageUri(null);
            }else {
                data.setImageUri(json.getString("ImageUri") );
            }
        }
        if (json.has("ImageVersion")) {
            data.setImageVersion(json.getString("ImageVersion"));
        }
        if (json.has("Status")) {
            result.setSign(json.getString("Status"));
        }
        if (json.has("Message")) {
            result.setMessage(json.getString("Message"));
        }

        data.setResponse(result);
        return data;
    }

    @Override
    public ImageData parse(JSONArray array) throws JSONException {
        return null;
    }

    @Override
    public ArrayList<ImageData> parseArray(JSONArray array) throws JSONException {
        // Elements that are not objects are skipped, so [{...}, "x", {...}] yields two entries,
        // and list positions can shift against the source array.
        ArrayList<ImageData> dataList = new ArrayList<ImageData>();
        for (int i = 0;i < array.length();i++){
            Object obj = array.get(i);
            if (obj instanceof JSONObject) {
                dataList.add(parse((JSONObject)obj));
            }
        }
        return dataList;
    }
}
