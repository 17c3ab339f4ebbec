/*
 * Sends user feedback: a submit tap trims the text, passes it through StringUtil.formatSymbol, and
 * posts it with the user id and the app's version name as a prefix. The user id is read once in
 * init, not on resume. On a reply with sign "1" the screen switches to OtherFragment, clears
 * itself and hides the keyboard; otherwise the server message is toasted.
 */
package com.telrania.goodjob.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.AcceptOrder;
import com.telrania.goodjob.manage.MiddleManager;
import com.telrania.goodjob.parser.AcceptOrderParser;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.utils.StringUtil;
import com.telrania.goodjob.view.BaseUI;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class FaceFragment extends BaseUI {
	private static final String TAG = FaceFragment.class.getSimpleName();
	private EditText face_message;
	private Button face_submit;
	private HttpSubtask subtask;
	private SharedPreferences sp;
	private String userId;

	public FaceFragment(Activity context) {
		super(context);
	}

	@Override
	public void init() {
		showInMiddle = (LinearLayout) View.inflate(context, R.layout.face_fragment, null);
		face_message = (EditText) findViewById(R.id.face_message);
		face_submit = (Button) findViewById(R.id.face_submit);
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		// Read once here, unlike the other screens, which read it on each resume.
		userId = sp.getString("userId", "");
	}

	@Override
	public void setListener() {
		face_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.face_submit:
				String faceMessage = face_message.getText().toString().trim();
				faceMessage = StringUtil.formatSymbol(faceMessage);
				jsonSubmitDate(faceMessage);
				break;
			default:
				break;
		}
	}

	/** 发送反馈意见 */
	private void jsonSubmitDate(String content) {
		// Blankness is checked on the formatted text, not on the raw input.
		if (StringUtils.isBlank(content)) {
			PromptManager.showToast(context, "请输入反馈内容");
		} else {
			// Example: version name "1.2" and text "hi" give "【v：1.2】hi".
			String s = "【v：" + getVersion() + "】" + content;
			JSONObject parmas = new JSONObject();
			try {
				parmas.put("UserID", Integer.parseInt(userId));
				parmas.put("Content", s);
			} catch (Exception e) {
				e.printStackTrace();
			}
			PromptManager.showProgressDialog(context);
			subtask = HttpRequest.getInstance().executePost(
					"http://api.example:8002/api/Business/AddFeedback", parmas, new HttpRequest.ResultListener() {
						@Override
						public void onRightResult(String content) {
							onResponseResult(content);
						}

						@Override
						public void onErrorResult(String content) {
							// Errors go through the same handler with null so the progress dialog
							// is closed before the server text is toasted.
							onResponseResult(null);
							PromptManager.showToast(context, content);
						}
					});
		}
	}

	/**
	 * 发送反馈意见
	 */
	@SuppressLint("ShowToast")
	private void onResponseResult(String response) {
		PromptManager.closeProgressDialog();
		AcceptOrder result = null;
		AcceptOrderParser parser = new AcceptOrderParser();
		try {
			result = (AcceptOrder) JSONUtils.consume(parser, response);
		} catch (Exception e) {
			PromptManager.showToast(context, "网络繁忙");
		}
		if (result != null) {
			// Sign "1" means the feedback was accepted.
			if ("1".equals(result.getSign())) {
				PromptManager.showToast(context, "提交成功");
				MiddleManager.getInstance().changeUI(OtherFragment.class);
				MiddleManager.getInstance().clearNew(FaceFragment.class);
				// The keyboard is hidden using the input field's window token after navigation has
				// been requested.
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(face_message.getWindowToken(), 0);
			} else {
				PromptManager.showToast(context, result.getMessage());
			}
		}
	}

	@Override
	public int getID() {
		return 18;
	}

	@Override
	public void onPause() {
		super.onPause();
		MiddleManager.getInstance().clearNew(FaceFragment.class);
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(context);
	}

	/** 获取当前版本号 */
	private String getVersion() {
		PackageManager pm = context.getPackageManager();
		String versionName;
		try {
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Falls back to the literal "Version" if the package lookup fails, so the prefix is
			// always present.
			versionName = "Version";
		}
		return versionName;
	}
}
