/*
 * Shows the user's team list, fetched by an HTTP POST each time the screen resumes. onCreate reads
 * the stored user id and binds the views, and onResume builds a new adapter over the shared
 * teamList and sends the request. The request listener passes a successful reply to
 * onResponseResult and shows a failure in the error header. Results replace the contents of
 * teamList in place, so the adapter sees them. Every message (error, no data or server status) is
 * shown in the one inflated nodataView, added to the list as a header.
 */
package com.telrania.goodjob.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.adapter.TeamAdapter;
import com.telrania.goodjob.bean.Team;
import com.telrania.goodjob.bean.TeamList;
import com.telrania.goodjob.parser.TeamParser;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;
import com.telrania.goodjob.utils.PromptManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的团队页面
 */
public class TeamActivity extends Activity implements OnClickListener {

	private ImageButton UserTopBack;// 退出按钮
	private String userId;
	private SharedPreferences sp;
	private ListView listView;
	TeamAdapter adapter;
	private View nodataView;
	private HttpSubtask subtask;
	List<TeamList> teamList = new ArrayList<TeamList>();
	List<TeamList> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		// With no stored id the empty default makes parseInt below throw; that exception is only
		// printed, so the request is sent without UserID.
		userId = sp.getString("userId", "");
		initView();
	}

	protected void onResume() {
		super.onResume();
		// A new adapter is made on each resume, but it wraps the same teamList, so rows from the
		// last load remain until the reply replaces them.
		adapter = new TeamAdapter(teamList, this);
		josnGetTeam();
	}

	/**
	 * 初始化界面控件
	 */

	private void initView() {

		UserTopBack = (ImageButton) findViewById(R.id.user_top_back);
		listView = (ListView) findViewById(R.id.teamList);
		// Inflated without a parent so it can be added to and removed from the list as a header.
		nodataView = LayoutInflater.from(this).inflate(R.layout.text_load, null);

		UserTopBack.setOnClickListener(this);
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.user_top_back:
			finish();
			break;
		}

	}

	private void josnGetTeam() {

		JSONObject parmas = new JSONObject();
		try {
			parmas.put("UserID", Integer.parseInt(userId));
			parmas.put("PageIndex", 0);
			// Page 0 with 1500 items per page asks for the whole team in one call.
			parmas.put("SelectItemCountPerPage", 1500);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		PromptManager.showProgressDialog(TeamActivity.this);// 显示对话框
		 
		subtask = HttpRequest.getInstance().executePost("http://shop.example:8002/api/ShopBusiness/MyTeamList",
				parmas, new HttpRequest.ResultListener() {

					@Override
					public void onRightResult(String result) {
						onResponseResult(result);
					}

					/**
					 * 获取数据异常
					 */
					@Override
					public void onErrorResult(String result) {
						PromptManager.closeProgressDialog();
						 
						teamList.clear();
						adapter.notifyDataSetChanged();
					 
						TextView ng = (TextView) nodataView
								.findViewById(R.id.order_log);
						// Removing the header before adding it keeps repeated errors from stacking
						// copies of it.
						listView.removeHeaderView(nodataView);
						ng.setText(result);
						listView.addHeaderView(nodataView);
						listView.setAdapter(adapter);
					 
					}
				});
	}

	/**
	 * 处理数据
	 */
	private void onResponseResult(String result) {

		PromptManager.closeProgressDialog();
		// Clearing the header first lets every branch below add it again without duplicates.
		listView.removeHeaderView(nodataView);
		Team team = null;
		TeamParser parser = new TeamParser();
		try {
			// If parsing throws, team stays null, so the status checks below are skipped.
			team = (Team) JSONUtils.consume(parser, result);
		} catch (Exception e) {

			teamList.clear();
			adapter.notifyDataSetChanged();
			 
			TextView ng = (TextView) nodataView.findViewById(R.id.order_log);
			 
			ng.setText(e.toString());
			 
			// The header was removed above, so a second parse failure adds it only once.
			listView.addHeaderView(nodataView);
		 listView.setAdapter(adapter);
		 
		}
		if (team != null) {
			// Only status "1" counts as success; any other status shows the server's message as
			// both a toast and the list header.
			if ("1".equals(team.getStatus())) {
				if (team.getList() != null && team.getList().size() > 0) {
					teamList.clear();
					teamList.addAll(team.getList());
			 
					listView.setAdapter(adapter);
					// Notifying after setAdapter makes the list draw the rows just copied into
					// teamList.
					adapter.notifyDataSetChanged();
				} else {

					teamList.clear();
					adapter.notifyDataSetChanged();
					 
					TextView ng = (TextView) nodataView
							.findViewById(R.id.order_log);
					 
					ng.setText("您当前没有团队！");
			 
					listView.addHeaderView(nodataView);
					listView.setAdapter(adapter);
				}

			} else {
				
				PromptManager.showToast(this, team.getMessage());
				teamList.clear();
				adapter.notifyDataSetChanged();
				 
				TextView ng = (TextView) nodataView.findViewById(R.id.order_log);
				 
				ng.setText(team.getMessage());
				listView.addHeaderView(nodataView);
				listView.setAdapter(adapter);
			}
		}
	}

}
