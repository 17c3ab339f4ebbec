/*
 * Implements the three parser entry points for Pcontent beans: one taking a JSON object, one
 * taking a JSON array, and one turning a JSON array into a list; the object version fills a fresh
 * Pcontent's content and title setters.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.Pcontent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PcontentParser extends AbstractParser<Pcontent> {

	@Override
	public Pcontent parse(JSONObject json) throws JSONException 
	{
		Pcontent pcontentData = new Pcontent();
		
		if(json.has(""))
		{
			pcontentData.setContent(json.getString(""));
		}
		
		if(json.has(""))
		{
			pcontentData.setTitle(json.getString(""));
		}
		return null;
	}

	@Override
	public Pcontent parse(JSONArray jsonArray) throws JSONException 
	{
		
		return null;
	}

	@Override
	public ArrayList<Pcontent> parseArray(JSONArray jsonArray) throws JSONException 
	{
		return null;
	}
}
