/*
 * Shows a web page from the "url" extra under the "title" extra, with JavaScript, file access and
 * built-in zoom controls enabled. Links open inside the WebView, and the back key steps through
 * its history before it leaves the page.
 */
package com.telrania.goodjob.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang3.StringUtils;

/**
 * 网页显示界面，extras：url 网址，title 标题
 */
public class UrlActivity extends Activity implements View.OnClickListener {
	private ImageButton top_back;
	private TextView top_title;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_url);
		top_back = (ImageButton) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		webView = (WebView) findViewById(R.id.url_webview);
		top_back.setOnClickListener(this);

		String title = getIntent().getStringExtra("title");
		String url = getIntent().getStringExtra("url");
		top_title.setText(title);
		WebSettings webSettings = webView.getSettings();
		// 设置支持javascript脚本
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		// 防止点击链接时调用系统浏览器
		webView.setWebViewClient(new WebViewClient());
		// A blank or missing URL leaves the WebView empty.
		if (!StringUtils.isBlank(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			// The top back button closes the page at once, without stepping back through the web
			// history.
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先回退网页
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		// With no web history left, the default handling runs and finishes the page.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Session reporting to the analytics agent, paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
