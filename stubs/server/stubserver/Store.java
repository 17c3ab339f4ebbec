package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in server's one in-memory store: the tables of seed.json, the uploaded files (seeded
 * from its "files" table, base64), the SMS
 * texts it would have sent (the last one per phone) and the last request of each operation.
 */
public class Store {
	public final JSONObject tables;
	public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	public final Map<String, String> sms = new HashMap<String, String>();
	public final Map<String, JSONObject> requests = new LinkedHashMap<String, JSONObject>();
	private int nextUpload = 1;

	Store(JSONObject tables) {
		this.tables = tables;
	}

	static Store seeded() throws Exception {
		InputStream in = Store.class.getResourceAsStream("/seed.json");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		Store store = new Store(new JSONObject(out.toString("UTF-8")));
		JSONObject files = store.tables.optJSONObject("files");
		if (files != null) {
			Iterator<String> names = files.keys();
			while (names.hasNext()) {
				String name = names.next();
				store.uploads.put(name, Base64.getDecoder().decode(files.getString(name)));
			}
		}
		return store;
	}

	/** The rows of one table; an absent table is created empty. */
	public JSONArray table(String name) throws JSONException {
		JSONArray rows = tables.optJSONArray(name);
		if (rows == null) {
			rows = new JSONArray();
			tables.put(name, rows);
		}
		return rows;
	}

	/** The first row of a table whose field, as text, equals the value's text; null when none. */
	public JSONObject find(String table, String field, Object value) throws JSONException {
		JSONArray rows = table(table);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if (row.has(field) && String.valueOf(row.get(field)).equals(String.valueOf(value))) {
				return row;
			}
		}
		return null;
	}

	public JSONObject user(Object id) throws JSONException {
		return find("users", "Id", id);
	}

	public JSONObject userByPhone(String phone) throws JSONException {
		return find("users", "Phone", phone);
	}

	/** Keeps an uploaded file and returns the name under which /upload/ serves it. */
	public String saveUpload(String name, byte[] data) {
		String stored = (nextUpload++) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "");
		uploads.put(stored, data);
		return stored;
	}

	/** A time as the app's order and record times are written. */
	public static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
	}

	public static JSONObject status(Object status, String message) throws JSONException {
		JSONObject reply = new JSONObject();
		reply.put("Status", status);
		reply.put("Message", message);
		return reply;
	}
}
