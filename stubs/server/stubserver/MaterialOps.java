/*
 * Registers five DataRequest operations that answer in Xml and keep material state in the Store:
 * "warehouse" holds warehouse stock, "stock" each user's stock, and "applications" each request.
 * Submitting takes the count out of the warehouse at once and adds an application with Nid "168";
 * StockSure with type "1" signs a "168" application, adding its count to the user's stock, and
 * otherwise confirms a "170" one, both setting Nid "171". Applications are listed last-added
 * first.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in's DataRequest operations for materials (the user's stock and applications).
 */
class MaterialOps {

	static void register(final StandInServer server) {
		final Store store = server.store;
		server.data("GetStock", new StandInServer.DataOp() {
			@Override
			public String call(Map<String, String> params, Map<String, byte[]> files) throws Exception {
				Xml xml = new Xml("1", "").open("Data");
				JSONArray stock = store.table("stock");
				for (int i = 0; i < stock.length(); i++) {
					JSONObject row = stock.getJSONObject(i);
					if (row.getString("UserID").equals(params.get("loginId"))) {
						xml.open("Stock").add("ProductType", row.getString("ProductType"))
								.add("Count", row.getInt("Count")).close("Stock");
					}
				}
				return xml.close("Data").toString();
			}
		});
		server.data("GetStockCount", new StandInServer.DataOp() {
			@Override
			public String call(Map<String, String> params, Map<String, byte[]> files) throws Exception {
				Xml xml = new Xml("1", "").open("Data");
				JSONArray warehouse = store.table("warehouse");
				for (int i = 0; i < warehouse.length(); i++) {
					JSONObject row = warehouse.getJSONObject(i);
					xml.open("Stock").add("ProductType", row.getString("ProductType"))
							.add("Count", row.getInt("Count")).close("Stock");
				}
				return xml.close("Data").toString();
			}
		});
		server.data("SubmitStock", new StandInServer.DataOp() {
			@Override
			public String call(Map<String, String> params, Map<String, byte[]> files) throws Exception {
				JSONObject stock = store.find("warehouse", "ProductType", params.get("prodocttype"));
				int num;
				try {
					num = Integer.parseInt(params.get("num"));
				} catch (NumberFormatException e) {
					num = 0;
				}
				if (store.user(params.get("loginId")) == null || stock == null) {
					return new Xml("0", "没有该用户或物料").toString();
				}
				if (num <= 0 || num > stock.getInt("Count")) {
					return new Xml("0", "申请数量不正确或超出库存").toString();
				}
				stock.put("Count", stock.getInt("Count") - num);
				JSONArray applications = store.table("applications");
				int takeId = 0;
				for (int i = 0; i < applications.length(); i++) {
					takeId = Math.max(takeId, applications.getJSONObject(i).getInt("TakeId"));
				}
				JSONObject row = new JSONObject();
				row.put("TakeId", String.valueOf(takeId + 1));
				row.put("UserID", params.get("loginId"));
				row.put("ProductType", params.get("prodocttype"));
				row.put("Count", num);
				row.put("Content", params.get("content"));
				row.put("Activity", "待签收");
				row.put("StartTime", now());
				row.put("EndTime", "");
				row.put("Nid", "168");
				applications.put(row);
				return new Xml("1", "提交成功").toString();
			}
		});
		server.data("GetStockList", new StandInServer.DataOp() {
			@Override
			public String call(Map<String, String> params, Map<String, byte[]> files) throws Exception {
				Xml xml = new Xml("1", "").open("Data");
				JSONArray applications = store.table("applications");
				for (int i = applications.length() - 1; i >= 0; i--) {
					JSONObject row = applications.getJSONObject(i);
					if (row.getString("UserID").equals(params.get("loginId"))) {
						xml.open("Stock");
						for (String field : new String[] { "ProductType", "Count", "Activity", "StartTime", "EndTime",
								"Nid", "TakeId" }) {
							xml.add(field, row.get(field));
						}
						xml.close("Stock");
					}
				}
				return xml.close("Data").toString();
			}
		});
		server.data("StockSure", new StandInServer.DataOp() {
			@Override
			public String call(Map<String, String> params, Map<String, byte[]> files) throws Exception {
				JSONObject row = store.find("applications", "TakeId", params.get("taskId"));
				boolean sign = "1".equals(params.get("type"));
				if (row == null || !row.getString("UserID").equals(params.get("loginId"))
						|| !row.getString("Nid").equals(sign ? "168" : "170")) {
					return new Xml("0", "该申请当前不能签收").toString();
				}
				row.put("Nid", "171");
				row.put("Activity", sign ? "已签收" : "已确认");
				row.put("EndTime", now());
				if (sign) {
					JSONObject stock = null;
					JSONArray stocks = store.table("stock");
					for (int i = 0; i < stocks.length(); i++) {
						JSONObject mine = stocks.getJSONObject(i);
						if (mine.getString("UserID").equals(row.getString("UserID"))
								&& mine.getString("ProductType").equals(row.getString("ProductType"))) {
							stock = mine;
						}
					}
					if (stock == null) {
						stock = new JSONObject().put("UserID", row.getString("UserID"))
								.put("ProductType", row.getString("ProductType")).put("Count", 0);
						stocks.put(stock);
					}
					stock.put("Count", stock.getInt("Count") + row.getInt("Count"));
				}
				return new Xml("1", "").toString();
			}
		});
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
