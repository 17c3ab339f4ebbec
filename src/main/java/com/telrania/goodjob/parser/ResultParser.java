/*
 * Builds a Result bean from a version-update response: status, message, version name and download
 * URL, a force-upgrade flag, an image URI and a matched flag. It also fills two nested lists,
 * which BeanconParser and BusinessDescripParser build from the BusinessDescrip and
 * BusinessTypeList arrays. Each key is copied only if present.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取版本更新地址的解析
 */
public class ResultParser extends AbstractParser<Result> {

	@Override
	public Result parse(JSONObject json) throws JSONException {
		Result resultdata = new Result();
		if (json.has("Status")) {
			resultdata.setSign(json.getString("Status"));
		}
		if (json.has("Message")) {
			resultdata.setMessage(json.getString("Message"));
		}
		if (json.has("VersionName")) {
			resultdata.setVersionName(json.getString("VersionName"));
		}
		if (json.has("VersionUrl")) {
			resultdata.setUrl(json.getString("VersionUrl"));
		}
		if (json.has("IsForceUpgrade")) {
			// The force-upgrade flag is kept as a string, not a boolean, unlike IsMatched below.
			resultdata.setIsUpload(json
					.getString("IsForceUpgrade"));
		}

		if (json.has("")) {
			resultdata.setSupport(json.getString(""));
		}
		if (json.has("ImageUri")) {
			resultdata.setImguri(json.getString("ImageUri"));
		}
		
		// beacon值
		if (json.has("BusinessDescrip")) {
			// getJSONArray throws JSONException if the value is JSON null or not an array, which
			// aborts the whole parse.
			resultdata.setListBeacon(new BeanconParser().parseArray(json.getJSONArray("BusinessDescrip")));
		}
		
		// 任务类型列表
		if(json.has("BusinessTypeList")){
			resultdata.setBusinessList(new BusinessDescripParser().parseArray(json.getJSONArray("BusinessTypeList")));
		}
		
		if(json.has("IsMatched")){
			resultdata.setMatched(json.getBoolean("IsMatched"));
		}
		
		return resultdata;
	}

	@Override
	public Result parse(JSONArray jsonArray) throws JSONException {
		return null;
	}

	@Override
	public ArrayList<Result> parseArray(JSONArray jsonArray)
			throws JSONException {
		return null;
	}

}
