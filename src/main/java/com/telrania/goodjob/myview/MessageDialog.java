/*
 * Shows a full-screen dialog with either plain text (title, time and body) or a web page, plus a
 * close button that can be locked behind a countdown. The second constructor stores a number of
 * seconds in the static readtime. intialize then starts a MyCount timer that relabels the button
 * every second and unlocks it at the end. While readtime is nonzero, onKeyDown does not pass the
 * back key on. Because readtime is static, every instance shares it. After construction, callers
 * pick a content mode with setContent or setWebContent, and may route the close button through
 * setButtonListener instead of a plain dismiss.
 */
package com.telrania.goodjob.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telrania.goodjob.R;

public class MessageDialog extends Dialog {

	
	/**
	 * When set, the close button calls this listener with which 0 and does not dismiss on its own,
	 * so the listener must dismiss if the dialog should close.
	 */
	DialogInterface.OnClickListener listener=null;
	
	Button button;
	Context mContext;
	ScrollView dialog_content_ll;
	WebView webView;
	/**
	 * Seconds left before closing is allowed; a nonzero value blocks the back key in onKeyDown.
	 */
	private static long readtime = 0;
	/**
	 * Uses the default dialog style and never locks the button; mContext stays null on this path.
	 */
	public MessageDialog(Context context) {
		super(context);
		intialize(context, false);
	}

	private MyCount mc;

	/**
	 * time is in seconds, so 10 gives a 10000 ms countdown ticking every 1000 ms; it only takes
	 * effect when usedbyviewdetail is true and time is not 0.
	 */
	public MessageDialog(Context context, boolean usedbyviewdetail, long time) {
		super(context, R.style.dialogStyle);
		readtime=time;
		mContext=context;
		intialize(context, usedbyviewdetail);
	}

	private void intialize(Context context, boolean usedbyviewdetail) {

		// The layout must be inflated before the findViewById calls below, which would otherwise
		// return null.
		setContentView(R.layout.show_message_dialog);

		android.view.WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		// MATCH_PARENT on both axes makes the dialog fill the screen.
		params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		params.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;

		getWindow().setAttributes(params);
		dialog_content_ll = (ScrollView) findViewById(R.id.scrollayout);
		webView = (WebView) findViewById(R.id.content);
		button = (Button) findViewById(R.id.close_dialog_btn);

		button.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onClick(MessageDialog.this, 0);
				}else {
					MessageDialog.this.dismiss();
				}
			}
		});
		// In locked mode the button stays disabled until MyCount.onFinish runs. Otherwise readtime
		// is reset to 0, so a value left by another instance cannot block back.
		if (usedbyviewdetail && readtime != 0) {
			if (mc == null) {
				mc = new MyCount(readtime * 1000, 1000);
			}
			mc.start();
			button.setEnabled(false);
		} else {
			button.setText("关闭");
			button.setEnabled(true);
			readtime = 0;
		}
	}

	/**
	 * Text mode shows the scroll view, hides the web view and fills the three text views; call it
	 * after construction.
	 */
	public void setContent(String title, String time, String content) {
		dialog_content_ll.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		TextView title_tv = (TextView) findViewById(R.id.dialog_title);
		TextView time_tv = (TextView) findViewById(R.id.dialog_time);
		TextView content_tv = (TextView) findViewById(R.id.dialog_content);
		title_tv.setText(title);
		time_tv.setText(time);
		content_tv.setText(content);
	}

	/**
	 * Web mode hides the scroll view, shows the web view, sets only the title and loads url.
	 */
	public void setWebContent(String title,String url){
		dialog_content_ll.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		TextView title_tv = (TextView) findViewById(R.id.dialog_title);
		title_tv.setText(title);
		showWebView(url);
	}
	
	private void showWebView(String url){
		WebSettings webSettings = webView.getSettings();
		// 设置支持javascript脚本
		webSettings.setJavaScriptEnabled(true);
		// 允许访问文件
		webSettings.setAllowFileAccess(true);
		// 设置显示缩放按钮
		webSettings.setBuiltInZoomControls(true);
		// 加载url
		webView.loadUrl(url);
		// 防止点击链接时调用系统浏览器
		webView.setWebViewClient(new WebViewClient());
	}
	
	public void setButtonListener(DialogInterface.OnClickListener listener){
		this.listener=listener;
	}
	
	
	/**
	 * Each tick updates the button label and readtime; onFinish re-enables the button and clears
	 * readtime so back works again.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			readtime = 0;
			button.setEnabled(true);
			button.setText("关闭");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			button.setEnabled(false);
			// The label shows whole seconds left, so 9400 ms remaining displays 9.
			button.setText("距离关闭(" + millisUntilFinished / 1000 + ")s");
			// Keeps readtime as whole seconds left, which onKeyDown reads to block back; onFinish
			// sets it to 0.
			readtime = (int) millisUntilFinished/1000;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While readtime is nonzero, back returns false without calling super, so the dialog is
		// not cancelled; other keys, and back after the countdown, get the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(readtime!=0)
				return false;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	
}
