package com.telrania.goodjob.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.commons.lang3.StringUtils;

/**
 * 异步加载网络图片：先显示默认图片，后台线程下载，主线程显示；下载失败保留默认图片
 */
public class AsyncImageLoader {
	private static final int TIMEOUT = 15000;

	private static final ExecutorService WORKERS = Executors.newFixedThreadPool(2, new ThreadFactory() {
		private int count;

		@Override
		public synchronized Thread newThread(Runnable r) {
			Thread t = new Thread(r, "AsyncImageLoader-" + (++count));
			t.setDaemon(true);
			return t;
		}
	});

	/** 图片最大宽高（屏幕大小），大图按比例缩小 */
	private int maxWidth;
	private int maxHeight;
	/** 默认图片 */
	private int defaultResId;
	/** 已下载的图片，只在主线程读写 */
	private SoftMap<String, Bitmap> cache = new SoftMap<String, Bitmap>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public AsyncImageLoader(Context context, int screenW, int screenH, int defaultResId) {
		this.maxWidth = screenW;
		this.maxHeight = screenH;
		this.defaultResId = defaultResId;
	}

	/**
	 * 把url的图片显示到imageView上
	 */
	public void loadImage(final ImageView imageView, final String url) {
		imageView.setTag(url);
		Bitmap cached = url == null ? null : cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(defaultResId);
		// 占位地址（如"http://"、"http://null"）不去下载
		String host = url == null ? null : Uri.parse(url).getHost();
		if (StringUtils.isBlank(host) || "null".equals(host) || url.endsWith("/null")) {
			return;
		}
		WORKERS.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							cache.put(url, bitmap);
						}
						// 控件已换成别的地址时不再显示
						if (!url.equals(imageView.getTag())) {
							return;
						}
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else {
							imageView.setImageResource(defaultResId);
						}
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			in.close();
			byte[] data = bytes.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			while (maxWidth > 0 && maxHeight > 0
					&& (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight)) {
				sample *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
