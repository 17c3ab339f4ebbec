/*
 * Loads the signed-in user's second-level referral data and shows it as four counters (total
 * users, passed, failed and auditing orders) above a list of Recommend rows. onCreateView binds
 * the views and starts the POST request, and the reply is parsed in onResponseResult. The adapter
 * is built in onResume over the shared recommendlist, so both result callbacks rely on onResume
 * having run before the reply arrives. On an error, an empty list or a missing list, the list is
 * hidden and the text view shows a message instead.
 */
package com.telrania.goodjob.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.adapter.GroomAdapter;
import com.telrania.goodjob.bean.Groom;
import com.telrania.goodjob.bean.Recommend;
import com.telrania.goodjob.parser.GroomParser;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;
import com.telrania.goodjob.utils.PromptManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class TwoLevelFragment extends BaseFragment implements View.OnClickListener{

	private ListView listView;
	private TextView totalnum;
	private TextView pass;
	private TextView myfalse;
	private TextView wait;
	private TextView nodataView;
	private SharedPreferences sp;
	private String userId;
	private String teamID;
	/**
	 * Backing list for the adapter. It is cleared and refilled in place rather than replaced, so
	 * an adapter built over it in onResume still sees the latest rows.
	 */
	List<Recommend> recommendlist = new ArrayList<Recommend>();
	GroomAdapter adapter;
	private HttpSubtask subtask;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_twolevel, null);
		listView=(ListView) view.findViewById(R.id.listView);
		nodataView = (TextView) view.findViewById(R.id.order_log);
		totalnum=(TextView) view.findViewById(R.id.totalnum);
		pass=(TextView) view.findViewById(R.id.pass);
		myfalse=(TextView) view.findViewById(R.id.myfalse);
		wait=(TextView) view.findViewById(R.id.wait);
		josnGetGroom();
		return view;
	}
	
	
	/**
	 * Reads user and team ids from the "config" preferences and builds the request body. If userId
	 * is empty or not numeric, Integer.parseInt throws after CompanyID is set, so UserID,
	 * PageIndex and SelectItemCountPerPage are left out of the body.
	 */
	private void josnGetGroom() {

		sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);

		userId = sp.getString("userId", "");
		teamID =  sp.getString("teamId", "");
		
		
		final JSONObject parmas = new JSONObject();
		
		try {
			parmas.put("CompanyID", teamID);
			
			parmas.put("UserID", Integer.parseInt(userId));
			
			parmas.put("PageIndex", 0);
			// Asks for page 0 with up to 1500 items, so the whole list comes back in one call and
			// no further pages are requested.
			parmas.put("SelectItemCountPerPage", 1500);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The dialog opened here is closed first thing in both the success and the error path.
		PromptManager.showProgressDialog(this.getActivity());

		subtask = HttpRequest.getInstance().executePost(
				"http://api.shop.example:8002/api/HaoHuoBusiness/GetMyRecommendUserInfoList", parmas,
				new HttpRequest.ResultListener() {

					@Override
					public void onRightResult(String result) {
						onResponseResult(result);
					}

					@Override
					public void onErrorResult(String msg) {
						PromptManager.closeProgressDialog();
						// Clearing the list and notifying the adapter removes rows from an earlier
						// load, and every counter is reset to "0".
						recommendlist.clear();
						adapter.notifyDataSetChanged();
						listView.setVisibility(View.GONE);
						nodataView.setVisibility(View
								.VISIBLE);
						nodataView.setText(msg);
						totalnum.setText("0");
						pass.setText("0");
						myfalse.setText("0");
						wait.setText("0");
						listView.addHeaderView(nodataView);
					}
				});
	}

	/**
	 * A parse failure only shows a toast and leaves entity null, so the counters and list keep
	 * their previous state. A sign other than "1" shows the server's message instead.
	 */
	private void onResponseResult(String result) {

		PromptManager.closeProgressDialog();
		Groom entity = null;
		GroomParser parser = new GroomParser();

		try {
			entity = (Groom) JSONUtils.consume(parser, result);
		} catch (Exception e) {
			PromptManager.showToast(this
					.getActivity(), "服务器异常请稍后。。。");
		}

		if (entity != null) {
			if ("1".equals(entity.getSign())) {
				// Each counter shows "0" when its field is blank or the literal text "null". For
				// example, a count parsed as "null" displays as 0, while "12" displays as 12.
				if (StringUtils.isBlank(entity
						.getLevelTwoUserCount())
						|| "null".equals(entity.getLevelTwoUserCount())) {
					totalnum.setText("0");
				} else {
					totalnum.setText(entity
							.getLevelTwoUserCount());
				}
				
				if (StringUtils.isBlank(entity
						.getLevelTwoPassedOrderCount())
						|| "null".equals(entity
								.getLevelTwoPassedOrderCount())) {
					pass.setText("0");
				} else {
					pass.setText(entity
							.getLevelTwoPassedOrderCount());
				}
				
				if (StringUtils.isBlank(entity
						.getLevelTwoFailedOrderCount())
						|| "null".equals(entity
								.getLevelTwoFailedOrderCount())) {
					myfalse.setText("0");
				} else {
					myfalse.setText(entity
							.getLevelTwoFailedOrderCount());
				}
				

				if (StringUtils.isBlank(entity
						.getLevelTwoAuditingOrderCount())
						|| "null".equals(entity
								.getLevelTwoAuditingOrderCount())) {
					wait.setText("0");
				} else {
					wait.setText(entity
							.getLevelTwoAuditingOrderCount());
				}

				
				// Only a non-empty list replaces the rows and re-attaches the adapter. A null list
				// and an empty list both show the same no-data message.
				if (entity.getGroomList() != null) {
					if (entity.getGroomList().size() > 0) {
						recommendlist.clear();
						recommendlist.addAll(entity
								.getGroomList());
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else {
						recommendlist.clear();
						adapter.notifyDataSetChanged();
						listView.setVisibility(View.GONE);
						nodataView.setVisibility(View
								.VISIBLE);
						nodataView.setText("您当前没有推荐的人！");
						listView.addHeaderView(nodataView);
					}
				} else {
					recommendlist.clear();
					adapter.notifyDataSetChanged();
					listView.setVisibility(View.GONE);
					nodataView.setVisibility(View.VISIBLE);
					nodataView.setText("您当前没有推荐的人！");
					listView.addHeaderView(nodataView);
				}

			} else {
				PromptManager.showToast(this
						.getActivity(),
						entity.getMessage());
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A new adapter is made on every resume, but it wraps the same recommendlist instance, so
		// previously loaded rows are kept.
		adapter=new GroomAdapter(recommendlist, getActivity());
	}

}
