/*
 * Starts any AsyncTask with no arguments by calling its plain execute method.
 */
package com.brarivo.android.zxing.common;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

/**
 * 简单的工具
 */
public class Runnable {
	
	@SuppressLint("NewApi")
	public static void execAsync(AsyncTask<?, ?, ?> task){
		task.execute();
	}
}
