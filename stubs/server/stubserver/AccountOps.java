/*
 * Registers five JSON operations on the StandInServer, each reading and changing tables of the
 * server's shared Store in place. The personal-centre read and edit both go through personal(),
 * which builds and saves a row from the user's account the first time it is asked for; the edit
 * copies only those listed fields that the request carries. Team listings cache a QR upload on
 * each team the first time it is shown, and strip Members from the copies they send. The
 * recommendation report counts the user's direct recommendees and theirs, sums their order counts
 * per level, and pages only the direct level.
 */
package stubserver;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in's operations for the personal centre and its edits, feedback, teams (each with a QR picture of its
 * RecommendCode, made when first listed) and their recommended users.
 */
class AccountOps {

	/** The personal centre's fields, all kept as text; ModifyPersonalCenter changes those it is sent. */
	static final String[] FIELDS = { "UserName", "TelephoneNo", "Sex", "Addresss", "IDCardNo", "Birth",
			"HeadPortrait", "StoreIndustry", "StoreName", "StoreAddress", "StorePhoto" };
	static final String[] COUNTS = { "PassedOrderCount", "FailedOrderCount", "AuditingOrderCount" };

	static void register(final StandInServer server) {
		final Store store = server.store;
		server.api("GetPersonalCenter", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				return personalReply(personal(store, request.opt("UserID")), "");
			}
		});
		server.api("ModifyPersonalCenter", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				JSONObject row = personal(store, request.opt("UserID"));
				if (row != null) {
					for (String field : FIELDS) {
						if (request.has(field)) {
							row.put(field, request.getString(field));
						}
					}
				}
				return personalReply(row, "保存成功");
			}
		});
		server.api("AddFeedback", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				String content = request.optString("Content").trim();
				if (store.user(request.opt("UserID")) == null) {
					return Store.status(0, "用户不存在");
				}
				if (content.length() == 0) {
					return Store.status(0, "反馈内容不能为空");
				}
				JSONObject row = new JSONObject();
				row.put("UserID", request.getInt("UserID"));
				row.put("Content", content);
				row.put("Time", Store.time(System.currentTimeMillis()));
				store.table("feedback").put(row);
				return Store.status(1, "提交成功");
			}
		});
		server.api("MyTeamList", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				Object userId = request.opt("UserID");
				if (store.user(userId) == null) {
					return Store.status("0", "用户不存在");
				}
				JSONArray teams = store.table("teams");
				JSONArray list = new JSONArray();
				for (int i = 0; i < teams.length(); i++) {
					JSONObject team = teams.getJSONObject(i);
					if (member(team, userId) != null) {
						if (!team.has("RecommendQrCode")) {
							String code = team.getString("RecommendCode");
							team.put("RecommendQrCode", "http://api.example:8002/upload/"
									+ store.saveUpload("qr_" + code + ".png", PhoneOps.qr(code)));
						}
						JSONObject shown = new JSONObject(team.toString());
						shown.remove("Members");
						list.put(shown);
					}
				}
				JSONObject reply = Store.status("1", "");
				reply.put("TeamList", page(list, request));
				return reply;
			}
		});
		server.api("GetMyRecommendUserInfoList", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				Object userId = request.opt("UserID");
				JSONObject team = store.find("teams", "TeamID", request.opt("CompanyID"));
				if (team == null || member(team, userId) == null) {
					return Store.status("0", "您不是该团队成员");
				}
				Set<String> one = new HashSet<String>();
				one.add(String.valueOf(userId));
				JSONArray levelOne = recommended(team, one);
				Set<String> two = new HashSet<String>();
				for (int i = 0; i < levelOne.length(); i++) {
					two.add(levelOne.getJSONObject(i).getString("UserID"));
				}
				JSONObject reply = Store.status("1", "");
				total(reply, "LevelOne", levelOne);
				total(reply, "LevelTwo", recommended(team, two));
				reply.put("RecommendLevelOneList", page(levelOne, request));
				return reply;
			}
		});
	}

	/** The user's personal centre, made from the account the first time it is asked for; null for no such user. */
	static JSONObject personal(Store store, Object userId) throws JSONException {
		JSONObject row = store.find("personal", "UserID", userId);
		JSONObject user = store.user(userId);
		if (row == null && user != null) {
			row = new JSONObject();
			row.put("UserID", user.getInt("Id"));
			for (String field : FIELDS) {
				row.put(field, "");
			}
			row.put("UserName", user.optString("Name"));
			row.put("TelephoneNo", user.optString("Phone"));
			row.put("Sex", "0");
			store.table("personal").put(row);
		}
		return row;
	}

	private static JSONObject personalReply(JSONObject row, String message) throws JSONException {
		JSONObject reply = row == null ? Store.status("0", "用户不存在") : Store.status("1", message);
		reply.put("PersonalCenter", row == null ? JSONObject.NULL : row);
		return reply;
	}

	private static JSONObject member(JSONObject team, Object userId) throws JSONException {
		JSONArray members = team.getJSONArray("Members");
		for (int i = 0; i < members.length(); i++) {
			if (members.getJSONObject(i).getString("UserID").equals(String.valueOf(userId))) {
				return members.getJSONObject(i);
			}
		}
		return null;
	}

	/** The team's members whom one of the given users recommended. */
	private static JSONArray recommended(JSONObject team, Set<String> recommenders) throws JSONException {
		JSONArray members = team.getJSONArray("Members");
		JSONArray list = new JSONArray();
		for (int i = 0; i < members.length(); i++) {
			JSONObject member = members.getJSONObject(i);
			if (recommenders.contains(member.getString("RecommenderID"))) {
				JSONObject shown = new JSONObject(member.toString());
				shown.remove("RecommenderID");
				list.put(shown);
			}
		}
		return list;
	}

	private static void total(JSONObject reply, String level, JSONArray users) throws JSONException {
		reply.put(level + "UserCount", users.length());
		for (String count : COUNTS) {
			int sum = 0;
			for (int i = 0; i < users.length(); i++) {
				sum += users.getJSONObject(i).getInt(count);
			}
			reply.put(level + count, sum);
		}
	}

	/** One page of a list: PageIndex (from 0) of SelectItemCountPerPage rows. */
	private static JSONArray page(JSONArray list, JSONObject request) throws JSONException {
		int size = request.optInt("SelectItemCountPerPage", list.length());
		JSONArray page = new JSONArray();
		for (int i = request.optInt("PageIndex") * size; i < list.length() && page.length() < size; i++) {
			page.put(list.get(i));
		}
		return page;
	}
}
