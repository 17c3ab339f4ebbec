package com.telrania.goodjob.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaImageUtils {

	/**
	 * 根据相册返回的Uri得到图片的文件路径
	 * 
	 * @return 文件路径；得不到时返回""
	 */
	public static String getImage(Uri uri, Context context) {
		if (uri == null) {
			return "";
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath() == null ? "" : uri.getPath();
		}
		if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			return "";
		}
		String path = queryData(uri, context);
		if (path != null && new File(path).isFile()) {
			return path;
		}
		// Documents and other providers give no readable DATA path: copy the picture instead.
		return copyToCache(uri, context);
	}

	private static String queryData(Uri uri, Context context) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	private static String copyToCache(Uri uri, Context context) {
		InputStream in = null;
		OutputStream out = null;
		File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return "";
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			return "";
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
