/*
 * Builds an UploadImg from an upload response object, taking id, uri and type from the first
 * ResouceList entry and status and message from the top level. Both array entry points return
 * null, so only the object form yields a bean.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.UploadImg;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadImgParser extends AbstractParser<UploadImg> {

	@Override
	public UploadImg parse(JSONObject jsonobj) throws JSONException {
		UploadImg data = new UploadImg();
		// 若有图片数据
		if (jsonobj.has("ResouceList") && jsonobj.get("ResouceList") instanceof JSONArray) {
			JSONArray resourceList = (JSONArray) jsonobj.get("ResouceList");
			// Only the first element of ResouceList is read; an empty array leaves the fields unset.
			if (resourceList.opt(0) instanceof JSONObject) {
				JSONObject resource = (JSONObject) resourceList.get(0);
				if (resource.has("ID")) {
					data.setId(resource.getInt("ID"));
				}
				if (resource.has("Uri")) {
					data.setImgUri(resource.getString("Uri"));
				}
				if (resource.has("Type")) {
					data.setType(resource.getString("Type"));
				}
			}
		}
		if (jsonobj.has("Status")) {
			// Status is read as an int and stored as its decimal text, so a status of 0 becomes
			// "0". A non-numeric status throws JSONException and aborts the parse.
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
