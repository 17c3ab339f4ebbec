package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.UploadImg;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills an UploadImg from an upload response; every field is optional and stays unset when its key
 * is absent.
 */
public class UploadImgParser extends AbstractParser<UploadImg> {

	@Override
	public UploadImg parse(JSONObject jsonobj) throws JSONException {
		UploadImg data = new UploadImg();
		// 若有图片数据
		if (jsonobj.has("ResouceList") && jsonobj.get("ResouceList") instanceof JSONArray) {
			JSONArray json = (JSONArray) jsonobj.get("ResouceList");
			// Only the first element of ResouceList is read; an empty array leaves the fields unset.
			if (json.opt(0) instanceof JSONObject) {
				JSONObject myJsonObject = (JSONObject) json.get(0);
				if (myJsonObject.has("ID")) {
					data.setId(myJsonObject.getInt("ID"));
				}
				if (myJsonObject.has("Uri")) {
					data.setImgUri(myJsonObject.getString("Uri"));
				}
				if (myJsonObject.has("Type")) {
					data.setType(myJsonObject.getString("Type"));
				}
			}
		}
		if (jsonobj.has("Status")) {
			// Status must be numeric; getInt converts it and it is stored as a string, so a
			// non-numeric status throws instead of being kept.
			data.setSign(String.valueOf(jsonobj.getInt("Status")));
		}
		if (jsonobj.has("Message")) {
			data.setMessage(jsonobj.getString("Message"));
		}
		return data;
	}

	@Override
	public ArrayList<UploadImg> parseArray(JSONArray jsonarr) throws JSONException {
		return null;
	}

	@Override
	public UploadImg parse(JSONArray jsonarr) throws JSONException {
		return null;
	}

}
