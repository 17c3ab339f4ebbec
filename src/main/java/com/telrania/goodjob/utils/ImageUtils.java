package com.telrania.goodjob.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.telrania.goodjob.manage.MiddleManager;

import java.io.FileInputStream;
import java.io.IOException;

public class ImageUtils {

	/**
	 * 按目标宽高采样读取图片，避免整图读入内存
	 * 
	 * @return 图片；文件不存在或无法解码时为null
	 */
	public static Bitmap decodeFileToCompress(String path, int w, int h) {
		if (path == null || path.length() == 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sampleSize = 1;
		if (w > 0 && h > 0) {
			while (options.outWidth / (sampleSize * 2) >= w
					&& options.outHeight / (sampleSize * 2) >= h) {
				sampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return decode(path, options);
	}

	// Reads through our own stream: BitmapFactory.decodeFile closes its stream through libcore,
	// which Robolectric cannot do on a JVM without --add-opens java.base/java.io.
	private static Bitmap decode(String path, BitmapFactory.Options options) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(path);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 全屏查看照片，点击照片关闭
	 */
	public static void imageWitch(String path, MiddleManager middle) {
		if (middle == null || middle.activity == null) {
			return;
		}
		Activity activity = middle.activity;
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		Bitmap bitmap = decodeFileToCompress(path, dm.widthPixels, dm.heightPixels);
		if (bitmap == null) {
			PromptManager.showToast(activity, "图片不存在");
			return;
		}
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageBitmap(bitmap);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(image);
		dialog.show();
	}
}
