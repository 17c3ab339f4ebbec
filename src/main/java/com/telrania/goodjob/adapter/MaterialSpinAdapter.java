/*
 * Spinner adapter over a list of Stock entries that renders rows with the platform's simple
 * spinner layouts. The closed view and the dropdown share one binding method that differs only in
 * the layout resource. Each row's text comes from passing the stock name through
 * OrderTypeUtils.getOrderType. The list is not copied, so getCount and the row text follow the
 * caller's list.
 */
package com.telrania.goodjob.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrania.goodjob.bean.Stock;
import com.telrania.goodjob.utils.OrderTypeUtils;

import java.util.ArrayList;

/**
 * 物料申请中物料类型的下拉列表
 */
public class MaterialSpinAdapter extends BaseAdapter {
	private ArrayList<Stock> stockList;
	private Activity context;

	public MaterialSpinAdapter(ArrayList<Stock> stockList, Activity context) {
		this.stockList = stockList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return stockList.size();
	}

	@Override
	public Object getItem(int position) {
		return stockList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getTextView(position, convertView, parent,
				android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getTextView(position, convertView, parent,
				android.R.layout.simple_spinner_dropdown_item);
	}

	private View getTextView(int position, View convertView, ViewGroup parent, int resource) {
		// Inflates only when no recycled view is given; the parent is passed for layout params
		// without attaching the view to it.
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(resource, parent, false);
		}
		// Both platform layouts expose their text view under android.R.id.text1.
		TextView text = (TextView) convertView.findViewById(android.R.id.text1);
		text.setText(OrderTypeUtils.getOrderType(stockList.get(position).getName()));
		return convertView;
	}
}
