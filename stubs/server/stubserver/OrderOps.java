package stubserver;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in's operations for the order hall, order details, grab, work, withdraw, my orders and the order form.
 * Each row of "orders" carries the keys of the app's Order object plus its State ("grab", "accepted", "auditing",
 * "passed", "notpassed", "failed", "invalid"), the UserID that holds it and its saved BusinessData (JSON text).
 * "orderForms" holds the detail's DTO fields per BusinessType (FormData and the four HTML tabs), "businessTypes"
 * the catalogue of business types, and "credit" each user's free credit; an order flagged "64|N" freezes N of it.
 */
class OrderOps {

	/** The list operations, each with the order state that it lists. */
	private static final String[][] LISTS = { { "GetCanGrabOrderList", "grab" }, { "GetMyOrderList", "accepted" },
			{ "GetAuditingOrderList", "auditing" }, { "GetPassedOrderList", "passed" },
			{ "GetNotPassedOrderList", "notpassed" }, { "GetFailedOrderList", "failed" },
			{ "GetInvalidOrderList", "invalid" } };

	/** Each count key of the list replies, with the order state that it counts. */
	private static final String[][] COUNTS = { { "CanGrabOrderListCount", "grab" },
			{ "MyOrderListCount", "accepted" }, { "AuditingOrderCount", "auditing" },
			{ "PassedOrderCount", "passed" }, { "NotPassedOrderCount", "notpassed" },
			{ "FailedOrderCount", "failed" }, { "InvalidOrderCount", "invalid" } };

	/** Keys of an order row that the app is never sent. */
	private static final String[] INTERNAL = { "State", "UserID", "BusinessData" };

