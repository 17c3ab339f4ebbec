/*
 * Shows wallet withdrawal records, one row per map of strings. Each row shows the amount after a
 * "￥" sign, a date built by DateUtils.getStartYear from "HappenTime", the "Mark" text, and a
 * status label chosen from "Flag". Views are inflated from wallet_item only when no old view is
 * given, and a ViewHolder keeps the four TextViews in the view's tag.
 */
package com.telrania.goodjob.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.utils.DateUtils;

import java.util.ArrayList;
import java.util.Map;

public class WalletAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Each map must hold the keys "Moeny", "HappenTime", "Mark" and "Flag", spelled exactly so;
	 * the list is used as given.
	 */
	private ArrayList<Map<String, String>> list;

	public WalletAdapter(Context context, ArrayList<Map<String, String>> datas) {
		this.context = context;
		this.list = datas;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Map<String, String> map = list.get(position);
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.wallet_item, null);
			holder.wallet_item_monty = (TextView) view.findViewById(R.id.wallet_item_monty);
			holder.wallet_item_date = (TextView) view.findViewById(R.id.wallet_item_date);
			holder.wallet_item_weixin = (TextView) view.findViewById(R.id.wallet_item_weixin);
			holder.wallet_item_type = (TextView) view.findViewById(R.id.wallet_item_type);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// The key is spelled "Moeny"; if it is missing, get returns null and the text reads
		// "￥null".
		holder.wallet_item_monty.setText("￥" + map.get("Moeny"));
		holder.wallet_item_date.setText(DateUtils.getStartYear(map.get("HappenTime")));
		holder.wallet_item_weixin.setText(map.get("Mark"));
		// Flag "0" shows 已提取 and any other value shows 提取中; if the key is missing, get returns
		// null and this equals call throws a NullPointerException.
		if (map.get("Flag").equals("0")) {
			holder.wallet_item_type.setText("已提取");
			// Both branches set the text colour, because a reused view still has the previous
			// row's colour.
			holder.wallet_item_type.setTextColor(Color.parseColor("#4d4d4d"));
		} else {
			holder.wallet_item_type.setText("提取中");
			holder.wallet_item_type.setTextColor(Color.parseColor("#E86710"));
		}
		return view;
	}

	class ViewHolder {
		/** 金额 */
		TextView wallet_item_monty;
		/** 时间 */
		TextView wallet_item_date;
		/** 微信名 */
		TextView wallet_item_weixin;
		/** 提取状态 */
		TextView wallet_item_type;
	}
}
