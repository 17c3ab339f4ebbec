/*
 * Withdraws (abandons) an order: the user types a reason, and it is posted as JSON with the order
 * and user ids. init reads the user id once from the "config" preferences. A click rejects a blank
 * reason, formats it, and calls jsonBackOrder. Both request callbacks go through onResponseResult,
 * which closes the progress dialog, parses the reply and, when the sign is "1", clears this screen
 * and OrderFragment and then shows OrderFragment.
 */
package com.telrania.goodjob.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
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

/**
 * @ClassName: ChargebackFrament
 * @Description: 弃单
 * 
 */
public class ChargebackFrament extends BaseUI {

	/**
	 * Used as the analytics page name in onPause; onResume passes the class name as a literal.
	 */
	private static final String TAG = ChargebackFrament.class.getSimpleName();

	private EditText shop_back_des;
	private Button order_back_submit;

	private SharedPreferences sp;

	private String userId;
	private HttpSubtask subtask;

	public ChargebackFrament(Activity context) {
		super(context);
	}

	@Override
	public void init() {
		showInMiddle = (LinearLayout) View.inflate(context,
				R.layout.accept_order_back, null);

		shop_back_des = (EditText) findViewById(R.id.shop_back_des);
		order_back_submit = (Button) findViewById(R.id.order_back_submit);

		// Read only once, at init, so a user id stored later is not seen by this instance.
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		userId = sp.getString("userId", "");
	}

	@Override
	public void setListener() {
		order_back_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.order_back_submit:
			String content = shop_back_des.getText().toString().trim();

			// After trimming, input made only of whitespace counts as blank and is rejected.
			if (StringUtils.isBlank(content)) {
				PromptManager.showToast(context, "请填写弃单原因");
			} else {
				// The formatted text is what gets posted; the analytics event is recorded after
				// the request has started.
				content = StringUtil.formatSymbol(content);
				jsonBackOrder(bundle.getString("taskId"), content);
				MobclickAgent.onEvent(context, "orderBackSubmit");
			}
			break;
		}
	}

	private void jsonBackOrder(String taskId, String content) {
		JSONObject parmas = new JSONObject();
		try {
			parmas.put("OrderID", taskId);
			// An empty or non-numeric user id throws here; the exception is printed and the
			// request is still posted with only the fields added before it.
			parmas.put("UserID", Integer.parseInt(userId));
			parmas.put("DisagreeReason", content);
			// Bundle.getBoolean gives false when "isNewOrder" is absent.
			parmas.put("IsNewModelOrder", bundle.getBoolean("isNewOrder"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		PromptManager.showProgressDialog(context);
		subtask = HttpRequest.getInstance().executePost("http://api.service.example:8002/api/Business/WithdrawOrder",
				parmas, new HttpRequest.ResultListener() {

					@Override
					public void onRightResult(String response) {
						ChargebackFrament.this.onResponseResult(response);
					}

					@Override
					public void onErrorResult(String errorMsg) {
						// Passing null routes the error through onResponseResult so the progress
						// dialog is closed before the error text is shown.
						ChargebackFrament.this.onResponseResult(null);
						PromptManager.showToast(context, errorMsg);
					}

				});
	}

	private void onResponseResult(String response) {
		PromptManager.closeProgressDialog();
		AcceptOrder result = null;
		AcceptOrderParser parser = new AcceptOrderParser();
		try {
			// A parse exception shows a failure toast and leaves result null, so no navigation
			// happens.
			result = (AcceptOrder) JSONUtils.consume(parser, response);
		} catch (Exception e) {
			PromptManager.showToast(context, "弃单失败！");
		}

		if (result != null) {
			// Sign "1" means the withdrawal was accepted; any other sign shows the server's
			// message.
			if ("1".equals(result.getSign())) {
				PromptManager.showToast(context, "弃单成功");
				MiddleManager.getInstance()
						.clearNew(ChargebackFrament.class);
				MiddleManager.getInstance().clearNew(OrderFragment.class);
				MiddleManager.getInstance().changeUI(OrderFragment.class);
			} else {
				PromptManager.showToast(context, result.getMessage());
			}
		}

	}

	@Override
	public int getID() {
		// Fixed identifier for this screen; BeaconListFragment returns 8.
		return 15;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChargebackFrament");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(context);
	}
}
