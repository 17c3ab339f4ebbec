/*
 * Loads and shows the current user's third-level recommendation counts: total users, passed,
 * failed and auditing orders. onCreateView inflates the four count views and immediately calls
 * josnGetGroom, which posts the stored team and user IDs together with paging values. Both the
 * success and the error callback go to onResponseResult, which fills the views and uses "0" for
 * any count that is blank or the text "null".
 */
package com.telrania.goodjob.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.Groom;
import com.telrania.goodjob.parser.GroomParser;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;
import com.telrania.goodjob.utils.PromptManager;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 三级界面
 * 
 */
public class ThreeLevelFragment extends BaseFragment {
	private TextView totalnum;
	private TextView pass;
	private TextView myfalse;
	private TextView wait;
	private HttpSubtask subtask;
	private String userId, teamID;
	private SharedPreferences sp;
	/**
	 * The paging values are never changed, so only the first page of 10 items is requested.
	 */
	int startIndex = 0;
	int pageSize = 10;

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_threelevel, null);
		totalnum = (TextView) view.findViewById(R.id.totalnum);
		pass = (TextView) view.findViewById(R.id.pass);
		myfalse = (TextView) view.findViewById(R.id.myfalse);
		wait = (TextView) view.findViewById(R.id.wait);

		josnGetGroom();

		return view;
	}

	/**
	 * 发送post请求
	 */
	private void josnGetGroom() {
		// Integer.parseInt throws on an empty or non-numeric userId; the catch below then leaves
		// UserID and the paging fields out, while CompanyID is already set.
		sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
		userId = sp.getString("userId", "");
		teamID = sp.getString("teamId", "");
		JSONObject parmas = new JSONObject();
		try {
			parmas.put("CompanyID", teamID);
			parmas.put("UserID", Integer.parseInt(userId));
			parmas.put("PageIndex", startIndex);
			parmas.put("SelectItemCountPerPage", pageSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		subtask = HttpRequest
				.getInstance()
				.executePost(
						"http://api.jobs-portal.example:8002/api/Business/GetMyRecommendUserInfoList",
						parmas, new HttpRequest.ResultListener() {
							@Override
							public void onRightResult(String response) {
								onResponseResult(response);
							}

							@Override
							public void onErrorResult(String errorMsg) {
								// An error passes null to the same handler, so a single method
								// handles both outcomes.
								onResponseResult(null);
							}
						});
	}

	/**
	 * 解析json
	 */
	private void onResponseResult(String response) {
		GroomParser parser = new GroomParser();
		try {
			// 需要到的数据
			Groom result = (Groom) JSONUtils.consume(parser, response);
			if (result != null) {
				if ("1".equals(result.getSign())) {
					// Each count falls back to "0" when the field is blank or the literal text
					// "null"; for example, a reply with "null" for this count displays 0.
					if (!StringUtils.isBlank(result.getLevelthreeUserCount())
							&& !"null".equals(result.getLevelthreeUserCount())) {
						totalnum.setText(result.getLevelthreeUserCount());
					} else {
						totalnum.setText("0");
					}
					if (!StringUtils.isBlank(result
							.getLevelthreePassedOrderCount())
							&& !"null".equals(result
									.getLevelthreePassedOrderCount())) {
						pass.setText(result.getLevelthreePassedOrderCount());
					} else {
						pass.setText("0");
					}
					if (!StringUtils.isBlank(result
							.getLevelthreeFailedOrderCount())
							&& !"null".equals(result
									.getLevelthreeFailedOrderCount())) {
						myfalse.setText(result.getLevelthreeFailedOrderCount());
					} else {
						myfalse.setText("0");
					}
					if (!StringUtils.isBlank(result
							.getLevelthreeAuditingOrderCount())
							&& !"null".equals(result
									.getLevelthreeAuditingOrderCount())) {
						wait.setText(result.getLevelthreeAuditingOrderCount());
					} else {
						wait.setText("0");
					}
				} else {
					PromptManager.showToast(getActivity(), result.getMessage());
				}
			} else {
				totalnum.setText("0");
				pass.setText("0");
				myfalse.setText("0");
				wait.setText("0");
				PromptManager.showToast(getActivity(), "服务器异常请稍后...");
			}
		} catch (Exception e) {
			PromptManager.showToast(getActivity(), "数据加载失败");
		}
	}
}
