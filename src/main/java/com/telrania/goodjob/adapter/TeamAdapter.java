/*
 * Shows one row per team with the team's name, and handles taps on each row. A tap on the row's
 * Rl_team layout first writes the team's ID under "teamId" in the private "config" preferences,
 * then starts GroomActivity with the team name, recommend code and QR-code value as extras. Rows
 * are reused through a ViewHolder kept in each view's tag, so getView inflates team_item only when
 * no old row is passed in, and otherwise just binds the new data again.
 */
package com.telrania.goodjob.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.TeamList;
import com.telrania.goodjob.view.GroomActivity;

import java.util.List;

/**
 * 团队
 */
@SuppressLint("CommitPrefEdits") 
public class TeamAdapter extends BaseAdapter {

	/**
	 * The list reference given to the constructor is kept as is, and getCount and getItem read it
	 * directly, so a null list fails on first use.
	 */
	List<TeamList> teamList;

	Context context;

	LayoutInflater Inflater;
	/**
	 * Assigned only inside the click handler, again on every click; nothing else here reads it.
	 */
	private SharedPreferences sp;

	public TeamAdapter(List<TeamList> data, Context context) {
		this.teamList = data;
		this.context = context;
		// Fetched once from the context and reused for every new row.
		Inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return teamList.size();
	}

	@Override
	public Object getItem(int position) {
		return teamList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is just the position, so it does not follow an item if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row's team is final so the click listener below can capture it.
		final TeamList team = (TeamList) getItem(position);
		ViewHolder holder = null;
		View row = convertView;
		// A null convertView means there is no row to reuse, so a new row and holder are built and
		// the holder is stored in the tag for later reuse.
		if (convertView == null) {
			row = Inflater.inflate(R.layout.team_item, null);
			holder = new ViewHolder(row);// 初始化视图布局view
			row.setTag(holder);// 将ViewHolder存储在View中
		} else {
			holder = (ViewHolder) row.getTag();// 重新获取ViewHolder
		}
		holder.TeamName.setText(team.getTeamName());// 由于存在系统对象回收，所以这里进行对齐进行赋值（即重新加载数据）

		// A new listener replaces the old one each time a row is bound, so a reused row opens the
		// team it now shows rather than its earlier one.
		holder.Rl_Team.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("teamId", team.getTeamID());
				// commit() writes synchronously, so the team ID is stored before the activity is
				// started below.
				edit.commit();
				Intent intent = new Intent(context, GroomActivity.class);
				intent.putExtra("title", team.getTeamName());
				intent.putExtra("RecommendCode", team.getRecommendCode());
				intent.putExtra("url", team.getRecommendQrCode());
				context.startActivity(intent);
			}
		});
		return row;
	}

	// //////////////////////////////////////////////对象回收ViewHolder的定义////////////////////////////////////////////////
	class ViewHolder {
		TextView TeamName;
		RelativeLayout Rl_Team;
		
		public ViewHolder(View view) {
			TeamName = (TextView) view.findViewById(R.id.team_name);
			Rl_Team = (RelativeLayout) view.findViewById(R.id.Rl_team);
		}
	}

}
