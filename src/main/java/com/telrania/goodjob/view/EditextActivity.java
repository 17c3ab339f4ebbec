/*
 * Edits a single profile field and saves it to the server. The launching intent chooses the title,
 * the hint, the input type, whether the saved location can be inserted, and, through the "TXT"
 * extra, which JSON key carries the text. Pressing save checks the text, and also checks it as an
 * ID number when TXT is "IDCARD". jsonPuttPersonal then posts it with the user id from the
 * "config" preferences, and onPutResponseResult handles both the success and error replies. On a
 * status of "1" the text goes back to the caller as the "editext" extra with result code 1, and
 * the activity finishes.
 */
package com.telrania.goodjob.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.Personal;
import com.telrania.goodjob.parser.PersonalParser;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.utils.StringUtil;

import java.text.ParseException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class EditextActivity extends Activity implements View.OnClickListener {
	private ImageButton topback;
	private EditText editText;
	private ImageView address;
	/**
	 * Holds the "address" intent extra; only whether it is null is used, to show the location
	 * button and to hide the clear button.
	 */
	private String dressIcon;
	private String userId;
	/**
	 * Field selector from the "TXT" extra; jsonPuttPersonal compares it with fixed tags such as
	 * "NAME" or "IDCARD" to pick the JSON key, and an unmatched value sends only the user id.
	 */
	private String txt;
	private ImageView ivEditTextInfoClear;
	private TextView save;
	private TextView Title;
	private HttpSubtask subtask;
	private SharedPreferences sp;
	private SharedPreferences spLocation;
	private TextWatcher watcher = new TextWatcher() {
		// Keeps the clear button in step with the text: hidden while the text is empty or
		// whitespace, shown otherwise, and always hidden in address mode.
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// 地址编辑模式下不显示清除按钮
			if (dressIcon != null) {
				ivEditTextInfoClear.setVisibility(View.GONE);
			} else {
				if (StringUtils.isBlank(editText.getText().toString())) {
					ivEditTextInfoClear.setVisibility(View.GONE);
				} else {
					ivEditTextInfoClear.setVisibility(View.VISIBLE);
				}
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editext);
		sp = this.getSharedPreferences("config", Activity.MODE_PRIVATE);
		// Empty when no user id is stored; jsonPuttPersonal later parses this string as an int.
		userId = sp.getString("userId", "");
		initView();
	}

	/**
	 * 初始化控件及对象
	 */
	private void initView() {
		sp = this.getSharedPreferences("config", Activity.MODE_PRIVATE);
		spLocation = this.getSharedPreferences("location",
				Activity.MODE_PRIVATE);
		editText = (EditText) findViewById(R.id.editext);
		topback = (ImageButton) findViewById(R.id.edt_top_back);
		Title = (TextView) findViewById(R.id.top_title);
		save = (TextView) findViewById(R.id.save);
		address = (ImageView) findViewById(R.id.edit_address);
		ivEditTextInfoClear = (ImageView) findViewById(R.id.ivEditTextInfoClear);
		topback.setOnClickListener(this);
		save.setOnClickListener(this);
		address.setOnClickListener(this);
		editText.setOnClickListener(this);
		ivEditTextInfoClear.setOnClickListener(this);
		editText.addTextChangedListener(watcher);
		String title = getIntent().getStringExtra("title");
		String hint = getIntent().getStringExtra("hint");
		dressIcon = getIntent().getStringExtra("address");
		String inputType = getIntent().getStringExtra("inputType");
		txt = getIntent().getStringExtra("TXT");
		if (dressIcon == null) {
			address.setVisibility(View.GONE);
		} else {
			// 显示地址图标
			address.setVisibility(View.VISIBLE);
		}
		// Any non-null value switches the field to date/time input; the value itself is never
		// read.
		if (inputType != null) {
			editText.setInputType(InputType.TYPE_CLASS_DATETIME);
		}
		// 设置中间标题
		Title.setText(title);
		editText.setHint(hint);
		editText.requestFocus();
		// The keyboard is requested once, 300 ms after setup, from the timer's own thread;
		// showSoftInput and then toggleSoftInput both force it open.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) EditextActivity.this
						.getSystemService(
								EditextActivity.this.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText,
						InputMethodManager.SHOW_FORCED);
				inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);
			}

		}, 300);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edt_top_back:
			// Hides the keyboard before finishing so it is not left open over the previous screen.
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			finish();
			break;
		case R.id.save:
			if (StringUtils.isBlank(editText.getText().toString())) {
				PromptManager.showToast(this, "内容不能为空！");
			} else {
				// An empty string from IDCardValidate counts as a valid number; any other result
				// blocks saving and shows the format toast.
				if ("IDCARD".equals(txt)) {
					try {
						if (!StringUtil.IDCardValidate(
								editText.getText().toString()).equals("")) {
							PromptManager.showToast(EditextActivity.this,
									"身份证号码格式不正确，请重新输入");
						} else {
							jsonPuttPersonal();
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}

				} else {
					jsonPuttPersonal();
				}

			}
			break;
		case R.id.ivEditTextInfoClear:
			editText.setText("");
			break;
		case R.id.edit_address:
			// 填入已保存的定位地址
			editText.setText(spLocation.getString("AddrStr", ""));
		default:
			break;
		}
	}

	// 验证完成发送请求
	private void jsonPuttPersonal() {
		JSONObject parmas = new JSONObject();
		try {
			// If userId is empty or not numeric, parseInt throws, the catch below logs it, and the
			// request is still sent with an empty body.
			parmas.put("UserID", Integer.parseInt(userId));
			// The tags are distinct, so at most one field key is added besides UserID.
			if ("NAME".equals(txt)) {
				parmas.put("UserName", editText.getText().toString());
			}
			if ("DAY".equals(txt)) {
				parmas.put("Birth", editText.getText().toString());
			}
			if ("ADRESS".equals(txt)) {
				parmas.put("Addresss", editText.getText().toString());
			}
			if ("IDCARD".equals(txt)) {
				parmas.put("IDCardNo", editText.getText().toString());
			}
			if ("SHOPTYPE".equals(txt)) {
				parmas.put("StoreIndustry", editText.getText().toString());
			}
			if ("SHOPNAME".equals(txt)) {
				parmas.put("StoreName", editText.getText().toString());
			}
			if ("SHOPADRESS".equals(txt)) {
				parmas.put("StoreAddress", editText.getText().toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		subtask = HttpRequest
				.getInstance()
				.executePost(
						"http://api.jobs.example:8002/api/Business/ModifyPersonalCenter",
						parmas, new HttpRequest.ResultListener() {
							@Override
							public void onRightResult(String result) {
								onPutResponseResult(result);
							}

							@Override
							public void onErrorResult(String result) {
								// Routes the failure through the same handler with null so the
								// progress dialog is closed, then shows the error text.
								onPutResponseResult(null);
								PromptManager.showToast(EditextActivity.this,
										result);
							}

						});
	}

	// 返回结果
	private void onPutResponseResult(String getResult) {
		PromptManager.closeProgressDialog();
		Personal personal = null;
		PersonalParser personalParser = new PersonalParser();
		try {
			// A parser failure shows the busy-network toast and leaves personal null, so no
			// further message follows.
			personal = (Personal) JSONUtils.consume(personalParser, getResult);
		} catch (Exception e) {
			PromptManager.showToast(EditextActivity.this, "网络繁忙");
		}
		if (personal != null) {
			// Status "1" means success; any other status shows the server's message and keeps the
			// screen open for another try.
			if ("1".equals(personal.getStatus())) {
				PromptManager.showToast(EditextActivity.this, "保存成功！");

				Intent intent = new Intent();
				intent.putExtra("editext", editText.getText().toString());
				// Result code 1 with the edited text lets the caller show the new value; the
				// keyboard is hidden before finish.
				setResult(1, intent);
				InputMethodManager im = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				finish();

			} else {
				PromptManager.showToast(EditextActivity.this,
						personal.getMessage());
			}
		}
	}

}
