/*
 * Parses a share response into a ShareResult bean holding status, message, type, id, icon and link
 * URLs, title and content. The ShareInfoList array goes through this parser's own parseArray. Each
 * share item is therefore a ShareResult built by the same object parser.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.ShareResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享解析
 */
public class ShareResultParser extends AbstractParser<ShareResult> {

	@Override
	public ShareResult parse(JSONObject json) throws JSONException {
		ShareResult data = new ShareResult();
		if (json.has("Status")) {
			data.setSign(json.getString("Status"));
		}
		if (json.has("Message")) {
			data.setMessage(json.getString("Message"));
		}
		
		if (json.has("ShareInfoList")) 
		{
			// Items reuse parse(JSONObject), so an item holds a nested list only if it carries its
			// own ShareInfoList key.
			data.setShareList(parseArray(json.getJSONArray("ShareInfoList")));
		}

		if (json.has("Type")) {
			data.setType(json.getString("Type"));
		}
		if (json.has("ID")) {
			// getInt accepts a number or numeric string, so an ID of 7 is stored as "7".
			data.setId(String.valueOf(json.getInt("ID")));
		}
		if (json.has("IconURL")) {
			data.setIconUrl(json.getString("IconURL"));
		}
		if (json.has("LinkURL")) {
			data.setLinkUrl(json.getString("LinkURL"));
		}
		if (json.has("Title")) {
			data.setTitle(json.getString("Title"));
		}
		if (json.has("Content")) {
			data.setContent(json.getString("Content"));
		}
		return data;
	}

	@Override
	public ShareResult parse(JSONArray jsonArray) throws JSONException {
		return null;
	}

	@Override
	public ArrayList<ShareResult> parseArray(JSONArray jsonArray)
			throws JSONException {
		ArrayList<ShareResult> datalist = new ArrayList<ShareResult>();
		for (int i = 0; i < jsonArray.length(); i++) {
			Object obj = jsonArray.get(i);
			if (obj instanceof JSONObject) {
				datalist.add(parse((JSONObject) obj));
			}
		}
		return datalist;
	}

}
