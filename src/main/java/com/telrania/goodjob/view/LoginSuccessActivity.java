/*
 * Shows a full-screen splash after login. It requests a pushed image for the stored userId and
 * uses the first returned image as the background, falling back to a bundled drawable. After
 * SPLASH milliseconds it opens MainActivity and finishes. The timer starts only once the reply or
 * error has been handled, and onDestroy cancels both the request and the pending navigation.
 */
package com.telrania.goodjob.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.ImageData;
import com.telrania.goodjob.parser.ImageDataParser;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class LoginSuccessActivity extends ActionBarActivity {
	/**
	 * 延迟3秒
	 */
	private static final int SPLASH = 3000; 
	private String userId;
	private RelativeLayout background_src; 
	private HttpSubtask subtask; 
	private SharedPreferences sp;
	private Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		userId=sp.getString("userId", "");
		setContentView(R.layout.login_success);
		background_src = (RelativeLayout)findViewById(R.id.success_layout);
		jsonGetNetImg();
	}

	/**
	 * Runs after the splash delay; finishing keeps this screen out of the back stack.
	 */
	private class LoadMainTabTask implements Runnable  {
		public void run() {
			Intent intent = new Intent();
			intent.setClass(LoginSuccessActivity.this, MainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_up);
			LoginSuccessActivity.this.finish();
		}
	}
	private void jsonGetNetImg() {
		JSONObject json=new JSONObject();
		try {
			// A blank or non-numeric userId makes parseInt throw before either key is added. The
			// exception is only logged, so the request goes out with an empty body.
			json.put("UserID", Integer.parseInt(userId));
			json.put("ImageRequestType", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		subtask=HttpRequest.getInstance().executePost("http://api.server.example:8002/api/AppBusiness/GetPushImage", json, new HttpRequest.ResultListener() {
			
			@Override
			public void onRightResult(String result) {
				onResponseResult(result);
			}
			
			@Override
			public void onErrorResult(String errorMsg) {
				// Errors also go through onResponseResult, so the fallback background is set and
				// the timer still starts.
				onResponseResult(null);
			}
		});
	}
	private void onResponseResult(String result) {
		ImageDataParser parser=new ImageDataParser();
		ImageData imageData=null;
		try {
			imageData=(ImageData) JSONUtils.consume(parser, result);
		} catch (Exception e) {
			background_src.setBackground(getResources().getDrawable(R.drawable.guide05));
		}
		if(imageData!=null){
			// The server image is used only when the sign is "1" and the first list entry has a
			// non-null image path, which is appended to the server's upload directory. Every other
			// case shows guide05.
			if((imageData.getDataList()!=null)&&(imageData.getDataList().size()>0)&&(imageData.getDataList().get(0).getImageUri()!=null)
					&&("1".equals(imageData.getResponse().getSign()))){
				FinalBitmap fb = FinalBitmap.create(this);
				fb.display(background_src, "http://api.server.example:8002/upload/"+imageData.getDataList().get(0).getImageUri());
			}
			else{
				background_src.setBackground(getResources().getDrawable(R.drawable.guide05));
			}
		}
		else{
			background_src.setBackground(getResources().getDrawable(R.drawable.guide05));
		}
		
		// The delay is scheduled on every path, so MainActivity opens even when the image request
		// fails.
		mHandler=new Handler();
		mHandler.postDelayed(new LoadMainTabTask(),SPLASH);
	}

	@Override
	protected void onDestroy() {
		// Cancelling the request and clearing the handler stop a late reply, or the delayed task,
		// from opening MainActivity after this screen is gone.
		if (subtask != null) {
			subtask.cancle();
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
}
