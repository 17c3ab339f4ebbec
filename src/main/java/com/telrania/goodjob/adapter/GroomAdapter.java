/*
 * Fills groom_item rows, one per Recommend, with the person's name, phone and three order counts:
 * passed, failed and under audit. Rows are inflated only when no recycled view is given. The
 * ViewHolder constructor resolves the five text views once per row, so later binds only call
 * setText. The list is kept by reference, so changes to it appear after notifyDataSetChanged.
 */
package com.telrania.goodjob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.Recommend;

import java.util.List;

/**
 * 好友的适配器
 */
public class GroomAdapter extends BaseAdapter {

	List<Recommend> ListRecommend;
	LayoutInflater Inflater;
	Context context;

	public GroomAdapter(List<Recommend> list, Context context) {
		this.ListRecommend = list;
		this.context = context;
		this.Inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return ListRecommend.size();
	}

	@Override
	public Object getItem(int position) {
		return ListRecommend.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = Inflater.inflate(R.layout.groom_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The cast is needed because getItem returns Object; it reads the same entry as
		// ListRecommend.get(position).
		Recommend recommend = (Recommend) getItem(position);

		// Every field is set on each bind, overwriting whatever a recycled row showed before.
		holder.Team_user_name.setText(recommend.getUname());
		holder.Team_user_phone.setText(recommend.getUtel());
		holder.Team_user_passcount.setText(recommend.getPassedOrderCount());
		holder.Team_user_falsecount.setText(recommend.getFailedOrderCount());
		holder.Team_user_waitcount.setText(recommend.getAuditingOrderCount());

		return convertView;
	}

	/**
	 * Caches the five text views of one row; built in getView right after inflation and kept in
	 * the view's tag.
	 */
	class ViewHolder {
		TextView Team_user_name;
		TextView Team_user_phone;
		TextView Team_user_passcount;
		TextView Team_user_falsecount;
		TextView Team_user_waitcount;

		public ViewHolder(View view) {
			Team_user_name = (TextView) view.findViewById(R.id.Team_user_name);
			Team_user_phone = (TextView) view.findViewById(R.id.Team_user_phone);
			Team_user_passcount = (TextView) view.findViewById(R.id.Team_user_passcount);
			Team_user_falsecount = (TextView) view.findViewById(R.id.Team_user_falsecount);
			Team_user_waitcount = (TextView) view.findViewById(R.id.Team_user_waitcount);
		}

	}
}
