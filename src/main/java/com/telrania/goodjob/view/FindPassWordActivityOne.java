/*
 * Handles the first step of password recovery: it checks a phone number, texts it a verification
 * code, and lets the user continue once the code is typed back. findSend validates the number
 * locally, and JsonSendCode asks the server whether it is registered. Only then does JsonSendMsg
 * generate a four-character code and send it by SMS. The code and the phone it went to are stored
 * in check_code and registerPhone only after the SMS request succeeds. findbut compares against
 * both on the device and passes the phone to FindPassWordActivityTwo, while a background Timer
 * posts ticks to handler, which runs the resend countdown on the main thread.
 */
package com.telrania.goodjob.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class FindPassWordActivityOne extends FinalActivity {
	private static final String TAG = FindPassWordActivityOne.class
			.getSimpleName();
	/**
	 * The afinal ViewInject annotations bind each field by id, and a click value names the public
	 * method below that receives clicks, so renaming those methods breaks the binding.
	 */
	@ViewInject(id = R.id.find_check)
	EditText find_check;
	@ViewInject(click = "findbut", id = R.id.find_but)
	Button find_but;
	@ViewInject(click = "findSend", id = R.id.find_send_but)
	Button find_send_but;
	@ViewInject(click = "topLogin", id = R.id.top_login)
	Button top_login;
	@ViewInject(id = R.id.find_phone)
	EditText find_phone;
	private HttpSubtask validateTask;
	private HttpSubtask sendcodeTask;
	private String check_code = "";
	/**
	 * Seconds left in the resend countdown; handler restores it to 120 when it reaches zero.
	 */
	private int count = 120;
	private Timer timer;
	private String registerPhone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password);
	}

	public void topLogin(View view) {
		overridePendingTransition(R.anim.right_in, R.anim.right_up);
		this.finish();
	}

	public void findbut(View view) {
		String code = find_check.getText().toString().trim();
		String phone = find_phone.getText().toString().trim();
		if (StringUtils.isBlank(code)) {
			PromptManager.showToast(this.getApplicationContext(), "请输入验证码");
		} else if (!phone.equals(registerPhone)) {
			PromptManager.showToast(FindPassWordActivityOne.this,
					"手机号信息已变更，请重新发送验证码或者输入刚发送验证码的手机");
		} else if (code.equals(check_code)) {
			Intent intent = new Intent(FindPassWordActivityOne.this,
					FindPassWordActivityTwo.class);
			intent.putExtra("phone", phone);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.left_up);
		} else {
			PromptManager.showToast(this.getApplicationContext(), "验证码不正确");
		}
	}

	public void findSend(View view) {
		String phone = find_phone.getText().toString().trim();
		if (StringUtils.isBlank(phone)) {
			PromptManager.showToast(this.getApplicationContext(), "请输入注册手机号");
		} else if (!StringUtil.isPhone(phone)) {
			PromptManager.showToast(this.getApplicationContext(), "请输入正确格式的手机号");
		} else {
			JsonSendCode(phone);
		}
	}

	protected void JsonSendMsg(String phone) { // 生成验证码并发送短信
		JSONObject params = new JSONObject();
		// The code is kept in a final local and copied into the field only on a successful reply,
		// so a failed send leaves the previously expected code in force.
		final String check_code = RandomSecquenceCreator.getRandomCode(4);
		try {
			// The SMS gateway account and password come from string resources, and the message
			// text embeds the generated code.
			params.put("SendAccount", this.getString(R.string.msg_name));
			params.put("SendPassword", this.getString(R.string.msg_pwd));
			String content = check_code
					+ "(快聘注册手机验证码，请完成验证)，非本人操作，请忽略本短信。【快聘】";
			params.put("TelePhoneNo", phone);
			params.put("Content", content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		PromptManager.showProgressDialog(FindPassWordActivityOne.this);

		sendcodeTask = HttpRequest.getInstance().executePost(
				"http://api.jobs.example:8002/api/Business/SendMessage", params,
				new HttpRequest.ResultListener() {
					@Override
					public void onRightResult(String result) {
						PromptManager.closeProgressDialog();
						try {
							ResultParser resultParser = new ResultParser();
							Result data = (Result) JSONUtils
									.consume(resultParser, result);
							if (data != null) {
								PromptManager.showToast(
										FindPassWordActivityOne.this,
										"短信发送成功");
								// Reads the phone field again when the reply arrives rather than
								// using the phone argument, so whatever the field holds at that
								// moment becomes registerPhone.
								registerPhone = find_phone.getText().toString()
										.trim();
								FindPassWordActivityOne.this.check_code = check_code;
								find_send_but.setClickable(false);
								find_send_but.setText(count + "后获取");
								timer = new Timer();
								// Ticks every second after a one-second delay; Timer runs on its
								// own thread, so the label is changed through handler instead of
								// directly.
								timer.schedule(new TimerTask() {
									public void run() {
										Message msg = new Message();
										msg.what = 1;
										handler.sendMessage(msg);
									}
								}, 1000, 1000);
							} else {
								PromptManager.showErrorDialog(
										FindPassWordActivityOne.this,
										getString(R.string.login_error));
							}
						} catch (Exception e) {
							PromptManager
									.showToast(FindPassWordActivityOne.this,
											"网络繁忙");
						}
					}

					@Override
					public void onErrorResult(String result) {
						PromptManager.closeProgressDialog();
						PromptManager.showToast(
								FindPassWordActivityOne.this
										.getApplicationContext(), result);
					}

				});

	}

	protected void JsonSendCode(final String phone) {
		JSONObject params = new JSONObject();
		try {
			params.put("TelephoneNo", phone);
		} catch (Exception e) {
			e.printStackTrace();
		}
		PromptManager.showProgressDialog(this);
		validateTask = HttpRequest
				.getInstance()
				.executePost(
						"http://api.jobs.example:8002/api/Business/ValidateTelephoneNo",
						params, new HttpRequest.ResultListener() {
							@Override
							public void onRightResult(String result) {
								PromptManager.closeProgressDialog();
								try {
									ResultParser resultParser = new ResultParser();
									Result data = (Result) JSONUtils
											.consume(resultParser, result);
									if (data != null) {
										// Sign "1" from this endpoint means the number is
										// unregistered, so no SMS is sent; any other sign goes on
										// to JsonSendMsg.
										if (data.getSign().equals("1")) {
											PromptManager
													.showToast(
															FindPassWordActivityOne.this,
															"该手机号还未注册");
										} else {
											JsonSendMsg(phone);
										}
									} else {
										PromptManager
												.showErrorDialog(
														FindPassWordActivityOne.this,
														getString(R.string.login_error));
									}
								} catch (Exception e) {
									PromptManager.showErrorDialog(
											FindPassWordActivityOne.this,
											e.toString());
								}
							}

							@Override
							public void onErrorResult(String result) {
								PromptManager.closeProgressDialog();
								PromptManager.showToast(
										getApplicationContext(), result);
							}

						});

	}

	/**
	 * Created with the activity on the main thread, so its messages run there. Each message 1
	 * steps the countdown: starting from 120, the first tick shows 119 and the 120th shows 0. The
	 * 121st restores the label, re-enables the button and cancels the timer.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (count <= 0) {
					count = 120;
					find_send_but.setText("获取验证码");
					find_send_but.setClickable(true);
					timer.cancel();
				} else {
					count--;
					find_send_but.setText(count + "后获取");
				}
			}
		};
	};

	protected void onResume() {
		super.onResume();
		// Reports the session start to MobclickAgent analytics; onPause reports its end.
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	// 返回键关闭页面并播放退出动画
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the same slide-out animation as topLogin and returns false without
		// calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_up);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
