/*
 * Shows one message in the middle area: on each resume it either loads the bundle's webUrl in a
 * WebView or shows the bundle's content text, then posts the stored user id and the message id to
 * the server to record the reading. When the server answers with sign "1", the MessageCount kept
 * in the "config" preferences is lowered by one and the title bar count is refreshed through
 * TitleManager. onResume relies on the two views that init looks up. checkURL is a separate static
 * probe that reports whether an address answers with HTTP 200.
 */
package com.telrania.goodjob.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.Message;
import com.telrania.goodjob.manage.MiddleManager;
import com.telrania.goodjob.manage.TitleManager;
import com.telrania.goodjob.parser.MessageParser;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class MessageDetail extends BaseUI {
	private TitleManager manager;
	private WebView webView;
	private TextView msg_content;
	public MessageDetail(Activity context) {
		super(context);
	}

	@Override
	public void init() {
		manager = TitleManager.getInstance();
		showInMiddle = (LinearLayout) View.inflate(context,
				R.layout.message_detail_layout, null);
		webView=(WebView)findViewById(R.id.content);
		msg_content=(TextView)findViewById(R.id.msg_content);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A non-null, non-empty webUrl selects the web page; otherwise the plain content text is
		// shown, so exactly one of the two views is visible afterwards.
		if(bundle.getString("webUrl")!=null&&!"".equals(bundle.getString("webUrl"))){
			msg_content.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			showWebView(bundle.getString("webUrl"));
		}else{
			msg_content.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			msg_content.setText(bundle.getString("content"));
		}
		// Runs on every resume whichever view was chosen, so coming back to this screen posts the
		// read-state request again.
		updateJsonMessageState();
	}
	private void showWebView(String url) {
		// JavaScript, file access and built-in zoom are turned on; the plain WebViewClient keeps
		// followed links inside this WebView rather than handing them to an external browser.
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient()); 
	}
	

	@Override
	public void setListener() {

	}

	@Override
	public int getID() {
		return 31;
	}
	@Override
	public void onPause() {
		MiddleManager.getInstance().clearNew(MessageDetail.class);
	}
	private HttpSubtask updateMsgStateTask;
	/**
	 * An empty userId is sent when none is stored; the post is asynchronous and only a successful,
	 * parsable reply with sign "1" changes anything.
	 */
	private void updateJsonMessageState() { 
		final SharedPreferences sp = context.getSharedPreferences("config",
				Activity.MODE_PRIVATE);
		// 用户id
		String userId = sp.getString("userId", "");
		JSONObject params = new JSONObject();
		try {
			params.put("UserID", userId);
			params.put("MessageID",bundle.getString("msgId"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://api.example:8002/api/HaoHuoBusiness/UpdateAppMessageStateAndReadingTimesCount";
		updateMsgStateTask = HttpRequest.getInstance().executePost(url,
				params, new HttpRequest.ResultListener() {

					@Override
					public void onRightResult(String result) {
						try {
							final Message message = (Message) JSONUtils.consume(new MessageParser(),
									result);
							if (null != message) {
								// Example: a stored MessageCount of 5 is written back as 4 and the
								// title bar is updated with 4; parse errors are caught and only
								// printed.
								if ("1".equals(message.getSign())) {
									SharedPreferences.Editor edit = sp.edit();
									int count=sp.getInt("MessageCount", 0);
									edit.putInt("MessageCount", count-1);	
									edit.commit();
									manager.updateCount(count-1);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onErrorResult(String result) {

					}
				});
	}
     /**
      * Returns true only for response code 200; any other code, a malformed address or an I/O
      * failure gives false, and the connection is made on the calling thread.
      */
     public static boolean checkURL(String server) {
	        URL url = null;
	        boolean value = false;
	 
	        try {
	            url = new URL(server);
	            //到这一步，URL没有异常。下面检查地址是否可用
	 
	            HttpURLConnection openConnection = (HttpURLConnection) url.openConnection();
	 
	            int responseCode = openConnection.getResponseCode();
	 
	            if (responseCode != 200) {
	                value = false;
	            } else {
	                value = true;
	            }
	 
	        } catch (MalformedURLException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	 
	        return value;
	    }

}
