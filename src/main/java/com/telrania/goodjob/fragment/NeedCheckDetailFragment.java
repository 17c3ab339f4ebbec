/*
 * Loads the current user's commission records awaiting review from a web API and shows them in a
 * list, or shows a message row above the list when there is an error or no data. onResume reads
 * the stored userId, builds a new adapter over the shared dataList and starts the POST. The result
 * callbacks either refill dataList or clear it and attach nodataView as a list header. The adapter
 * reads the same list object the fragment changes, so each refresh clears or fills that list in
 * place and then calls notifyDataSetChanged.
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
import com.telrania.goodjob.bean.Recommend;
import com.telrania.goodjob.manage.MiddleManager;
import com.telrania.goodjob.parser.RecommendParser;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.view.BaseUI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//待审核佣金明细
public class NeedCheckDetailFragment extends BaseUI{
	private ListView data_listView;
	/**
	 * The fragment owns this list and passes it by reference to each adapter, so it is changed in
	 * place with clear and addAll and never replaced.
	 */
	private List<Recommend> dataList = new ArrayList<>();
	private NeedCheckDetailAdapter adapter;
	private HttpSubtask subtask;
	private SharedPreferences sp;
	/**
	 * One message row is reused for every failure or empty result; it is attached as a ListView
	 * header rather than swapped in for the list.
	 */
	private View nodataView;
	private String userId;
	public NeedCheckDetailFragment(Activity context) {
		super(context);
	}

	@Override
	public void init() {
		showInMiddle = (LinearLayout) View
				.inflate(context, R.layout.needcheckdetail_layout, null);
		nodataView = LayoutInflater.from(context).inflate(
				R.layout.errordata_layout, null);
		data_listView = (ListView) findViewById(R.id.recommentdetail_list);
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Read on every resume, so a userId saved since the last visit is picked up; an absent key
		// gives the empty string.
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		userId = sp.getString("userId", "");
		LayoutInflater inflater = LayoutInflater.from(context);
		// A new adapter is built on each resume but wraps the same dataList, so rows loaded
		// earlier remain until the response clears or replaces them.
		adapter = new NeedCheckDetailAdapter(dataList, inflater);
		jsonGetNeedCheckDetail();
	}

	private void jsonGetNeedCheckDetail() {

		JSONObject parmas = new JSONObject();
		try {
			// parseInt throws on an empty or non-numeric userId; the catch only prints it, and
			// because UserID is put first, the POST then goes out with an empty JSON object.
			parmas.put("UserID", Integer.parseInt(userId));
			parmas.put("PageIndex", 0);
			// Page 0 with 1500 items per page requests the whole list at once; no further pages
			// are fetched.
			parmas.put("SelectItemCountPerPage", 1500);

		} catch (Exception e) {
			e.printStackTrace();
		}
		PromptManager.showProgressDialog(context);
		subtask = HttpRequest.getInstance().executePost(
				"http://api.service.example:8002/api/HaoHuoBusiness/AuditingCommissionDetailList", parmas,
				new HttpRequest.ResultListener() {

					@Override
					public void onRightResult(String result) {
						onResponseResult(result);
					}

					@Override
					public void onErrorResult(String result) {

						// The progress dialog opened before the request is closed on both
						// outcomes, here and in onResponseResult.
						PromptManager.closeProgressDialog();
						dataList.clear();
						adapter.notifyDataSetChanged();
						TextView erro_tv = (TextView) nodataView
								.findViewById(R.id.erro_tv);
						// Removing the header before adding it keeps nodataView from appearing
						// twice when errors repeat; tapping the message sends the same request
						// again.
						data_listView.removeHeaderView(nodataView);
						erro_tv.setText(result);
						erro_tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								jsonGetNeedCheckDetail();
							}
						});
						nodataView.setVisibility(View.VISIBLE);
						data_listView.addHeaderView(nodataView);
						// Setting the adapter again after addHeaderView makes the ListView wrap it
						// together with the header.
						data_listView.setAdapter(adapter);
					}
				});
	}

	private void onResponseResult(String result) {
		PromptManager.closeProgressDialog();
		Recommend recommend = null;
		RecommendParser parser = new RecommendParser();
		try {
			// A parse exception leaves recommend null, so after the toast nothing else on screen
			// changes.
			recommend = (Recommend) JSONUtils.consume(parser, result);
		} catch (Exception e) {
			PromptManager.showToast(context, "网络繁忙");
		}
		if (recommend != null) {

			// Sign "1" with a non-empty list fills the rows; sign "1" with a null or empty list
			// shows the empty message; any other sign shows the server's message.
			if ("1".equals(recommend.getSign())) {
				if (recommend.getRecommendList() != null && recommend.getRecommendList().size() > 0) {
					// A header attached by an earlier failure stays in the list but is hidden.
					nodataView.setVisibility(View.GONE);
					dataList.clear();
					dataList.addAll(recommend.getRecommendList());
					adapter.notifyDataSetChanged();
					data_listView.setAdapter(adapter);
				} else {
					dataList.clear();
					adapter.notifyDataSetChanged();
					TextView erro_tv = (TextView) nodataView
							.findViewById(R.id.erro_tv);
					erro_tv.setText("当前无待审核的记录！");
					nodataView.setVisibility(View.VISIBLE);
					data_listView.removeHeaderView(nodataView);
					data_listView.addHeaderView(nodataView);
					data_listView.setAdapter(adapter);

				}
			} else {
				dataList.clear();
				adapter.notifyDataSetChanged();
				// 设置显示错误信息
				TextView erro_tv = (TextView) nodataView
						.findViewById(R.id.erro_tv);
				erro_tv.setText(recommend.getMessage());
				nodataView.setVisibility(View.VISIBLE);
				data_listView.removeHeaderView(nodataView);
				data_listView.addHeaderView(nodataView);
				data_listView.setAdapter(adapter);

			}
		}
	}

	/**
	 * 获得界面ID
	 * 
	 * @return ID
	 */
	@Override
	public int getID() {
		return 35;
	}

	class NeedCheckDetailAdapter extends BaseAdapter {
		List<Recommend> dataList;
		LayoutInflater inflater;

		public NeedCheckDetailAdapter(List<Recommend> dataList,
				LayoutInflater inflater) {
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

			// Recycled rows arrive as convertView, so every field is set on each call, including
			// the blank cases.
			Recommend record = dataList.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.needcheck_list_item,
						null);
			}
			TextView ordernumberTv = (TextView) convertView
					.findViewById(R.id.ordernumber_tv);
			TextView typeTv = (TextView) convertView.findViewById(R.id.type_tv);
			TextView moneyTv = (TextView) convertView
					.findViewById(R.id.money_tv);
			TextView timeTv = (TextView) convertView.findViewById(R.id.time_tv);
			// A field holding the literal text "null" is shown as empty; the money field still
			// shows its 元 suffix in that case.
			if("null".equals(record.getOrderNumber())){
				ordernumberTv.setText("");
			}else{
				ordernumberTv.setText(record.getOrderNumber());
			}
			if("null".equals(record.getTypeName())){
				typeTv.setText("");
			}else{
				typeTv.setText(record.getTypeName());
			}
			if("null".equals(record.getTaskMoney())){
				moneyTv.setText("元");
			}else{
				moneyTv.setText(record.getTaskMoney()+"元");
			}
			if("null".equals(record.getTime())){
				timeTv.setText("");
			}else{
				timeTv.setText(record.getTime());
			}

			return convertView;
		}

	}
	
	@Override
	public void onPause() {
		MiddleManager.getInstance().clearNew(NeedCheckDetailFragment.class);
	}
}
