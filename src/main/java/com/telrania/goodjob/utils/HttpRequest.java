package com.telrania.goodjob.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求入口：每个请求在后台线程执行，结果回到主线程
 */
public class HttpRequest {
	private static HttpRequest instance;

	public interface ResultListener {
		void onRightResult(String result);

		void onErrorResult(String errorMsg);
	}

	private HttpRequest() {
	}

	public static synchronized HttpRequest getInstance() {
		if (instance == null) {
			instance = new HttpRequest();
		}
		return instance;
	}

	public HttpSubtask executePost(String url, JSONObject params, ResultListener listener) {
		return start(new HttpSubtask(HttpSubtask.TYPE_POST, url, params, listener));
	}

	public HttpSubtask execute_get(String url, ResultListener listener) {
		return start(new HttpSubtask(HttpSubtask.TYPE_GET, url, null, listener));
	}

	public HttpSubtask uploadFile(String url, Map<String, String> fields, File file, ResultListener listener) {
		return start(new HttpSubtask(url, fields, file, listener));
	}

	private HttpSubtask start(HttpSubtask task) {
		task.mHandler = new Handler(Looper.getMainLooper());
		new Thread(task.runnable).start();
		return task;
	}
}
