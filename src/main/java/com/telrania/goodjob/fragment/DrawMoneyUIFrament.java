/*
 * Drives a withdrawal screen: on each resume it reads the stored user id and the available
 * balance, then asks the server whether the account still needs binding before it loads the
 * minimum withdrawal amount. These two requests run in sequence, because the limit request is made
 * only from the binding check's callback when the reply's sign is not "1". A submit tap checks the
 * amount against its format, the balance, the server minimum and a fixed ceiling, then posts the
 * amount with an MD5-hashed password. A successful withdrawal and both binding-dialog buttons
 * switch MiddleManager to WalletFragment and call clearNew for this class.
 */
package com.telrania.goodjob.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.Account;
import com.telrania.goodjob.bean.Result;
import com.telrania.goodjob.manage.MiddleManager;
import com.telrania.goodjob.parser.AccountParser;
import com.telrania.goodjob.parser.ResultParser;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.view.BaseUI;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class DrawMoneyUIFrament extends BaseUI {
	private static final String TAG = DrawMoneyUIFrament.class.getSimpleName();
	private EditText draw_money;
	private EditText draw_password;
	private Button draw_submit;
	private String userId;
	private SharedPreferences sp;
	private HttpSubtask subtask;
	/**
	 * Available balance, reloaded from bundle on every resume and shown in the amount hint; any
	 * requested amount larger than it is rejected.
	 */
	private float totle;
	private TextView draw_msg1; // 最小提款金额
	/**
	 * Minimum withdrawal kept as text; it stays "200" until the limit request succeeds with sign
	 * "1", and it is parsed with Float.valueOf during validation.
	 */
	private String minMoney = "200";
	private HttpSubtask vaildTask;
	private HttpSubtask getMoneyTask;

	public DrawMoneyUIFrament(Activity context) {
		super(context);
	}

	@Override
	public void init() {
		showInMiddle = (LinearLayout) View.inflate(context, R.layout.draw_money_fragment, null);
		draw_money = (EditText) findViewById(R.id.draw_money);
		draw_password = (EditText) findViewById(R.id.draw_password);
		draw_submit = (Button) findViewById(R.id.draw_submit);
		draw_msg1 = (TextView) findViewById(R.id.draw_msg1);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DrawMoneyUIFrament");
		MobclickAgent.onResume(context);
		// User id and balance are reloaded on each resume, so the checks below use the values
		// stored at that moment.
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		userId = sp.getString("userId", "");
		totle = bundle.getFloat("totle");
		// Starts the request chain; the hint below is set right away, before any reply arrives.
		isJsonOpenId();
		draw_money.setHint("当前可取金额" + totle + "(元)");
	}

	/** 验证是否已经绑定微信账号 */
	private void isJsonOpenId() {
		JSONObject parmas = new JSONObject();
		try {
			// If userId is empty or not numeric, Integer.valueOf throws, the catch prints it, and
			// the request goes out without UserID.
			parmas.put("UserID", Integer.valueOf(userId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This dialog is closed in onOpenIdResponseResult; onDrawResponseResult closes it again
		// without a new one having been shown.
		PromptManager.showProgressDialog(context);
		vaildTask = HttpRequest.getInstance().executePost(
				"http://api.example:8002/api/Business/ValidateOpenIDNotExist", parmas,
				new HttpRequest.ResultListener() {
					@Override
					public void onRightResult(String content) {
						onOpenIdResponseResult(content);
					}

					@Override
					public void onErrorResult(String content) {
						// Failures reuse the normal handler with null so the progress dialog is
						// closed, then the server text is shown.
						onOpenIdResponseResult(null);
						PromptManager.showToast(context, content);
					}
				});
	}

	/**
	 * 验证是否绑定
	 */
	private void onOpenIdResponseResult(String response) {
		PromptManager.closeProgressDialog();
		Result result = null;
		ResultParser parser = new ResultParser();
		try {
			result = (Result) JSONUtils.consume(parser, response);
		} catch (Exception e) {
			PromptManager.showToast(context, "网络繁忙");
		}
		// A null result ends the chain here: neither the binding prompt nor the limit request
		// happens, and minMoney keeps its current value.
		if (result != null) {
			// sign为1说明没有绑定微信账号，提示去绑定
			if ("1".equals(result.getSign())) {
				PromptManager.closeProgressDialog();
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// Not cancelable, so the user must pick one of the two buttons, and both leave
				// this screen.
				builder.setCancelable(false);
				builder.setIcon(R.drawable.window_icon);
				builder.setTitle(R.string.app_name)
						.setMessage("您需要关注微信账号示例服务，点击菜单栏绑定账号，输入相关信息后即可提款！")
						.setPositiveButton
						// 设置确定按钮
						("去绑定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent;
								try {
									intent = new Intent();
									// Explicit component for another installed app's launcher
									// activity, started in a new task from MiddleManager's
									// activity.
									ComponentName cmp = new ComponentName("com.tencent.mm",
											"com.tencent.mm.ui.LauncherUI");
									intent.setAction(Intent.ACTION_MAIN);
									intent.addCategory(Intent.CATEGORY_LAUNCHER);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setComponent(cmp);
									MiddleManager.getInstance().activity.startActivity(intent);
								} catch (Exception e) {
									PromptManager.showToast(context, "网络繁忙");
								}
								MiddleManager.getInstance().changeUI(WalletFragment.class);
								MiddleManager.getInstance().clearNew(DrawMoneyUIFrament.class);
							}

						})
						.setNegativeButton
						// 设置取消按钮
						("不绑定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								MiddleManager.getInstance().changeUI(WalletFragment.class);
								MiddleManager.getInstance().clearNew(DrawMoneyUIFrament.class);
							}
						}).show();

			} else {
				// For this endpoint, a sign other than "1" counts as already bound and lets the
				// limit query proceed.
				jsonGetDrawMoeny();
			}
		}

	}

	/** 查询最小提款金额 */
	private void jsonGetDrawMoeny() {
		JSONObject parmas = new JSONObject();
		try {
			parmas.put("UserID", Integer.parseInt(userId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		subtask = HttpRequest.getInstance().executePost(
				"http://api.example:8002/api/Business/GetMoneyLimitInterval", parmas,
				new HttpRequest.ResultListener() {
					@Override
					public void onRightResult(String content) {
						onDrawResponseResult(content);
					}

					@Override
					public void onErrorResult(String content) {
						onDrawResponseResult(null);
						PromptManager.showToast(context, content);
					}
				});
	}

	/**
	 * 查询最小金额
	 */
	private void onDrawResponseResult(String response) {
		PromptManager.closeProgressDialog();
		Account result = null;
		try {
			result = (Account) JSONUtils.consume(new AccountParser(), response);
		} catch (Exception e) {
			PromptManager.showToast(context, "网络繁忙");
		}
		if (result != null) {
			// Here sign "1" means success, the opposite sense from the binding check.
			if ("1".equals(result.getSign())) {
				// Example: a reply money of "100" replaces the default, the label reads
				// 最小提款金额￥100元, and amounts under 100 are then refused.
				minMoney = result.getMoney();
				draw_msg1.setText("2、最小提款金额￥" + minMoney + "元；");
				draw_msg1.setVisibility(View.VISIBLE);
			} else {
				PromptManager.showToastTest(context, result.getMessage());
			}
		}
	}

	@Override
	public void setListener() {
		draw_submit.setOnClickListener(this);
	}

	@Override
	public int getID() {
		return 16;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.draw_submit:
				String money = draw_money.getText().toString().trim();
				String password = draw_password.getText().toString().trim();
				// Checks run in this order and stop at the first failure. Example: balance 150,
				// minimum "200", input "180" passes the format check but fails the balance check,
				// so the balance message appears rather than the minimum one.
				if (StringUtils.isBlank(money)) {
					PromptManager.showToastTest(context, "请输入提现申请金额");
				} else if (StringUtils.isBlank(password)) {
					PromptManager.showToastTest(context, "请输入您登录密码");
				} else if (!money.matches("\\d+\\.?\\d*|\\.\\d+")) {
					PromptManager.showToastTest(context, "请输入正确的取款金额");
				} else if (totle < Float.valueOf(money)) {
					PromptManager.showToastTest(context, "您当前余额不足");
				} else if (Float.valueOf(money) < 0) {
					PromptManager.showToastTest(context, "请输入正确的取款金额");
				} else if (Float.valueOf(money) < Float.valueOf(minMoney)) {
					PromptManager.showToastTest(context, "最小提现申请金额不能小于" + minMoney + "元");
				} else if (Float.valueOf(money) > 10000) {
					PromptManager.showToastTest(context, "您的取款金额过大，请分期提取");
				} else {
					// Only the lowercase hex MD5 digest of the trimmed password is sent, never the
					// typed text.
					password = DigestUtils.md5Hex(password);
					jsonGetMoney(money, password);
					// The analytics event is recorded when the request is issued, not when it
					// succeeds.
					MobclickAgent.onEvent(context, "DrawSubmit");
				}
				break;

			default:
				break;
		}
	}

	/** 提款申请 */
	private void jsonGetMoney(String money, String password) {
		JSONObject parmas = new JSONObject();
		try {
			parmas.put("UserID", Integer.valueOf(userId));
			// Cash is sent as a float parsed from the same validated text.
			parmas.put("Cash", Float.valueOf(money));
			parmas.put("Password", password);
		} catch (Exception e) {
			e.printStackTrace();
		}
		PromptManager.showProgressDialog(context);
		getMoneyTask = HttpRequest.getInstance().executePost(
				"http://api.example:8002/api/Business/WithdrawCash", parmas, new HttpRequest.ResultListener() {
					@Override
					public void onRightResult(String content) {
						onResponseResult(content);
					}

					@Override
					public void onErrorResult(String content) {
						onResponseResult(null);
						PromptManager.showToast(context, content);
					}
				});
	}

	/**
	 * 服务器返回数据结果
	 */
	@SuppressWarnings("static-access")
	private void onResponseResult(String response) {
		PromptManager.closeProgressDialog();
		Result result = null;
		ResultParser parser = new ResultParser();
		try {
			result = (Result) JSONUtils.consume(parser, response);
			PromptManager.closeProgressDialog();
		} catch (Exception e) {
			PromptManager.showToast(context, "网络繁忙");
		}
		if (result != null) {
			// On success the screen is switched away before the confirmation toast is shown.
			if ("1".equals(result.getSign())) {
				MiddleManager.getInstance().changeUI(WalletFragment.class);
				MiddleManager.getInstance().clearNew(DrawMoneyUIFrament.class);
				PromptManager.showToast(context, "提现申请记录已提交，请注意您的微信钱包！");
			} else {
				PromptManager.showToast(context, result.getMessage());
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// clearNew for this class also runs on every pause, not only after navigation.
		MiddleManager.getInstance().clearNew(DrawMoneyUIFrament.class);
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(context);
	}
}
