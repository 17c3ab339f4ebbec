/*
 * Reads the default display's pixel height once, when constructed from an Activity, and returns
 * that stored value afterwards.
 */
package com.android.library.view;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸信息
 */
public class ScreenInfo {

	private int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		height = metric.heightPixels;
	}

	public int getHeight() {
		return height;
	}
}
