package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in's operations for the phone-recycle steps: phone look-up, price range, recycle order, payment.
 * Tables: phones (the phones it knows by IMEI: TelephoneVersion, RecyclingDate, Quotation and the estimate texts),
 * phonePriceRange (PriceMinimum, PriceMaximum), phonePayments (per IMEI: the order, its QR file and OrderState).
 * Steps 2 and 3 merge their BusinessData into the order's row (the orders area's table); step 3 sends it to review.
 * Step 2 answers "1" when the user's free credit (the orders area's credit table) covers the price, else "0" with
 * FreeCredit and FreeMoney (the wallet), keeping the step only when the two together cover it; nothing is frozen.
 * A payment starts at OrderState 6 (QR not scanned yet) when the QR is made; the customer pays outside the app, so
 * a run or a test moves it to 3 (paid) in phonePayments.
 */
class PhoneOps {

	static void register(final StandInServer server) {
		final Store store = server.store;
		server.api("GetTelephoneInfo", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				JSONObject phone = store.find("phones", "IMEI", request.optString("IMEICode").trim());
				if (phone == null) {
					return Store.status("0", "未查询到该手机的回收信息");
				}
				JSONObject reply = Store.status("1", "");
				Iterator<String> keys = phone.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					if (!key.equals("IMEI")) {
						reply.put(key, phone.get(key));
					}
				}
				String imei = phone.getString("IMEI");
				reply.put("ThirdOrderID", "HS" + request.optString("OrderID") + imei.substring(imei.length() - 4));
				return reply;
			}
		});
		server.api("GetPhoneRecyclingPriceInterval", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				JSONObject range = store.tables.getJSONObject("phonePriceRange");
				JSONObject reply = Store.status("1", "");
				reply.put("PriceMinimum", range.get("PriceMinimum"));
				reply.put("PriceMaximum", range.get("PriceMaximum"));
				return reply;
			}
		});
		server.api("SubmitPhoneRecycleOrder", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				int step = request.optInt("Step");
				// Step 2 reads Status "0" as the credit answer, so its refusals take another status.
				String refused = step == 3 ? "0" : "2";
				JSONObject order = store.find("orders", "OrderID", request.optString("OrderID"));
				if (order == null || !order.optString("UserID").equals(request.optString("UserID"))
						|| !("accepted".equals(order.getString("State")) || "notpassed".equals(order.getString("State")))) {
					return Store.status(refused, "工单状态已变更，不能提交");
				}
				JSONObject data;
				try {
					data = new JSONObject(request.optString("BusinessData"));
				} catch (JSONException e) {
					return Store.status(refused, "工单数据有误");
				}
				if (store.find("phones", "IMEI", data.optString("IMEI")) == null
						|| !data.optString("IMEI").equals(request.optString("SpecialValue"))) {
					return Store.status(refused, "未查询到该手机的回收信息");
				}
				if (step == 3) {
					for (String img : new String[] { "Img1", "Img2", "Img3", "Img4" }) {
						if (data.optString(img).length() == 0) {
							return Store.status("0", "请上传手机照片");
						}
					}
					merge(order, data);
					order.put("State", "auditing");
					order.put("LatestDealTime", Store.time(System.currentTimeMillis()));
					order.remove("DealRemark");
					return Store.status("1", "提交成功");
				}
				if (step != 2) {
					return Store.status(refused, "步骤有误");
				}
				double price = Double.parseDouble(request.optString("AboutFeeValue", "0"));
				JSONObject credit = store.find("credit", "UserID", order.getString("UserID"));
				JSONObject wallet = store.find("wallets", "UserID", order.getString("UserID"));
				double freeCredit = credit == null ? 0 : credit.getDouble("FreeCredit");
				double freeMoney = wallet == null ? 0 : wallet.getDouble("FreeMoney");
				if (price <= freeCredit) {
					merge(order, data);
					return Store.status("1", "提交成功");
				}
				// The free credit alone does not cover the price: the wallet's free money is frozen too, when the two
				// together do; the app compares the price with their sum.
				if (price <= freeCredit + freeMoney) {
					merge(order, data);
				}
				JSONObject reply = Store.status("0", "可用信用不足");
				reply.put("FreeCredit", freeCredit);
				reply.put("FreeMoney", freeMoney);
				return reply;
			}
		});
		server.api("GetQrCodeUri", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				String imei = request.optString("IMEI");
				JSONObject order = store.find("orders", "OrderID", request.optString("OrderID"));
				if (order == null || imei.length() == 0
						|| !imei.equals(new JSONObject(order.optString("BusinessData", "{}")).optString("IMEI"))) {
					return Store.status("0", "请先提交回收订单");
				}
				if (request.optString("UserName").length() == 0 || request.optString("TelephoneNo").length() == 0) {
					return Store.status("0", "机主信息不完整");
				}
				JSONObject payment = store.find("phonePayments", "IMEI", imei);
				if (payment == null) {
					payment = new JSONObject();
					payment.put("IMEI", imei);
					store.table("phonePayments").put(payment);
				}
				if (!paid(payment)) {
					String content = request.optString("SimpleOrderNo") + "|" + request.optString("Quotation") + "|" + imei;
					payment.put("OrderID", order.getString("OrderID"));
					payment.put("SimpleOrderNo", request.optString("SimpleOrderNo"));
					payment.put("Quotation", request.optString("Quotation"));
					payment.put("UserName", request.optString("UserName"));
					payment.put("TelephoneNo", request.optString("TelephoneNo"));
					payment.put("QrCode", store.saveUpload("qr_" + imei + ".png", qr(content)));
					payment.put("OrderState", 6);
				}
				JSONObject reply = Store.status("1", "");
				reply.put("QrCodeUri", "http://api.shop.example:8002/upload/" + payment.getString("QrCode"));
				return reply;
			}
		});
		server.api("GetOrderStatus", new StandInServer.Api() {
			@Override
			public JSONObject call(JSONObject request) throws Exception {
				JSONObject payment = store.find("phonePayments", "IMEI", request.optString("IMEI"));
				int state = payment == null ? 5 : payment.getInt("OrderState");
				String[] messages = { "未知", "未做", "进行中", "支付成功", "二维码无效", "无支付记录", "未扫描二维码", "支付中", "支付失败",
						"已完成" };
				JSONObject reply = Store.status(payment != null && paid(payment) ? "1" : "0",
						state >= 0 && state < messages.length ? messages[state] : "未知");
				reply.put("OrderState", state);
				return reply;
			}
		});
	}

	/** Puts the new BusinessData keys over the order's saved ones. */
	private static void merge(JSONObject order, JSONObject data) throws JSONException {
		JSONObject saved = new JSONObject(order.optString("BusinessData", "{}"));
		Iterator<String> keys = data.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			saved.put(key, data.get(key));
		}
		order.put("BusinessData", saved.toString());
	}

	private static boolean paid(JSONObject payment) throws JSONException {
		return payment.optInt("OrderState") == 3 || payment.optInt("OrderState") == 9;
	}

	/** The QR code of the text (a payment, a team's recommend code), as a PNG (zxing encodes it). */
	static byte[] qr(String content) throws Exception {
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 84, 84);
		BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
