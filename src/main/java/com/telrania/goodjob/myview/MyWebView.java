package com.telrania.goodjob.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView used in layouts (order detail tabs, guide steps).
 */
public class MyWebView extends WebView {

	/**
	 * Only the XML constructor exists, so this view is inflated from a layout and cannot be built
	 * with a Context alone.
	 */
	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
