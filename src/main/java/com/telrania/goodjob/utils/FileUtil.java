package com.telrania.goodjob.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtil {
	private static final int MAX_SIDE = 1280;

	/**
	 * 在照片上写上文字并另存为JPEG
	 * 
	 * @param path
	 *            原照片路径
	 * @param label
	 *            要写的文字，可为空
	 * @return 新照片路径；原照片无法读取或保存失败时返回原路径（为null时返回""）
	 */
	public static String saveStringBitmap(String path, Context context, String label) {
		if (path == null) {
			return "";
		}
		Bitmap source = ImageUtils.decodeFileToCompress(path, MAX_SIDE, MAX_SIDE);
		if (source == null) {
			return path;
		}
		Bitmap bitmap = source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
		if (bitmap == null) {
			return path;
		}
		if (label != null && label.trim().length() > 0) {
			drawLabel(bitmap, label.trim());
		}

		File dir = context.getExternalFilesDir("photo");
		if (dir == null) {
			dir = new File(context.getFilesDir(), "photo");
		}
		if (!dir.exists() && !dir.mkdirs()) {
			return path;
		}
		File out = new File(dir, System.currentTimeMillis() + ".jpg");
		for (int i = 1; out.exists(); i++) {
			out = new File(dir, System.currentTimeMillis() + "_" + i + ".jpg");
		}
		OutputStream os = null;
		try {
			os = new FileOutputStream(out);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os)) {
				out.delete();
				return path;
			}
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
			out.delete();
			return path;
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
		return out.getAbsolutePath();
	}

	private static void drawLabel(Bitmap bitmap, String label) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float textSize = Math.max(12, Math.min(width, height) / 16f);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		float margin = textSize / 2;
		float textWidth = paint.measureText(label);

		// A dark band behind the text keeps it readable on a light photo.
		Paint band = new Paint();
		band.setColor(Color.argb(128, 0, 0, 0));
		Canvas canvas = new Canvas(bitmap);
		canvas.drawRect(0, height - textSize - margin * 2, Math.min(width, textWidth + margin * 2),
				height, band);
		paint.setColor(Color.WHITE);
		canvas.drawText(label, margin, height - margin - paint.descent(), paint);
	}
}
