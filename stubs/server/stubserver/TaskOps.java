package stubserver;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in's operations for the DataRequest task screens: shops, photos, beacons, camera installs, broadband, special lines, Baidu onboarding and POS promotion.
 * A task ("tasks") is free (TaskState "0", no UserID), in work ("1"), submitted ("2") or sent back for a redo ("3").
 */
class TaskOps {

	static void register(final StandInServer server) {
		final Store store = server.store;
		server.data("GrabOrder", new StandInServer.DataOp() {
			@Override
			public String call(Map<String, String> params, Map<String, byte[]> files) throws Exception {
				String user = params.get("loginId");
				JSONObject task = store.find("tasks", "TaskId", params.get("TaskId"));
				if (task == null) {
					return new Xml("0", "工单不存在").toString();
				}
				if (task.optString("UserID").length() > 0) {
					return new Xml("0", user.equals(task.optString("UserID")) ? "您已抢过该工单" : "该工单已被抢").toString();
				}
				task.put("UserID", user);
				task.put("TaskState", "1");
				return new Xml("1", "抢单成功").toString();
			}
		});
		server.data("GetShopInfo", new StandInServer.DataOp() {
			@Override
			public String call(Map<String, String> params, Map<String, byte[]> files) throws Exception {
				String taskId = params.get("TaskId");
				JSONObject shop = store.find("shops", "TaskId", taskId);
				if (shop == null) {
					return new Xml("0", "没有缓存数据").toString();
				}
				Xml xml = new Xml("1", "").open("ShopText");
				String[] fields = { "ShopName", "ShopPerson", "ShopAddress", "ShopTel", "ShopDes", "ShopX", "ShopY", "QyName",
						"BarCode", "TvNumber", "Postion" };
				for (String field : fields) {
					xml.add(field, shop.optString(field));
				}
				xml.close("ShopText").open("ShopImg");
				JSONArray photos = store.table("photos");
				for (int i = 0; i < photos.length(); i++) {
					JSONObject photo = photos.getJSONObject(i);
					if (photo.getString("TaskId").equals(taskId)) {
						xml.open("ImgPath", "Type", photo.getString("Type")).text(photo.getString("ImgPath")).close("ImgPath");
					}
				}
				return xml.close("ShopImg").toString();
			}
		});
		server.data("SaveShopInfo", new StandInServer.DataOp() {
			@Override
			public String call(Map<String, String> params, Map<String, byte[]> files) throws Exception {
				JSONObject task = mine(store, params);
				if (task == null) {
					return new Xml("0", "工单不在处理中").toString();
				}
				JSONObject shop = shop(store, task.getString("TaskId"));
				shop.put("ShopName", params.get("MerchantName"));
				shop.put("ShopPerson", params.get("MerchanPerson"));
				shop.put("ShopAddress", params.get("MerchantAddress"));
				shop.put("ShopTel", params.get("MerchantTel"));
				shop.put("ShopDes", params.get("ShopDes"));
				shop.put("ShopX", params.get("BackLongitude"));
				shop.put("ShopY", params.get("BackLatitude"));
				if (params.containsKey("EmployersName")) {
					shop.put("QyName", params.get("EmployersName"));
				}
				return new Xml("1", "保存成功").toString();
			}
		});
		server.data("SaveImage", new StandInServer.DataOp() {
			@Override
			public String call(Map<String, String> params, Map<String, byte[]> files) throws Exception {
				JSONObject task = store.find("tasks", "TaskId", params.get("TaskId"));
				if (task == null || !inWork(task)) {
					return new Xml("0", "工单不在处理中").toString();
				}
				String taskId = task.getString("TaskId");
				String type = params.get("Type");
				if ("7".equals(type)) {
					return beacon(store, taskId, params);
				}
				byte[] img = files.get("img");
				if (img == null || img.length == 0) {
					return new Xml("0", "没有收到照片").toString();
				}
				JSONObject photo = photo(store, taskId, type);
				photo.put("ImgPath", store.saveUpload(taskId + "_" + type + ".jpg", img));
				photo.put("Postion", params.containsKey("Postion") ? params.get("Postion") : "");
				return new Xml("1", "上传成功").toString();
			}
		});
		server.data("GetImage", new StandInServer.DataOp() {
			@Override
			public String call(Map<String, String> params, Map<String, byte[]> files) throws Exception {
				Xml xml = new Xml("1", "").open("Data");
				JSONArray beacons = store.table("beacons");
				for (int i = 0; i < beacons.length(); i++) {
					JSONObject beacon = beacons.getJSONObject(i);
					if (beacon.getString("TaskId").equals(params.get("TaskId"))) {
						xml.open("BeaconImg").add("ImgPath", beacon.optString("ImgPath")).add("Number", beacon.getString("Number"))
								.add("Postion", beacon.getString("Postion")).close("BeaconImg");
					}
				}
				return xml.close("Data").toString();
			}
		});
		server.data("GetShopByBcnNumber", new StandInServer.DataOp() {
			@Override
			public String call(Map<String, String> params, Map<String, byte[]> files) throws Exception {
				JSONObject beacon = store.find("beacons", "Number", params.get("SerialNumber"));
				if (beacon == null) {
					return new Xml("0", "没有查询到商铺数据").toString();
				}
				boolean installed = store.find("submissions", "TaskCameraFlag", beacon.getString("TaskId")) != null;
				return new Xml("1", "").add("TaskId", beacon.getString("TaskId")).add("TaskCameraFlag", installed ? "1" : "0")
						.toString();
			}
		});
		server.data("Submit", new StandInServer.DataOp() {
			@Override
			public String call(Map<String, String> params, Map<String, byte[]> files) throws Exception {
				JSONObject task = mine(store, params);
				if (task == null) {
					return new Xml("0", "工单不在您的处理中").toString();
				}
				String taskId = task.getString("TaskId");
				String type = task.getString("ProductType");
				if ("100101".equals(type)) {
					int count = 0;
					JSONArray beacons = store.table("beacons");
					for (int i = 0; i < beacons.length(); i++) {
						count += beacons.getJSONObject(i).getString("TaskId").equals(taskId) ? 1 : 0;
					}
					if (count < task.getInt("BaseCount")) {
						return new Xml("0", "每个店铺不能少于" + task.getInt("BaseCount") + "个设备").toString();
					}
					params.put("ConsumptionNum", String.valueOf(count));
				} else if ("100102".equals(type)) {
					JSONObject shop = shop(store, taskId);
					shop.put("ShopName", params.get("MerchantName"));
					shop.put("ShopPerson", params.get("MerchanPerson"));
					shop.put("ShopAddress", params.get("MerchantAddress"));
					shop.put("ShopTel", params.get("MerchantTel"));
					shop.put("ShopDes", params.get("ShopDes"));
					shop.put("BarCode", params.get("UMM"));
					shop.put("TvNumber", params.get("CameraTv"));
					shop.put("Postion", params.get("beaconAddress"));
				} else if ("100103".equals(type)) {
					if (!files.containsKey("mentouImage") || !files.containsKey("datingImage")) {
						return new Xml("0", "请上传照片").toString();
					}
					for (Map.Entry<String, byte[]> file : files.entrySet()) {
						photo(store, taskId, file.getKey()).put("ImgPath",
								store.saveUpload(taskId + "_" + file.getKey() + ".jpg", file.getValue()));
					}
				}
				submit(store, task, params);
				return new Xml("1", "提交成功").toString();
			}
		});
		server.data("SubMitForRecycling", new StandInServer.DataOp() {
			@Override
			public String call(Map<String, String> params, Map<String, byte[]> files) throws Exception {
				JSONObject task = mine(store, params);
				if (task == null) {
					return new Xml("0", "工单不在您的处理中").toString();
				}
				if (store.find("shops", "TaskId", task.getString("TaskId")) == null) {
					return new Xml("0", "请先填写商户信息").toString();
				}
				submit(store, task, params);
				return new Xml("1", "提交成功").toString();
			}
		});
		server.data("SubMitPosSpread", new StandInServer.DataOp() {
			@Override
			public String call(Map<String, String> params, Map<String, byte[]> files) throws Exception {
				JSONObject task = mine(store, params);
				if (task == null) {
					return new Xml("0", "工单不在您的处理中").toString();
				}
				String[] types = { "1", "24", "25" };
				for (String type : types) {
					if (find(store.table("photos"), task.getString("TaskId"), "Type", type) == null) {
						return new Xml("0", "请上传商户照片").toString();
					}
				}
				submit(store, task, params);
				return new Xml("1", "提交成功").toString();
			}
		});
		// What a POS promotion task was submitted with, for its redo (read by XmlUtils.getShenResult).
		server.data("GetPosSpread", new StandInServer.DataOp() {
			@Override
			public String call(Map<String, String> params, Map<String, byte[]> files) throws Exception {
				String taskId = params.get("TaskId");
				JSONObject sent = store.find("submissions", "TaskId", taskId);
				if (sent == null) {
					return new Xml("0", "没有商户信息").toString();
				}
				Xml xml = new Xml("1", "").open("Data");
				String[] fields = { "ShopsName", "ShopsAddress", "ShopsOwnerName", "ShopsOwnerTelePhoneNo", "DealRemark" };
				for (String field : fields) {
					xml.add(field, sent.optString(field));
				}
				xml.close("Data").open("ImageList");
				JSONArray photos = store.table("photos");
				for (int i = 0; i < photos.length(); i++) {
					JSONObject photo = photos.getJSONObject(i);
					if (photo.getString("TaskId").equals(taskId)) {
						xml.open("ImgPath", "Type", photo.getString("Type")).text(photo.getString("ImgPath")).close("ImgPath");
					}
				}
				return xml.close("ImageList").toString();
			}
		});
		server.data("GetHelpInfo", new StandInServer.DataOp() {
			@Override
			public String call(Map<String, String> params, Map<String, byte[]> files) throws Exception {
				JSONArray help = store.table("help");
				Xml xml = new Xml("1", "").open("Data");
				int shown = 0;
				for (int i = 0; i < help.length(); i++) {
					JSONObject info = help.getJSONObject(i);
					if (!info.getString("ProductType").equals(params.get("ProductType"))) {
						continue;
					}
					shown++;
					xml.open("HelpInfo", "title", info.getString("title"), "isSkip", info.getString("isSkip"), "index",
							info.getString("index"));
					JSONArray steps = info.getJSONArray("Steps");
					for (int j = 0; j < steps.length(); j++) {
						JSONObject step = steps.getJSONObject(j);
						xml.open("Step").add("StepsTitle", step.getString("StepsTitle"))
								.add("StepsContent", step.getString("StepsContent")).add("StepsUrl", step.optString("StepsUrl"))
								.add("StepsIndex", step.getString("StepsIndex")).close("Step");
					}
					xml.close("HelpInfo");
				}
				return shown == 0 ? new Xml("0", "暂无操作指南").toString() : xml.close("Data").toString();
			}
		});
	}

