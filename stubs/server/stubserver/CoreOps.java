package stubserver;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in's operations for log-in, the app's version and its pushed images, and the upload
 * store.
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
