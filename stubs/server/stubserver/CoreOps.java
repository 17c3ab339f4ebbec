/*
 * Registers the account, app-info, message and city operations on the StandInServer, each reading
 * and changing tables of its shared Store in place, and offers saveResource for uploaded file
 * parts. Log-in finds the user by phone, compares Password with String.equals and returns a copy
 * with Password removed. Registration gives the new user one more than the highest existing Id.
 * Every message reply carries the user's count of State 0 messages, and marking a message read
 * raises ReadingTimes even when it was already read. Pushed images return at most four banners of
 * the asked ImageRequestType, and an upgrade is offered only when the stored VersionCode is above
 * the app's.
 */
package stubserver;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in's operations for log-in, register and password reset (with the SMS they send), the
 * app's version and its pushed images, the user's messages, the cities, and the upload store.
 */
class CoreOps {

	static void register(final StandInServer server) {
		final Store store = server.store;
		server.api("Login", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				JSONObject user = store.userByPhone(request.optString("LoginID"));
				if (user == null || !user.getString("Password").equals(request.optString("Password"))) {
					JSONObject reply = Store.status("0", "用户名或密码错误");
					reply.put("User", JSONObject.NULL);
					return reply;
				}
				JSONObject shown = new JSONObject(user.toString());
				shown.remove("Password");
				JSONObject reply = Store.status("1", "登录成功");
				reply.put("User", shown);
				return reply;
			}
		});
		server.api("GetPushImage", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				JSONArray banners = store.table("banners");
				JSONArray list = new JSONArray();
				for (int i = 0; i < banners.length() && list.length() < 4; i++) {
					JSONObject banner = banners.getJSONObject(i);
					if (banner.getInt("ImageRequestType") == request.optInt("ImageRequestType")) {
						JSONObject image = new JSONObject(banner.toString());
						image.remove("ImageRequestType");
						list.put(image);
					}
				}
				JSONObject reply = Store.status("1", "");
				reply.put("ImageList", list);
				return reply;
			}
		});
		server.api("Upgrade", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				JSONObject version = store.tables.getJSONObject("version");
				int current = Integer.parseInt(request.optString("CurrentVersionCode", "0"));
				if (version.getInt("VersionCode") <= current) {
					return Store.status("0", "已是最新版本");
				}
				JSONObject reply = Store.status("1", "有新版本");
				reply.put("VersionName", version.getString("VersionName"));
				reply.put("VersionUrl", version.getString("VersionUrl"));
				reply.put("IsForceUpgrade", version.getString("IsForceUpgrade"));
				return reply;
			}
		});
		server.api("AppMessageStatusForUser", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				JSONObject reply = messageReply(store, "1", "", request.optString("UserID"));
				reply.put("MessageList", messages(store, request.optString("UserID"), true));
				return reply;
			}
		});
		server.api("GetAppMessageList", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				JSONObject reply = messageReply(store, "1", "", request.optString("UserID"));
				reply.put("MessageList", messages(store, request.optString("UserID"), false));
				return reply;
			}
		});
		server.api("UpdateAppMessageStateAndReadingTimesCount", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				String userId = request.optString("UserID");
				JSONArray mine = messages(store, userId, false);
				for (int i = 0; i < mine.length(); i++) {
					JSONObject row = mine.getJSONObject(i);
					if (row.optString("ID").equals(request.optString("MessageID"))) {
						row.put("ReadingTimes", row.optInt("ReadingTimes") + 1);
						if (row.getInt("State") != 0) {
							return messageReply(store, "0", "消息已读", userId);
						}
						row.put("State", 1);
						return messageReply(store, "1", "", userId);
					}
				}
				return messageReply(store, "0", "没有这条消息", userId);
			}
		});
		server.api("GetCityList", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				JSONObject reply = Store.status("1", "");
				reply.put("CityList", store.table("cities"));
				return reply;
			}
		});
		server.api("ValidateTelephoneNo", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				if (store.userByPhone(request.optString("TelephoneNo")) != null) {
					return Store.status("0", "该手机号已注册");
				}
				return Store.status("1", "该手机号未注册");
			}
		});
		server.api("SendMessage", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				String phone = request.optString("TelePhoneNo");
				String content = request.optString("Content");
				if (phone.length() == 0 || content.length() == 0) {
					return Store.status("0", "短信发送失败");
				}
				store.sms.put(phone, content);
				return Store.status("1", "短信发送成功");
			}
		});
		server.api("Register", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				String phone = request.optString("TelephoneNo");
				if (store.userByPhone(phone) != null) {
					return Store.status("0", "该手机号已注册");
				}
				JSONArray users = store.table("users");
				int id = 0;
				for (int i = 0; i < users.length(); i++) {
					id = Math.max(id, users.getJSONObject(i).getInt("Id"));
				}
				JSONObject user = new JSONObject();
				user.put("Id", id + 1);
				user.put("Phone", phone);
				user.put("Password", request.optString("Password"));
				user.put("Name", request.optString("Name"));
				user.put("UsrState", 1);
				user.put("Score", 0);
				user.put("Commision", 0);
				user.put("Level", "1");
				user.put("HeadPortrait", "");
				if (request.has("RecommendCode")) {
					user.put("RecommendedBy", request.getString("RecommendCode"));
				}
				users.put(user);
				return Store.status("1", "注册成功");
			}
		});
		server.api("ResetPassword", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				JSONObject user = store.userByPhone(request.optString("TelephoneNo"));
				JSONObject reply;
				if (user == null) {
					reply = Store.status("0", "该手机号还未注册");
				} else {
					user.put("Password", request.optString("Password"));
					reply = Store.status("1", "修改成功");
				}
				reply.put("User", JSONObject.NULL);
				return reply;
			}
		});
	}

	/** A reply with the user's unread message count. */
	private static JSONObject messageReply(Store store, String status, String message, String userId)
			throws JSONException {
		JSONArray mine = messages(store, userId, false);
		int unread = 0;
		for (int i = 0; i < mine.length(); i++) {
			if (mine.getJSONObject(i).getInt("State") == 0) {
				unread++;
			}
		}
		JSONObject reply = Store.status(status, message);
		reply.put("notReadMessageCount", unread);
		return reply;
	}

	/** The user's messages; with mustRead only the unread ones of Level "1". */
	private static JSONArray messages(Store store, String userId, boolean mustRead) throws JSONException {
		JSONArray rows = store.table("messages");
		JSONArray list = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if (row.optString("UserID").equals(userId)
					&& (!mustRead || row.getInt("State") == 0 && "1".equals(row.optString("Level")))) {
				list.put(row);
			}
		}
		return list;
	}

	/** POST /api/ResourceApi/Post: keeps each file part; the reply names the first one. */
	static JSONObject saveResource(Store store, Map<String, byte[]> files) throws JSONException {
		if (files.isEmpty()) {
			JSONObject reply = Store.status(0, "没有文件");
			reply.put("ResouceList", new JSONArray());
			return reply;
		}
		JSONArray list = new JSONArray();
		for (Map.Entry<String, byte[]> file : files.entrySet()) {
			JSONObject resource = new JSONObject();
			resource.put("ID", store.uploads.size() + 1);
			resource.put("Uri", store.saveUpload(file.getKey() + ".jpg", file.getValue()));
			resource.put("Type", "1");
			list.put(resource);
		}
		JSONObject reply = Store.status(1, "上传成功");
		reply.put("ResouceList", list);
		return reply;
	}
}
