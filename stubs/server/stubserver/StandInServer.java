package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.telrania.goodjob.utils.DES;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the app's back-end servers (the JSON API on :8002, the DataRequest .ashx services on
 * :8082 and the /upload/ file host). One HTTP front on 127.0.0.1; the app's fixed host names reach
 * it through the JVM's standard proxy settings, which startOnce() sets. Every answer is computed
 * from one in-memory Store seeded from seed.json.
 */
public class StandInServer {

	/** A JSON API operation: POST /api/<Group>/<Name> with a JSON body. */
	public interface Api {
		JSONObject call(JSONObject request) throws Exception;
	}

	/** A DataRequest operation: decrypted form values and file parts in, plain XML out. */
	public interface DataOp {
		String call(Map<String, String> params, Map<String, byte[]> files) throws Exception;
	}

	/** The key literals that the app's DataRequest call sites encrypt with; the reply key is XmlUtils'. */
	static final String[] REQUEST_KEYS = { "DES_KEY_PLACEHOLDER", "YOUR_DES_KEY", "CHANGEME", "des_key_placeholder",
			"DES_KEY_", "YOUR_KEY", "des-key-placeholder", "PLACEHOLDER_DES_KEY", "telrania" };
	static final String REPLY_KEY = "YOUR_DES_KEY";

	private static StandInServer running;

	public final Store store;
	private final Map<String, Api> apis = new HashMap<String, Api>();
	private final Map<String, DataOp> dataOps = new HashMap<String, DataOp>();
	private HttpServer http;

	StandInServer(Store store) {
		this.store = store;
		CoreOps.register(this);
		AccountOps.register(this);
		MaterialOps.register(this);
		OrderOps.register(this);
		PhoneOps.register(this);
		WalletOps.register(this);
		TaskOps.register(this);
	}

	/**
	 * Starts the stand-in once (once per Robolectric sandbox, which loads its own copy of this class)
	 * and points the JVM's HTTP proxy at it.
	 */
	public static synchronized StandInServer startOnce() throws Exception {
		if (running == null) {
			running = new StandInServer(Store.seeded());
			running.start(0);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(running.port()));
		System.setProperty("http.nonProxyHosts", "");
		return running;
	}

	public void api(String name, Api api) {
		apis.put(name, api);
	}

	public void data(String method, DataOp op) {
		dataOps.put(method, op);
	}

	void start(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) {
				try {
					serve(exchange);
				} catch (Exception e) {
					e.printStackTrace();
					reply(exchange, 500, "text/plain", String.valueOf(e));
				}
			}
		});
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	private void serve(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		synchronized (store) {
			int upload = path.indexOf("/upload/");
			if (upload >= 0) {
				byte[] file = store.uploads.get(URLDecoder.decode(path.substring(upload + 8), "UTF-8"));
				if (file == null) {
					reply(exchange, 404, "text/plain", "no such file");
				} else {
					reply(exchange, 200, "application/octet-stream", file);
				}
			} else if (path.startsWith("/api/ResourceApi/Post")) {
				Map<String, String> params = new HashMap<String, String>();
				Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
				readForm(type, body, params, files);
				reply(exchange, 200, "application/json", CoreOps.saveResource(store, files).toString());
			} else if (path.startsWith("/api/")) {
				String name = path.substring(path.lastIndexOf('/') + 1);
				String text = new String(body, "UTF-8").trim();
				JSONObject request = text.length() == 0 ? new JSONObject() : new JSONObject(text);
				store.requests.put(name, request);
				Api api = apis.get(name);
				if (api == null) {
					reply(exchange, 404, "text/plain", "no operation " + name);
					return;
				}
				reply(exchange, 200, "application/json; charset=utf-8", api.call(request).toString());
			} else if (path.startsWith("/DataRequest/")) {
				Map<String, String> params = new HashMap<String, String>();
				Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
				readForm(type, body, params, files);
				decrypt(params);
				String method = params.containsKey("method") ? params.get("method") : "";
				store.requests.put(method, new JSONObject(params));
				DataOp op = dataOps.get(method);
				if (op == null) {
					reply(exchange, 404, "text/plain", "no method " + method);
					return;
				}
				reply(exchange, 200, "text/plain; charset=utf-8", DES.encrypt(op.call(params, files), REPLY_KEY));
			} else {
				reply(exchange, 404, "text/plain", "not found");
			}
		}
	}

	/** Decrypts every value with the one key literal under which all of them decrypt cleanly. */
	static void decrypt(Map<String, String> params) {
		for (String key : REQUEST_KEYS) {
			Map<String, String> plain = new HashMap<String, String>();
			for (Map.Entry<String, String> param : params.entrySet()) {
				String value = clean(param.getValue(), key);
				if (value == null) {
					break;
				}
				plain.put(param.getKey(), value);
			}
			if (plain.size() == params.size()) {
				params.putAll(plain);
				return;
			}
		}
		throw new IllegalArgumentException("no known key decrypts " + params.keySet());
	}

	private static String clean(String cipher, String key) {
		if (cipher.length() == 0) {
			return "";
		}
		try {
			String value = DES.decrypt(cipher, key);
			for (char c : value.toCharArray()) {
				if (c == '\uFFFD' || (c < ' ' && c != '\n' && c != '\r' && c != '\t')) {
					return null;
				}
			}
			return value;
		} catch (RuntimeException e) {
			return null;
		}
	}

	static void readForm(String type, byte[] body, Map<String, String> params, Map<String, byte[]> files)
			throws Exception {
		if (type != null && type.startsWith("multipart/form-data")) {
			byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).trim()).getBytes("ISO-8859-1");
			int start = indexOf(body, boundary, 0);
			while (start >= 0) {
				int headStart = start + boundary.length + 2;
				int next = indexOf(body, boundary, headStart);
				if (next < 0) {
					break;
				}
				int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), headStart);
				String head = new String(body, headStart, headEnd - headStart, "UTF-8");
				byte[] content = new byte[next - 2 - (headEnd + 4)];
				System.arraycopy(body, headEnd + 4, content, 0, content.length);
				String name = attribute(head, "name");
				if (attribute(head, "filename") != null) {
					files.put(name, content);
				} else {
					params.put(name, new String(content, "UTF-8"));
				}
				start = next;
			}
		} else {
			for (String pair : new String(body, "UTF-8").split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
	}

	private static String attribute(String head, String name) {
		int at = head.indexOf(" " + name + "=\"");
		if (at < 0) {
			at = head.indexOf(";" + name + "=\"");
		}
		if (at < 0) {
			return null;
		}
		int from = at + name.length() + 3;
		return head.substring(from, head.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int code, String type, String text) {
		try {
			reply(exchange, code, type, text.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void reply(HttpExchange exchange, int code, String type, byte[] data) {
		try {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
			OutputStream out = exchange.getResponseBody();
			out.write(data);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
