/*
 * Lets the user abandon an order with a written reason. The user id comes from the "config"
 * preferences, and the order id and new-model flag come from the "taskId" and "isNewModel" extras.
 * Submitting a non-blank reason posts it as JSON behind a progress dialog. A reply whose sign is
 * "1" rebuilds the order list through MiddleManager and closes the page. Any other reply or error
 * keeps the page open with a toast, so the user can submit again. Page views go to the analytics
 * agent in onResume and onPause under TAG.
 */
package com.telrania.goodjob.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.AcceptOrder;
import com.telrania.goodjob.fragment.OrderFragment;
import com.telrania.goodjob.manage.MiddleManager;
import com.telrania.goodjob.parser.AcceptOrderParser;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 弃单页面（由工单详情的退单按钮打开）
 */
public class ChargeBackActivity extends Activity implements OnClickListener {

	/**
	 * Simple class name, used as the page name for analytics page start and end events.
	 */
	private static final String TAG = ChargeBackActivity.class.getSimpleName();

	private ImageButton chargeback_top_back;
	private EditText shop_back_des;
	private Button order_back_submit;

	private SharedPreferences sp;
	private String userId;
	private String taskId;
	private boolean isNewModel;
	private HttpSubtask subtask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getActionBar().hide();
		setContentView(R.layout.activity_chargeback);

		sp = getSharedPreferences("config", MODE_PRIVATE);
		userId = sp.getString("userId", "");
		taskId = getIntent().getStringExtra("taskId");
		isNewModel = getIntent().getBooleanExtra("isNewModel", false);

		chargeback_top_back = (ImageButton) findViewById(R.id.chargeback_top_back);
		shop_back_des = (EditText) findViewById(R.id.shop_back_des);
		order_back_submit = (Button) findViewById(R.id.order_back_submit);

		chargeback_top_back.setOnClickListener(this);
		order_back_submit.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chargeback_top_back:
			finish();
			break;
		case R.id.order_back_submit:
			// The reason is trimmed before the blank check, so input made only of spaces is
			// rejected.
			String content = shop_back_des.getText().toString().trim();

			if (StringUtils.isBlank(content)) {
				PromptManager.showToast(this, "请填写弃单原因");
			} else {
				// The reason passes through StringUtil.formatSymbol before it is sent.
				content = StringUtil.formatSymbol(content);
				jsonBackOrder(taskId, content);
				// The event is recorded when the request goes out, whatever its outcome.
				MobclickAgent.onEvent(this, "orderBackSubmit");
			}
			break;
		}
	}

	private void jsonBackOrder(String taskId, String content) {
		JSONObject parmas = new JSONObject();
		try {
			parmas.put("OrderID", taskId);
			// UserID is sent as a number, so the stored id is expected to parse as an integer.
			parmas.put("UserID", Integer.parseInt(userId));
			parmas.put("DisagreeReason", content);
			parmas.put("IsNewModelOrder", isNewModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		PromptManager.showProgressDialog(this);
		// Both callbacks close the progress dialog shown just above.
		subtask = HttpRequest.getInstance().executePost("http://api.service.example:8002/api/Business/WithdrawOrder",
				parmas, new HttpRequest.ResultListener() {

					@Override
					public void onRightResult(String response) {
						onResponseResult(response);
					}

					@Override
					public void onErrorResult(String errorMsg) {
						PromptManager.closeProgressDialog();
						PromptManager.showToast(ChargeBackActivity.this, "弃单失败！" + errorMsg);
					}

				});
	}

	private void onResponseResult(String response) {
		// Closed before parsing, so the dialog is gone whatever the outcome.
		PromptManager.closeProgressDialog();
		AcceptOrder result = null;
		try {
			result = (AcceptOrder) JSONUtils.consume(new AcceptOrderParser(), response);
		} catch (Exception e) {
			// After a parse failure result stays null, so this toast is the only feedback.
			PromptManager.showToast(this, "弃单失败！");
		}

		if (result != null) {
			if ("1".equals(result.getSign())) {
				PromptManager.showToast(this, "弃单成功");
				// 回到接单列表并重新创建，列表重新加载
				MiddleManager middle = MiddleManager.getInstance();
				// The list is switched only when MiddleManager holds an activity; the page
				// finishes either way.
				if (middle.activity != null) {
					middle.clearNew(OrderFragment.class);
					middle.changeUI(OrderFragment.class);
				}
				finish();
			} else {
				// The server's message is shown as is, and the page stays open.
				PromptManager.showToast(this, result.getMessage());
			}
		}
	}
}
