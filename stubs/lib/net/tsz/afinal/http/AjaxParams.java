// Stand-in for the afinal library's AjaxParams: the text and file fields of one
// FinalHttp request, kept in the order they were put.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
	private final LinkedHashMap<String, String> textParams = new LinkedHashMap<String, String>();
	private final LinkedHashMap<String, File> fileParams = new LinkedHashMap<String, File>();

	public AjaxParams() {
	}

	public void put(String key, String value) {
		if (key != null && value != null) {
			textParams.put(key, value);
		}
	}

	/**
	 * Unlike afinal, whose put opens a FileInputStream on the file and keeps that stream, this
	 * stub only checks isFile and keeps the File object itself.
	 */
	public void put(String key, File file) throws FileNotFoundException {
		if (file == null || !file.isFile()) {
			throw new FileNotFoundException(file == null ? "null" : file.getPath());
		}
		if (key != null) {
			fileParams.put(key, file);
		}
	}

	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : textParams.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
		}
		return sb.toString();
	}

	// read by FinalHttp to build the request body
	public Map<String, String> getTextParams() {
		return Collections.unmodifiableMap(textParams);
	}

	public Map<String, File> getFileParams() {
		return Collections.unmodifiableMap(fileParams);
	}

	public boolean hasFiles() {
		return !fileParams.isEmpty();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
