/*
 * Registers a new account by phone number through three chained server calls. sendCode first asks
 * whether the number is still free, then sends an SMS holding a code from
 * RandomSecquenceCreator.getRandomCode(4); after a successful send the phone and code are kept in
 * registerPhone and check_code. startRegister accepts the form only when the current phone still
 * equals registerPhone and the typed code equals check_code, then posts the name, MD5-hashed
 * password, phone and optional recommend code. A Timer feeding the main-thread handler runs a
 * countdown on the send button.
 */
package com.telrania.goodjob.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.Result;
import com.telrania.goodjob.parser.ResultParser;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.utils.RandomSecquenceCreator;
import com.telrania.goodjob.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 注册界面
 * 
 */
@SuppressLint("HandlerLeak")
public class RegisterActivity extends FinalActivity{
	protected static final String TAG = RegisterActivity.class.getSimpleName();
	// 返回上一级界面
	@ViewInject(id = R.id.top_back, click = "goBack")
	ImageButton top_back;
	// 手机号
	@ViewInject(id = R.id.phone_edit)
	EditText phone_edit;
	// 用户名
	@ViewInject(id = R.id.username_edit)
	EditText username_edit;
	// 推荐码
	@ViewInject(id = R.id.invite_edit)
	EditText invite_edit;
	// 密码
	@ViewInject(id = R.id.password_edit)
	EditText password_edit;
	// 验证码
	@ViewInject(id = R.id.code_edit)
	EditText code_edit;
	// 获取验证码按钮
	@ViewInject(id = R.id.send_code_btn, click = "sendCode")
	Button send_code_btn;
	// 注册按钮
	@ViewInject(id = R.id.register_btn, click = "startRegister")
	Button register_btn;
	// 选择框
	@ViewInject(id = R.id.check, click = "checkBut")
	CheckBox check;
	// 文本
	@ViewInject(id = R.id.check_text, click = "checkText")
	TextView check_text;
	// 注册手机号
	private String registerPhone = "";
	// 验证码
	private String check_code = "";
	/**
	 * Created by startTime and cancelled by stopTime or a restart, so at most one countdown runs.
	 */
	private Timer timer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The @ViewInject fields and their click method names are bound by FinalActivity; goBack,
		// sendCode, startRegister, checkBut and checkText have no direct callers in this class.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
	}
	/**
	 * 返回上一级界面
	 * @param v
	 */
	public void goBack(View v){
		finish();
        overridePendingTransition(R.anim.right_in,
                R.anim.right_up);
	}
	/**
	 * 发送验证码
	 * @param v
	 */
	public void sendCode(View v){
		JsonSendCode();
	}
	
	/**
	 * 开始注册
	 * @param v
	 */
	public void startRegister(View v){
		jsonStartRegister();
	}
	
	/**
	 * 条款选择监听
	 * @param v
	 */
	public void checkBut(View v){
		// The register button is clickable only while the terms box is checked; before the first
		// click its state comes from the layout.
		register_btn.setClickable(check.isChecked());
	}
	
	/**
	 * 显示条款文本
	 * @param v
	 */
	public void checkText(View v){
		Intent intent = new Intent(RegisterActivity.this, TextActivity.class); 
		startActivity(intent);
		overridePendingTransition(R.anim.left_in,
                R.anim.left_up);
	}
	
	
	/**
	 * Seconds left on the send-code countdown; only stopTime resets it to 120.
	 */
	private int time = 120;
	/**
	 * Created on the main thread, so ticks posted from the Timer thread are handled there and may
	 * update the button.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				time--;
				// Example: from 120 the first tick shows 119 with the seconds label; the tick that
				// reaches 0 stops the countdown and makes the button clickable again.
				if (time == 0) {
					stopTime();
					send_code_btn.setClickable(true);
				} else {
					send_code_btn.setText(time + "秒");
				}
				break;
			}
		}

	};

	/**
	 * 停止倒数
	 */
	public void stopTime() {
		time = 120;
		send_code_btn.setText("获取验证码");
		if (timer != null)
			timer.cancel();

	}

	/**
	 * 开始倒数
	 */
	public void startTime() {
		// 已在倒数时先停止旧的计时器，避免重复计时
		if (timer != null)
			timer.cancel();
		// time is not reset here, so a restart keeps counting: if validation starts the timer at
		// 120 and the SMS reply arrives two ticks later, the new timer continues from 118.
		timer = new Timer();
		send_code_btn.setClickable(false);
		// First tick after one second, then every second, on the Timer's own thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}, 1000, 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		 MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFinish = true;
		// Back closes with the same slide animation as goBack and returns false; other keys get
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
	        overridePendingTransition(R.anim.right_in,
	                R.anim.right_up);
			isFinish = false;
		} else {
			isFinish = super.onKeyDown(keyCode, event);
		}
		return isFinish;
	}
	private HttpSubtask validateTask;
	// 获取验证码
	protected void JsonSendCode() {
		// A blank or badly formatted number stops here with a toast, and no request is sent.
		final String phone = phone_edit.getText().toString().trim();
		if (StringUtils.isBlank(phone)) {
			PromptManager.showToast(getApplicationContext(),"请输入注册手机号");
		} else if (!StringUtil.isMobileNO(phone)) {
			PromptManager.showToast(getApplicationContext(),"请输入正确格式的手机号");
		} else {
		// 封装请求参数
		JSONObject params = new JSONObject();
		try {
			params.put("TelephoneNo", phone);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.reportError(getApplicationContext(), e.toString());
		}
		String url = "http://api.example:8002/api/HaoHuoBusiness/ValidateTelephoneNo";
		validateTask = HttpRequest.getInstance().executePost(url,params, new HttpRequest.ResultListener() {
			@Override
			public void onRightResult(String result) {
				try {
					final Result mResult = (Result) JSONUtils.consume(new ResultParser(),result);
					if (null != mResult) {
						// Only sign "1" starts the countdown and the SMS request; any other sign
						// is treated as an existing number, a null parse shows the error dialog,
						// and any exception shows the busy toast.
						if (mResult.getSign().equals("1")) {
							startTime();
							JsonSendMsg(phone);
						} else {
							PromptManager.showToast(RegisterActivity.this, "该手机号已存在");
						}
					} else {
						PromptManager.showErrorDialog(RegisterActivity.this,getString(R.string.login_error));
					}
				} catch (Exception e) {
					PromptManager.showToast(RegisterActivity.this, "网络繁忙");
				}
			}

			@Override
			public void onErrorResult(String result) {
				PromptManager.showToast(getApplicationContext(), result);
			}
		});
		}
	}
	private HttpSubtask sendcodeTask;
	// 发送短信
	protected void JsonSendMsg(String phone) {
		JSONObject params = new JSONObject();
		// The code is made here and placed in the SMS text; it is stored in check_code only after
		// the server reports the send succeeded.
		final String reg_code = RandomSecquenceCreator.getRandomCode(4);
		try {
			params.put("SendAccount", getString(R.string.msg_name));
			params.put("SendPassword", getString(R.string.msg_pwd));
			String content = reg_code + "(好活注册手机验证码，请完成验证)，非本人操作，请忽略本短信。【好活】";
			params.put("TelePhoneNo", phone);
			params.put("Content", content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://api.example:8002/api/HaoHuoBusiness/SendMessage";
		sendcodeTask = HttpRequest.getInstance().executePost(url,params, new HttpRequest.ResultListener() {
			@Override
			public void onRightResult(String result) {
				PromptManager.closeProgressDialog();
				try {
					final Result mResult = (Result) JSONUtils.consume(new ResultParser(),result);
					if (null != mResult) {
						if (mResult.getSign().equals("1")) {
							PromptManager.showToast(RegisterActivity.this, "短信发送成功");
							// registerPhone is read from the field at reply time, not from the
							// phone argument, so an edit made while the request was pending is
							// what gets stored.
							registerPhone = phone_edit.getText().toString().trim();
							check_code = reg_code;
							startTime();
						} else {
							PromptManager.showToast(RegisterActivity.this, "短信发送失败");
							// Clearing the code makes a later registration stop at the send-failed
							// check.
							check_code = "";
						}
					} else {
						PromptManager.showErrorDialog(RegisterActivity.this,getString(R.string.login_error));
					}
				} catch (Exception e) {
					PromptManager.showToast(RegisterActivity.this, "网络繁忙");
				}
			}

			@Override
			public void onErrorResult(String result) {
				PromptManager.closeProgressDialog();
				PromptManager.showToastTest(getApplicationContext(), result);
			}
		});

	}
	
	private HttpSubtask registerTask;
	// 注册
	public void jsonStartRegister() {
		// Checks run in order, and the first one that fails shows its toast and sends nothing.
		String auth_code = code_edit.getText().toString().trim();
		String name = username_edit.getText().toString().trim();
		String phone = phone_edit.getText().toString().trim();
		String password = password_edit.getText().toString().trim();
		if (StringUtils.isBlank(phone)) {
			PromptManager.showToast(getApplicationContext(),"请输入注册手机号");
		} else if (!StringUtil.isMobileNO(phone)) {
			PromptManager.showToast(getApplicationContext(),"请输入正确格式的手机号");
		} else if (!phone.equals(registerPhone)) {
			PromptManager.showToast(RegisterActivity.this,"手机号信息已变更，请重新发送验证码或者输入刚发送验证码的手机");
		} else if ("".equals(auth_code)) {
			PromptManager.showToast(getApplicationContext(),"请输入验证码");
		} else if ("".equals(check_code)) {
			PromptManager.showToast(getApplicationContext(),"验证码发送失败，请重新发送");
		} else if (!check_code.equals(auth_code)) {
			PromptManager.showToast(getApplicationContext(),"验证码不正确");
		} else if (StringUtils.isBlank(name)) {
			PromptManager.showToast(RegisterActivity.this,"姓名不能为空");
		} else if (StringUtils.isBlank(password)) {
			PromptManager.showToast(RegisterActivity.this,"密码不能为空");
		} else if (password.length() < 6) {
			PromptManager.showToast(RegisterActivity.this,"密码不能少于6位数");
		} else {
			// Only the lowercase hex MD5 digest of the password is sent, and RecommendCode is
			// added only when the invite field is not empty after trimming.
			String pwd2 = DigestUtils.md5Hex(password);
			JSONObject params = new JSONObject();
			try {
				params.put("Name", name);
				params.put("Password", pwd2);
				params.put("TelephoneNo", registerPhone);
				if (!invite_edit.getText().toString().trim().equals("")) {
					params.put("RecommendCode", invite_edit.getText().toString().trim());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This progress dialog is closed in both callbacks before the reply is handled.
			PromptManager.showProgressDialog(RegisterActivity.this);
			String url = "http://api.example:8002/api/HaoHuoBusiness/Register";
			registerTask = HttpRequest.getInstance().executePost(url,params, new HttpRequest.ResultListener() {
						@Override
						public void onRightResult(String result) {
							PromptManager.closeProgressDialog();
							try {
								final Result mResult = (Result) JSONUtils.consume(new ResultParser(),result);
								if (null != mResult) {
									if (mResult.getSign().equals("1")) {
										PromptManager.showToast(RegisterActivity.this, "注册成功");
										// On success the screen closes with the back animation;
										// any other sign shows the server's message text.
										finish();
										overridePendingTransition(R.anim.right_in, R.anim.right_up);
									} else {
										PromptManager.showToast(RegisterActivity.this,mResult.getMessage().toString());
									}
								} else {
									PromptManager.showErrorDialog(RegisterActivity.this,getString(R.string.login_error));
								}
							} catch (Exception e) {
								PromptManager.showToast(RegisterActivity.this, "网络繁忙");
							}
						}
						@Override
						public void onErrorResult(String result) {
							PromptManager.closeProgressDialog();
							PromptManager.showToast(RegisterActivity.this,result);
						}
					});
		}
	}
	
}
