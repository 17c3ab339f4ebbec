package com.telrania.goodjob.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;

public class FileSizeUtil {

	/**
	 * 获取文件大小（字节）
	 */
	public static long getFileSize(File file) throws Exception {
		if (file == null || !file.isFile()) {
			throw new FileNotFoundException(file == null ? "null" : file.getPath());
		}
		return file.length();
	}

	/**
	 * 转换文件大小为 B/KB/MB/GB 文本
	 */
	public static String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			return df.format((double) size / 1024) + "KB";
		} else if (size < 1073741824) {
			return df.format((double) size / 1048576) + "MB";
		} else {
			return df.format((double) size / 1073741824) + "GB";
		}
	}
}
