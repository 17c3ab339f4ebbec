package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in's operations for the wallet, its detail lists, cash withdrawal and the commission-increase list.
 * Tables: wallets (per UserID: FreeMoney, FreeCredit, PrivateCount, MinMoney), moneyDetails (Kind earn / frozen /
 * auditing), frozenCredits, recommendDetails (Level 1 or 2), withdrawals. The overview's frozen, auditing,
 * recommend and frozen-credit sums are the sums of those lines; WeChat is bound when the user's OpenId is set.
 */
class WalletOps {

	static void register(final StandInServer server) {
		final Store store = server.store;
		server.api("WalletInfo", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				Object id = request.opt("UserID");
				JSONObject wallet = store.find("wallets", "UserID", id);
				if (wallet == null) {
					return Store.status("0", "用户不存在");
				}
				JSONObject reply = Store.status("1", "");
				reply.put("FreeMoney", money(wallet.getDouble("FreeMoney")));
				reply.put("FrozenMoney", money(sum(store.table("moneyDetails"), id, "frozen", "Money")));
				reply.put("AuditingMoney", money(sum(store.table("moneyDetails"), id, "auditing", "Money")));
				reply.put("RecommendMoney", money(sum(store.table("recommendDetails"), id, null, "Umoney")));
				reply.put("PrivateCount", wallet.getString("PrivateCount"));
				reply.put("FreeCredit", number(wallet.getDouble("FreeCredit")));
				reply.put("FrozenCredit", number(sum(store.table("frozenCredits"), id, null, "FrozenCredit")));
				return reply;
			}
		});
		server.api("MyMoneyDetailList", moneyList(store, "earn", "MoneyList", "SourceName"));
		server.api("FrozenMoneyDetailList", moneyList(store, "frozen", "FrozenMoneyList", "SourceName"));
		server.api("AuditingCommissionDetailList",
				moneyList(store, "auditing", "AuditingCommissionDetailList", "SimpleOrderID"));
		server.api("FrozenCreditDetailList", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				if (store.find("wallets", "UserID", request.opt("UserID")) == null) {
					return Store.status("0", "用户不存在");
				}
				JSONArray list = new JSONArray();
				for (JSONObject line : page(store.table("frozenCredits"), request, null)) {
					JSONObject item = new JSONObject();
					item.put("OrderID", line.getString("OrderID"));
					item.put("BusinessName", line.getString("BusinessName"));
					item.put("FrozenTime", line.getString("FrozenTime"));
					item.put("FrozenCredit", line.getDouble("FrozenCredit"));
					list.put(item);
				}
				JSONObject reply = Store.status("1", "");
				reply.put("FrozenCreditDetailList", list);
				return reply;
			}
		});
		server.api("ValidateOpenIDNotExist", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				JSONObject user = store.user(request.opt("UserID"));
				if (user == null || user.optString("OpenId").length() == 0) {
					return Store.status("1", "未绑定微信账号");
				}
				return Store.status("0", "已绑定微信账号");
			}
		});
		server.api("GetMoneyLimitInterval", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				JSONObject wallet = store.find("wallets", "UserID", request.opt("UserID"));
				if (wallet == null) {
					return Store.status("0", "用户不存在");
				}
				JSONObject reply = Store.status("1", "");
				reply.put("Money", money(wallet.getDouble("MinMoney")));
				return reply;
			}
		});
		server.api("WithdrawCash", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				Object id = request.opt("UserID");
				JSONObject user = store.user(id);
				JSONObject wallet = store.find("wallets", "UserID", id);
				if (user == null || wallet == null) {
					return Store.status("0", "用户不存在");
				}
				if (!user.getString("Password").equals(request.optString("Password"))) {
					return Store.status("0", "登录密码错误");
				}
				double cash = request.optDouble("Cash", 0);
				double free = wallet.getDouble("FreeMoney");
				if (cash > free) {
					return Store.status("0", "您当前余额不足");
				}
				if (cash < wallet.getDouble("MinMoney")) {
					return Store.status("0", "最小提现申请金额不能小于" + money(wallet.getDouble("MinMoney")) + "元");
				}
				wallet.put("FreeMoney", Math.round((free - cash) * 100) / 100.0);
				JSONObject record = new JSONObject();
				record.put("UserID", user.get("Id"));
				record.put("Cash", Math.round(cash * 100) / 100.0);
				record.put("OpenId", user.getString("OpenId"));
				record.put("Time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
				store.table("withdrawals").put(record);
				return Store.status("1", "提现申请已提交");
			}
		});
		// RecommendDetailFragment posts a blank method: its params loginId, page and count tell it.
		server.data("", new StandInServer.DataOp() {
			@Override
			public String call(Map<String, String> params, Map<String, byte[]> files) throws Exception {
				if (!params.containsKey("loginId") || !params.containsKey("page") || !params.containsKey("count")) {
					return new Xml("0", "未知请求").open("Data").close("Data").toString();
				}
				if (store.find("wallets", "UserID", params.get("loginId")) == null) {
					return new Xml("0", "用户不存在").open("Data").close("Data").toString();
				}
				JSONObject request = new JSONObject();
				request.put("UserID", params.get("loginId"));
				request.put("PageIndex", Integer.parseInt(params.get("page")));
				request.put("SelectItemCountPerPage", Integer.parseInt(params.get("count")));
				Xml xml = new Xml("1", "").open("Data");
				for (JSONObject line : page(store.table("recommendDetails"), request, null)) {
					String row = line.getInt("Level") == 1 ? "RecommendInfoOne" : "RecommendInfoTwo";
					xml.open(row).add("Uname", line.getString("Uname")).add("Utel", line.getString("Utel"))
							.add("Time", line.getString("Time")).add("TypeName", line.getString("TypeName"))
							.add("Umoney", money(line.getDouble("Umoney"))).close(row);
				}
				return xml.close("Data").toString();
			}
		});
	}

	/** A money detail list: the user's lines of one kind, each with the keys its parser reads. */
	private static StandInServer.Api moneyList(final Store store, final String kind, final String listKey,
			final String idKey) {
		return new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				if (store.find("wallets", "UserID", request.opt("UserID")) == null) {
					return Store.status("0", "用户不存在");
				}
				JSONArray list = new JSONArray();
				for (JSONObject line : page(store.table("moneyDetails"), request, kind)) {
					JSONObject item = new JSONObject();
					item.put("BusinessName", line.getString("BusinessName"));
					item.put(idKey, line.getString(idKey));
					item.put("Money", money(line.getDouble("Money")));
					item.put("CompleteDate", line.getString("CompleteDate"));
					list.put(item);
				}
				JSONObject reply = Store.status("1", "");
				reply.put(listKey, list);
				return reply;
			}
		};
	}

	/** The user's lines (of one Kind, when given) on the requested page. */
	private static List<JSONObject> page(JSONArray rows, JSONObject request, String kind)
			throws JSONException {
		List<JSONObject> lines = new ArrayList<JSONObject>();
		int count = request.optInt("SelectItemCountPerPage", 10);
		int skip = request.optInt("PageIndex", 0) * count;
		for (int i = 0; i < rows.length() && lines.size() < count; i++) {
			JSONObject row = rows.getJSONObject(i);
			if (mine(row, request.opt("UserID"), kind) && skip-- <= 0) {
				lines.add(row);
			}
		}
		return lines;
	}

	private static double sum(JSONArray rows, Object id, String kind, String field) throws JSONException {
		double sum = 0;
		for (int i = 0; i < rows.length(); i++) {
			if (mine(rows.getJSONObject(i), id, kind)) {
				sum += rows.getJSONObject(i).getDouble(field);
			}
		}
		return sum;
	}

	private static boolean mine(JSONObject row, Object id, String kind) throws JSONException {
		return row.getString("UserID").equals(String.valueOf(id)) && (kind == null || kind.equals(row.optString("Kind")));
	}

	private static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	private static String number(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}
}
