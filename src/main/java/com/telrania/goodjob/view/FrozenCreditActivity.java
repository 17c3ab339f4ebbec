/*
 * Shows the user's frozen credit records in a list and fetches them again on every onResume. One
 * inflated view, nodataView, serves as a list header for every message: a load failure (then
 * tappable to retry), no records, or the server's message. A reply with records removes that
 * header, refills dataList and notifies the adapter. Each fetch shows a progress dialog that both
 * callbacks close.
 */
package com.telrania.goodjob.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.adapter.FrozenCreditAdapter;
import com.telrania.goodjob.bean.FrozenCredit;
import com.telrania.goodjob.bean.FrozenCreditDetail;
import com.telrania.goodjob.parser.FrozenCreditParser;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;
import com.telrania.goodjob.utils.PromptManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 冻结信用详单页面
 */
public class FrozenCreditActivity extends Activity implements OnClickListener {

	private ImageButton frozencredit_top_back;// 退出按钮
	private ListView listView;
	private View nodataView;
	private FrozenCreditAdapter adapter;
	/**
	 * One list instance that the code only clears and refills, never replaces.
	 */
	private List<FrozenCreditDetail> dataList = new ArrayList<FrozenCreditDetail>();
	private SharedPreferences sp;
	private String userId;
	private HttpSubtask subtask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getActionBar().hide();
		setContentView(R.layout.activity_frozencredit);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		userId = sp.getString("userId", "");

		frozencredit_top_back = (ImageButton) findViewById(R.id.frozencredit_top_back);
		listView = (ListView) findViewById(R.id.frozencredit_list);
		// Inflated once with no parent, then reused as the header for every message.
		nodataView = LayoutInflater.from(this).inflate(R.layout.errordata_layout, null);

		frozencredit_top_back.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Built before the request starts, so showHeader and the reply handler always find an
		// adapter.
		adapter = new FrozenCreditAdapter(dataList, this);
		jsonGetFrozenCredit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frozencredit_top_back:
			finish();
			break;
		}
	}

	/**
	 * 获取冻结信用明细
	 */
	private void jsonGetFrozenCredit() {
		JSONObject parmas = new JSONObject();
		try {
			parmas.put("UserID", Integer.parseInt(userId));
			// Asks for page 0 with up to 1500 rows, so all records come back in one request.
			parmas.put("PageIndex", 0);
			parmas.put("SelectItemCountPerPage", 1500);
		} catch (Exception e) {
			e.printStackTrace();
		}
		PromptManager.showProgressDialog(this);
		subtask = HttpRequest.getInstance().executePost(
				"http://api.example:8002/api/HaoHuoBusiness/FrozenCreditDetailList", parmas,
				new HttpRequest.ResultListener() {
					@Override
					public void onRightResult(String response) {
						onResponseResult(response);
					}

					@Override
					public void onErrorResult(String errorMsg) {
						PromptManager.closeProgressDialog();
						TextView text = (TextView) nodataView.findViewById(R.id.erro_tv);
						text.setText("加载失败，点击重新加载");
						// The retry listener calls this same method, so each tap starts a new
						// request with its own progress dialog.
						text.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								jsonGetFrozenCredit();
							}
						});
						showHeader();
					}
				});
	}

	/**
	 * 处理冻结信用数据
	 */
	private void onResponseResult(String response) {
		PromptManager.closeProgressDialog();
		FrozenCredit result = null;
		try {
			// After a parse failure result stays null, and the header and list keep what they
			// showed before.
			result = (FrozenCredit) JSONUtils.consume(new FrozenCreditParser(), response);
		} catch (Exception e) {
			PromptManager.showToast(this, "网络繁忙");
		}

		if (result != null) {
			TextView text = (TextView) nodataView.findViewById(R.id.erro_tv);
			// 只有加载失败时点击提示才重新加载
			text.setOnClickListener(null);
			text.setClickable(false);
			if ("1".equals(result.getSign())) {
				if (result.getFrozenCreditList() != null && result.getFrozenCreditList().size() > 0) {
					nodataView.setVisibility(View.GONE);
					// removeHeaderView changes nothing when the header is not attached.
					listView.removeHeaderView(nodataView);
					dataList.clear();
					dataList.addAll(result.getFrozenCreditList());
					// The adapter is set again after the header change.
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					text.setText("当前无冻结信用记录！");
					showHeader();
				}
			} else {
				text.setText(result.getMessage());
				showHeader();
			}
		}
	}

	/**
	 * 清空列表，以列表头显示提示
	 */
	private void showHeader() {
		// Clears the rows so that only the message header shows.
		dataList.clear();
		adapter.notifyDataSetChanged();
		nodataView.setVisibility(View.VISIBLE);
		// Removing before adding keeps the header from being attached twice across repeated calls.
		listView.removeHeaderView(nodataView);
		listView.addHeaderView(nodataView);
		// The adapter is set after addHeaderView, the order that older platform versions require
		// for a header to appear.
		listView.setAdapter(adapter);
	}
}
