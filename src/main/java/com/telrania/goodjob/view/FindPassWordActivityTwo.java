/*
 * Handles the second step of password recovery: it takes a new password twice and checks it. It
 * then posts the password's MD5 hex digest, with the phone handed over in the "phone" extra, to
 * the reset endpoint. jsonSubmitBut runs the checks in a fixed order and toasts the first failure,
 * and onResponseResult handles both reply paths. On a sign of "1" the screen simply finishes,
 * while the top button and the back key open LoginActivity instead.
 */
package com.telrania.goodjob.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.LoginResult;
import com.telrania.goodjob.parser.LoginResultParser;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;
import com.telrania.goodjob.utils.PromptManager;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class FindPassWordActivityTwo extends FinalActivity {
	protected static final String TAG = FindPassWordActivityTwo.class
			.getSimpleName();
	/**
	 * submitButClick and topLogin are the click handlers named in these annotations; afinal calls
	 * them by name.
	 */
	@ViewInject(click = "submitButClick", id = R.id.submit_but)
	Button submit_but;
	@ViewInject(id = R.id.set_password)
	EditText set_password;
	@ViewInject(id = R.id.set_password2)
	EditText set_password2;
	@ViewInject(click = "topLogin", id = R.id.top_login)
	Button top_login;
	private HttpSubtask subtask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_password);
	}

	public void topLogin(View view) {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.right_up);
		this.finish();
	}

	public void submitButClick(View view) {
		jsonSubmitBut(view);
	}

	public void jsonSubmitBut(View view) {
		String password2 = set_password2.getText().toString().trim();
		String password = set_password.getText().toString().trim();
		if (StringUtils.isBlank(password)) {
			PromptManager.showToast(getApplicationContext(), "请输入密码");
		} else if (password.length() < 6) {
			PromptManager.showToast(getApplicationContext(), "密码不能小于6为数");
		} else if (password.length() > 20) {
			PromptManager.showToast(getApplicationContext(), "密码不能大于20为数");
		} else if (StringUtils.isBlank(password2)) {
			PromptManager.showToast(getApplicationContext(), "请输入确认密码");
		} else if (!password.equals(password2)) {
			PromptManager.showToast(getApplicationContext(), "两次密码不一致");
		} else {
			PromptManager.showProgressDialog(FindPassWordActivityTwo.this);
			// Only the MD5 hex digest is placed in the request; the plain text is not sent.
			password = DigestUtils.md5Hex(password);

			JSONObject parmas = new JSONObject();
			try {
				// Null if this screen was started without the "phone" extra; org.json's put then
				// drops the key, and the request is still sent.
				parmas.put("TelephoneNo", getIntent()
						.getStringExtra("phone"));
				parmas.put("Password", password);

			} catch (Exception e) {
				e.printStackTrace();
			}
			subtask = HttpRequest.getInstance().executePost(
					"http://api.jobs.example:8002/api/Business/ResetPassword", parmas,
					new HttpRequest.ResultListener() {
						@Override
						public void onRightResult(String result) {
							onResponseResult(result);
						}

						@Override
						public void onErrorResult(String result) {
							// Null is passed so the progress dialog opened before the request is
							// closed, then the error text is shown.
							onResponseResult(null);
							PromptManager.showToast(
									FindPassWordActivityTwo.this
											.getApplicationContext(), result);
						}

					});

		}
	}

	private void onResponseResult(String getResult) {
		PromptManager.closeProgressDialog();
		LoginResult loginResult = null;
		LoginResultParser loginResultParser = new LoginResultParser();
		try {
			// A parse failure shows the busy toast and leaves loginResult null, so nothing else is
			// shown.
			loginResult = (LoginResult) JSONUtils.consume(loginResultParser, getResult);
		} catch (Exception e) {
			PromptManager.showToast(FindPassWordActivityTwo.this, "网络繁忙");
		}
		if (loginResult != null) {
			if ("1".equals(loginResult.getSign())) {
				PromptManager.showToast(getApplicationContext(), "修改成功");
				// Success finishes without opening LoginActivity, unlike topLogin and the back
				// key.
				finish();
			} else {
				PromptManager.showToast(FindPassWordActivityTwo.this,
						loginResult.getMessage());
			}
		}

	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	// 返回键回到登录页
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always reopens LoginActivity and finishes this screen, returning false without
		// calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			this.finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_up);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
