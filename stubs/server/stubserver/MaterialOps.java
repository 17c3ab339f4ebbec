package stubserver;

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
	}
}
