/*
 * Shows a user's money detail list: each resume reads the stored user id, builds a fresh adapter
 * over the shared dataList, and requests page 0 with up to 1500 entries. A reply either fills
 * dataList and attaches the adapter, or empties it and shows nodataView as a list header carrying
 * the server message, a fixed no-record text, or a tap-to-retry error. The adapter holds the same
 * list object, so rows change by clearing or refilling dataList and calling notifyDataSetChanged.
 */
package com.telrania.goodjob.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.Account;
import com.telrania.goodjob.manage.MiddleManager;
import com.telrania.goodjob.parser.AccountParser;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.view.BaseUI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EarnDetailFragment extends BaseUI {
	private SharedPreferences sp;
	private String userId;
	private HttpSubtask subtask;
	/**
	 * Owned by the fragment and passed by reference to each new adapter; it is never replaced,
	 * only cleared and refilled.
	 */
	private List<Account> dataList = new ArrayList<Account>();
	private ListView data_listView;
	private View nodataView;
	private EarnDetailAdapter adapter;

	public EarnDetailFragment(Activity context) {
		super(context);
	}

	@Override
	public void init() {
		showInMiddle = (LinearLayout) View.inflate(context, R.layout.eardetail_layout, null);
		// Inflated once with no parent and reused as the list header for the empty and error
		// states.
		nodataView = LayoutInflater.from(context).inflate(R.layout.errordata_layout, null);
		data_listView = (ListView) findViewById(R.id.recommentdetail_list);
	}

	@Override
	public void onResume() {
		super.onResume();
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		userId = sp.getString("userId", "");
		LayoutInflater inflater = LayoutInflater.from(context);
		// A new adapter is made on every resume but wraps the same dataList, so rows from an
		// earlier visit remain until a reply clears them.
		adapter = new EarnDetailAdapter(dataList, inflater);
		jsonGetEarnDetail();
	}

	/** 查询钱包明细 */
	private void jsonGetEarnDetail() {
		JSONObject parmas = new JSONObject();
		try {
			parmas.put("UserID", Integer.parseInt(userId));
			// Only page 0 is requested, with a page size of 1500, so entries beyond that are not
			// fetched.
			parmas.put("PageIndex", 0);
			parmas.put("SelectItemCountPerPage", 1500);
		} catch (Exception e) {
			e.printStackTrace();
		}
		PromptManager.showProgressDialog(context);
		subtask = HttpRequest.getInstance().executePost(
				"http://api.example:8002/api/Business/MyMoneyDetailList", parmas, new HttpRequest.ResultListener() {
					@Override
					public void onRightResult(String content) {
						onResponseResult(content);
					}

					@Override
					public void onErrorResult(String content) {
						PromptManager.closeProgressDialog();
						dataList.clear();
						adapter.notifyDataSetChanged();
						TextView text = (TextView) nodataView.findViewById(R.id.erro_tv);
						// Removing before adding keeps a single header even when retries fail
						// repeatedly.
						data_listView.removeHeaderView(nodataView);
						text.setText(content);
						// Tapping the error text re-runs the same request, which shows the
						// progress dialog again.
						text.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								jsonGetEarnDetail();
							}
						});
						nodataView.setVisibility(View.VISIBLE);
						data_listView.addHeaderView(nodataView);
						// setAdapter is called after addHeaderView so ListView wraps the adapter
						// together with the header.
						data_listView.setAdapter(adapter);
					}
				});
	}

	/**
	 * 服务器返回数据结果
	 */
	private void onResponseResult(String response) {
		PromptManager.closeProgressDialog();
		Account result = null;
		AccountParser parser = new AccountParser();
		try {
			result = (Account) JSONUtils.consume(parser, response);
		} catch (Exception e) {
			PromptManager.showToast(context, "网络繁忙");
		}
		if (result != null) {
			if ("1".equals(result.getSign())) {
				// A null or empty list falls to the no-record branch rather than showing a blank
				// list.
				if (result.getDataList() != null && result.getDataList().size() > 0) {
					// The header is only hidden here, not removed, so a header added earlier stays
					// in the list as a gone view.
					nodataView.setVisibility(View.GONE);
					dataList.clear();
					dataList.addAll(result.getDataList());
					adapter.notifyDataSetChanged();
					data_listView.setAdapter(adapter);
				} else {
					dataList.clear();
					adapter.notifyDataSetChanged();
					TextView text = (TextView) nodataView.findViewById(R.id.erro_tv);
					text.setText("当前无赚佣记录！");
					nodataView.setVisibility(View.VISIBLE);
					data_listView.removeHeaderView(nodataView);
					data_listView.addHeaderView(nodataView);
					data_listView.setAdapter(adapter);
				}
			} else {
				dataList.clear();
				adapter.notifyDataSetChanged();
				TextView text = (TextView) nodataView.findViewById(R.id.erro_tv);
				text.setText(result.getMessage());
				nodataView.setVisibility(View.VISIBLE);
				data_listView.removeHeaderView(nodataView);
				data_listView.addHeaderView(nodataView);
				data_listView.setAdapter(adapter);
			}
		}
	}

	@Override
	public void setListener() {

	}

	@Override
	public int getID() {
		return 34;
	}

	/**
	 * Row adapter over the shared list; positions index it directly and every item id is 0.
	 */
	class EarnDetailAdapter extends BaseAdapter {
		List<Account> dataList;
		LayoutInflater inflater;

		public EarnDetailAdapter(List<Account> dataList, LayoutInflater inflater) {
			this.dataList = dataList;
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Account account = dataList.get(position);

			if (convertView == null) {
				// A recycled row is reused when given; the four TextViews are looked up again on
				// every call.
				convertView = inflater.inflate(R.layout.money_list_item, null);
			}
			TextView type_tv = (TextView) convertView.findViewById(R.id.type_tv);
			TextView uname_tv = (TextView) convertView.findViewById(R.id.uname_tv);
			TextView money_tv = (TextView) convertView.findViewById(R.id.money_tv);
			TextView time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			// Fields holding the literal text "null" are shown blank; for money only the unit 元
			// remains.
			if ("null".equals(account.getSource())) {
				uname_tv.setText("");
			} else {
				uname_tv.setText(account.getSource());
			}
			if ("null".equals(account.getModel())) {
				type_tv.setText("");
			} else {
				type_tv.setText(account.getModel());
			}
			if ("null".equals(account.getMoney())) {
				money_tv.setText("元");
			} else {
				money_tv.setText(account.getMoney() + "元");
			}
			if ("null".equals(account.getTime())) {
				time_tv.setText("");
			} else {
				time_tv.setText(account.getTime());
			}
			return convertView;
		}
	}

	@Override
	public void onPause() {
		MiddleManager.getInstance().clearNew(EarnDetailFragment.class);
	}
}
