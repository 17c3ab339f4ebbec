// Stand-in for the afinal library's FinalBitmap: shows the loading image at once, then
// loads the picture over HTTP (HttpURLConnection) on a worker thread and sets it on the
// main thread (an ImageView's image, any other View's background). A failed load
// leaves the loading image in place.
package net.tsz.afinal;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class FinalBitmap {
	private static final int TIMEOUT = 30000;

	private static final ExecutorService WORKERS = Executors
			.newFixedThreadPool(3, new ThreadFactory() {
				private int count;

				@Override
				public synchronized Thread newThread(Runnable r) {
					Thread t = new Thread(r, "FinalBitmap-" + (++count));
					t.setDaemon(true);
					return t;
				}
			});

	// the url each view last asked for, so a late answer for an older url is dropped;
	// touched on the main thread only
	private static final Map<View, String> REQUESTED = new WeakHashMap<View, String>();

	private final Context context;

	private FinalBitmap(Context context) {
		this.context = context.getApplicationContext() != null ? context
				.getApplicationContext() : context;
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public void display(View view, String url) {
		display(view, url, null);
	}

	public void display(final View view, final String url, Bitmap loadingBitmap) {
		if (view == null) {
			return;
		}
		if (loadingBitmap != null) {
			show(view, loadingBitmap);
		}
		REQUESTED.put(view, url);
		if (url == null || url.length() == 0) {
			return;
		}
		WORKERS.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(REQUESTED.get(view))) {
							show(view, bitmap);
						}
					}
				});
			}
		});
	}

	private void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	private static Bitmap load(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				return null;
			}
			in = conn.getInputStream();
			byte[] data = FinalHttp.readAll(in);
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
