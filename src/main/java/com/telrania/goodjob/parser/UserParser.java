/*
 * Copies a user JSON object into a User bean, setting each property only when its key is present,
 * so absent keys leave the bean's defaults untouched. Id, UsrState, Score and Commision are read
 * as ints and stored as their decimal text; every other field is read with getString. Only the
 * object form is handled: both array overloads return null.
 */
package com.telrania.goodjob.parser;

import com.telrania.goodjob.bean.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserParser extends AbstractParser<User> {

	@Override
	public User parse(JSONObject jsonobj) throws JSONException {
		User data = new User();
		// 把json字符串中存在的字段转为javabean
		if (jsonobj.has("Id")) {
			// getInt turns 12 into "12" here. A value it cannot read as an int throws
			// JSONException, which ends the whole parse with no partial bean returned.
			data.setId(String.valueOf(jsonobj.getInt("Id")));
		}
		if (jsonobj.has("UsrState")) {
			data.setUsrState(String.valueOf(jsonobj.getInt("UsrState")));
		}
		if (jsonobj.has("Score")) {
			data.setScore(String.valueOf(jsonobj.getInt("Score")));
		}
		if (jsonobj.has("Commision")) {
			data.setCommision(String.valueOf(jsonobj.getInt("Commision")));
		}
		if (jsonobj.has("HuiShouAccount")) {
			data.setHuiShouAccount(jsonobj.getString("HuiShouAccount"));
		}
		if (jsonobj.has("HuiShouPassword")) {
			data.setHuiShouPassword(jsonobj.getString("HuiShouPassword"));
		}
		if (jsonobj.has("DiTuiNumber")) {
			data.setDiTuiNumber(jsonobj.getString("DiTuiNumber"));
		}
		if (jsonobj.has("Cid")) {
			data.setCid(jsonobj.getString("Cid"));
		}
		if (jsonobj.has("Pwd")) {
			data.setPwd(jsonobj.getString("Pwd"));
		}
		if (jsonobj.has("Name")) {
			data.setName(jsonobj.getString("Name"));
		}
		if (jsonobj.has("Level")) {
			data.setLevel(jsonobj.getString("Level"));
		}
		if (jsonobj.has("Phone")) {
			data.setPhone(jsonobj.getString("Phone"));
		}
		if (jsonobj.has("Pl1name")) {
			data.setPl1Name(jsonobj.getString("Pl1name"));
		}
		if (jsonobj.has("Pl2name")) {
			data.setPl2Name(jsonobj.getString("Pl2name"));
		}
		if (jsonobj.has("Pl3name")) {
			data.setPl3Name(jsonobj.getString("Pl3name"));
		}
		if (jsonobj.has("Pl4name")) {
			data.setPl4Name(jsonobj.getString("Pl4name"));
		}
		if (jsonobj.has("Pl5name")) {
			data.setPl5Name(jsonobj.getString("Pl5name"));
		}
		if (jsonobj.has("Email")) {
			data.setEmail(jsonobj.getString("Email"));
		}
		// Keys are matched exactly as written, so WeiXinNuber must keep this spelling for
		// weixinName to be filled.
		if (jsonobj.has("WeiXinNuber")) {
			data.setWeixinName(jsonobj.getString("WeiXinNuber"));
		}
		if (jsonobj.has("BankName")) {
			data.setBankName(jsonobj.getString("BankName"));
		}
		if (jsonobj.has("BankNumber")) {
			data.setBankNumber(jsonobj.getString("BankNumber"));
		}
		if (jsonobj.has("BankUser")) {
			data.setBankUser(jsonobj.getString("BankUser"));
		}
		if (jsonobj.has("BankAddress")) {
			data.setBankAddress(jsonobj.getString("BankAddress"));
		}
		if (jsonobj.has("OpenId")) {
			data.setOpenId(jsonobj.getString("OpenId"));
		}
		if (jsonobj.has("PDID")) {
			data.setPDID(jsonobj.getString("PDID"));
		}
		if (jsonobj.has("CreditScore")) {
			data.setCreditScore(jsonobj.getString("CreditScore"));
		}
		if (jsonobj.has("RecommendCode")) {
			data.setRecommendCode(jsonobj.getString("RecommendCode"));
		}
		if (jsonobj.has("IsSupportRecommend")) {
			data.setIsSupportRecommend(jsonobj.getString("IsSupportRecommend"));
		}
		if (jsonobj.has("HeadPortrait")) {
			data.setHeadUrl(jsonobj.getString("HeadPortrait"));
		}
		return data;
	}


	/**
	 * Array input is not supported, and callers get null rather than an exception.
	 */
	@Override
	public User parse(JSONArray jsonarr) throws JSONException {
		return null;
	}

	@Override
	public ArrayList<User> parseArray(JSONArray jsonarr) throws JSONException {
		return null;
	}

}