	static void register(final StandInServer server) {
		final Store store = server.store;
		for (final String[] op : LISTS) {
			server.api(op[0], new StandInServer.Api() {
				@Override
				public JSONObject call(JSONObject request) throws Exception {
					return list(store, op[1], request);
				}
			});
		}
		server.api("GetBusinessTypeOfOrderList", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				JSONArray types = store.table("businessTypes");
				JSONArray list = new JSONArray();
				for (int i = 0; i < types.length(); i++) {
					JSONObject type = new JSONObject();
					type.put("Key", types.getJSONObject(i).getInt("Key"));
					type.put("Value", types.getJSONObject(i).getString("Value"));
					list.put(type);
				}
				JSONObject reply = Store.status("1", "");
				reply.put("BusinessTypeList", list);
				return reply;
			}
		});
		server.api("GetNewModelOrderDetail", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				JSONObject order = store.find("orders", "OrderID", request.optString("OrderID"));
				if (order == null) {
					JSONObject reply = Store.status("0", "工单不存在");
					reply.put("DTO", JSONObject.NULL);
					return reply;
				}
				JSONObject dto = new JSONObject();
				JSONObject form = store.find("orderForms", "BusinessType", order.getString("BusinessType"));
				if (form != null) {
					Iterator<String> keys = form.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						if (!key.equals("BusinessType")) {
							dto.put(key, form.get(key));
						}
					}
				}
				if (order.has("DealRemark")) {
					dto.put("DealRemark", order.get("DealRemark"));
				}
				if (order.has("BusinessData")) {
					dto.put("BusinessData", order.get("BusinessData"));
				}
				JSONObject reply = Store.status("1", "");
				reply.put("DTO", dto);
				return reply;
			}
		});
		server.api("GrabOrder", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				if (!request.has("UserID")) {
					return Store.status(0, "请先登录");
				}
				String userId = request.getString("UserID");
				JSONObject order = store.find("orders", "OrderID", request.optString("OrderID"));
				if (order == null || !"grab".equals(order.getString("State"))) {
					return Store.status(0, "该工单已被抢走");
				}
				int need = neededCredit(order);
				JSONObject credit = credit(store, userId);
				int free = credit.getInt("FreeCredit");
				if (need > free) {
					JSONObject reply = Store.status(0, "可用信用不足");
					reply.put("NeedFrozenCredit", need);
					reply.put("UserFreeCreditScore", free);
					return reply;
				}
				credit.put("FreeCredit", free - need);
				order.put("State", "accepted");
				order.put("UserID", userId);
				long alive = Long.parseLong(order.getString("OrderAliveMinute")) * 60 * 1000;
				order.put("Deadline", Store.time(System.currentTimeMillis() + alive));
				// an order worked through the DataRequest screens (Baidu, POS) takes its task along
				JSONObject task = store.find("tasks", "TaskId", order.getString("OrderID"));
				if (task != null) {
					task.put("UserID", userId);
					task.put("TaskState", "1");
				}
				return Store.status(1, "抢单成功");
			}
		});
		server.api("CheckBeforeWork", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				JSONObject order = store.find("orders", "OrderID", request.optString("OrderID"));
				if (order == null || !"accepted".equals(order.getString("State"))) {
					return Store.status("0", "该工单已不在您的已接列表中");
				}
				return Store.status("1", "");
			}
		});
		server.api("WithdrawOrder", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				JSONObject order = store.find("orders", "OrderID", request.optString("OrderID"));
				JSONObject task = store.find("tasks", "TaskId", request.optString("OrderID"));
				if (order == null && task != null && !request.optBoolean("IsNewModelOrder")) {
					// an old-model task (OrderDesFragment's 弃单) goes back to the pool
					if (!"1".equals(task.optString("TaskState"))
							|| !task.optString("UserID").equals(request.optString("UserID"))) {
						return Store.status(0, "该工单不在您的已接列表中");
					}
					task.put("UserID", "");
					task.put("TaskState", "0");
					return Store.status(1, "弃单成功");
				}
				if (order == null || !"accepted".equals(order.getString("State"))
						|| !order.getString("UserID").equals(request.optString("UserID"))) {
					return Store.status(0, "该工单不在您的已接列表中");
				}
				JSONObject credit = credit(store, order.getString("UserID"));
				credit.put("FreeCredit", credit.getInt("FreeCredit") + neededCredit(order));
				order.put("State", "grab");
				order.put("UserID", "");
				order.remove("Deadline");
				return Store.status(1, "弃单成功");
			}
		});
		server.api("SubmitOrder", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				JSONObject order = store.find("orders", "OrderID", request.optString("OrderID"));
				if (order == null || !("accepted".equals(order.getString("State"))
						|| "notpassed".equals(order.getString("State")))) {
					return Store.status("0", "工单状态已变更，不能提交");
				}
				String data = request.optString("BusinessData");
				try {
					new JSONObject(data);
				} catch (JSONException e) {
					return Store.status("0", "工单数据有误");
				}
				order.put("BusinessData", data);
				order.put("State", "auditing");
				order.put("LatestDealTime", Store.time(System.currentTimeMillis()));
				order.remove("DealRemark");
				return Store.status("1", "提交成功");
			}
		});
	}

	/**
	 * One page of the orders in a state (the pool for "grab", else the requesting user's), filtered by
	 * BusinessType (0 = all), with every list's count; the listed state's count is taken after the filter.
	 */
	private static JSONObject list(Store store, String state, JSONObject request) throws JSONException {
		String userId = request.optString("UserID");
		int type = request.optInt("BusinessType");
		int size = request.optInt("SelectItemCountPerPage", 15);
		int from = request.optInt("PageIndex") * size;
		JSONArray rows = store.table("orders");
		JSONArray page = new JSONArray();
		int total = 0;
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if (listed(row, state, userId) && (type == 0 || String.valueOf(type).equals(row.getString("BusinessType")))) {
				if (total >= from && total < from + size) {
					JSONObject shown = new JSONObject(row.toString());
					for (String key : INTERNAL) {
						shown.remove(key);
					}
					page.put(shown);
				}
				total++;
			}
		}
		JSONObject reply = Store.status(1, "");
		reply.put("OrderList", page);
		for (String[] count : COUNTS) {
			int n = 0;
			for (int i = 0; i < rows.length(); i++) {
				if (listed(rows.getJSONObject(i), count[1], userId)) {
					n++;
				}
			}
			reply.put(count[0], count[1].equals(state) ? total : n);
		}
		return reply;
	}

	private static boolean listed(JSONObject row, String state, String userId) throws JSONException {
		return state.equals(row.getString("State")) && ("grab".equals(state) || userId.equals(row.getString("UserID")));
	}

	/** The credit an order freezes while it is held: N of its "64|N" flag, else none. */
	private static int neededCredit(JSONObject order) throws JSONException {
		for (String flag : order.getString("OrderFlags").split(",")) {
			if (flag.startsWith("64|")) {
				return Integer.parseInt(flag.substring(3));
			}
		}
		return 0;
	}

	/** The user's credit row, created with no free credit when absent. */
	private static JSONObject credit(Store store, String userId) throws JSONException {
		JSONObject credit = store.find("credit", "UserID", userId);
		if (credit == null) {
			credit = new JSONObject();
			credit.put("UserID", userId);
			credit.put("FreeCredit", 0);
			store.table("credit").put(credit);
		}
		return credit;
	}
}