	/** A task is worked on while taken ("1") or sent back for a redo ("3"). */
	static boolean inWork(JSONObject task) {
		String state = task.optString("TaskState");
		return "1".equals(state) || "3".equals(state);
	}

	/** The request's task when the requesting user works on it; null otherwise. */
	static JSONObject mine(Store store, Map<String, String> params) throws Exception {
		JSONObject task = store.find("tasks", "TaskId", params.get("TaskId"));
		if (task == null || !inWork(task) || !task.optString("UserID").equals(params.get("loginId"))) {
			return null;
		}
		return task;
	}

	/** Keeps what a task was submitted with (the latest submission per task) and sends it, and its order if any, to review. */
	static void submit(Store store, JSONObject task, Map<String, String> params) throws Exception {
		JSONObject sent = store.find("submissions", "TaskId", task.getString("TaskId"));
		if (sent == null) {
			sent = new JSONObject();
			store.table("submissions").put(sent);
		}
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (!"method".equals(param.getKey())) {
				sent.put(param.getKey(), param.getValue());
			}
		}
		sent.put("TaskId", task.getString("TaskId"));
		task.put("TaskState", "2");
		JSONObject order = store.find("orders", "OrderID", task.getString("TaskId"));
		if (order != null) {
			order.put("State", "auditing");
			order.put("LatestDealTime", Store.time(System.currentTimeMillis()));
			order.remove("DealRemark");
		}
	}

	static JSONObject shop(Store store, String taskId) throws Exception {
		JSONObject shop = store.find("shops", "TaskId", taskId);
		if (shop == null) {
			shop = new JSONObject().put("TaskId", taskId);
			store.table("shops").put(shop);
		}
		return shop;
	}

	/** The task's photo of one type (a new photo replaces the old one). */
	static JSONObject photo(Store store, String taskId, String type) throws Exception {
		JSONObject photo = find(store.table("photos"), taskId, "Type", type);
		if (photo == null) {
			photo = new JSONObject().put("TaskId", taskId).put("Type", type);
			store.table("photos").put(photo);
		}
		return photo;
	}

	static JSONObject find(JSONArray rows, String taskId, String field, String value) throws Exception {
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if (row.getString("TaskId").equals(taskId) && row.optString(field).equals(value)) {
				return row;
			}
		}
		return null;
	}

	/** SaveImage Type 7: adds, updates (ummId names the old UMM) or deletes one of the task's beacons. */
	static String beacon(Store store, String taskId, Map<String, String> params) throws Exception {
		JSONArray beacons = store.table("beacons");
		String number = params.get("Number");
		String operate = params.get("Operate");
		JSONObject beacon = find(beacons, taskId, "Number", "Update".equals(operate) ? params.get("ummId") : number);
		if ("Delete".equals(operate)) {
			if (beacon == null) {
				return new Xml("0", "设备不存在").toString();
			}
			for (int i = 0; i < beacons.length(); i++) {
				if (beacons.get(i) == beacon) {
					beacons.remove(i);
				}
			}
			return new Xml("1", "删除成功").toString();
		}
		if (number == null || !number.contains("$")) {
			return new Xml("0", "UMM错误").toString();
		}
		if ("Update".equals(operate) && beacon == null) {
			return new Xml("0", "设备不存在").toString();
		}
		if (!"Update".equals(operate)) {
			beacon = null;
		}
		JSONObject installed = store.find("beacons", "Number", number);
		if (installed != null && installed != beacon) {
			return new Xml("0", "该设备已安装").toString();
		}
		if (beacon == null) {
			beacon = new JSONObject().put("TaskId", taskId).put("ImgPath", "");
			beacons.put(beacon);
		}
		beacon.put("Number", number);
		beacon.put("Postion", params.get("Postion"));
		return new Xml("1", "保存成功").toString();
	}
}
