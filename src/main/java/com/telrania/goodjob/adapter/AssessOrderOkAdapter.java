/*
 * Feeds a list view with one row per Order from the list passed in, inflating assess_item rows and
 * reusing them through a ViewHolder stored as the view tag. For each row, getView formats the
 * money as a two-size coloured price and turns the comma-separated aid string into visible tag
 * views. It then fills the business, company, description, order number and deal-time texts, and
 * wires the row container so a tap starts BusinessDealActivity with that order's fields in a
 * Bundle. The list is held by reference, so the caller changes it and then calls
 * notifyDataSetChanged.
 */
package com.telrania.goodjob.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.Order;
import com.telrania.goodjob.view.BusinessDealActivity;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class AssessOrderOkAdapter extends BaseAdapter {

	private Activity  context;
	/**
	 * Backing list read by getCount, getItem and getView; the constructor stores the caller's
	 * reference, so the caller's changes show after notifyDataSetChanged.
	 */
	private ArrayList<Order> orderList;

	public AssessOrderOkAdapter(ArrayList<Order> order, Activity context) {
		orderList = order;
		this.context = context;
	}

	public int getCount() {
		return orderList.size();
	}

	public Object getItem(int position) {
		return orderList.get(position);
	}

	public long getItemId(int position) {
		// The row id is just the position, so ids follow positions when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final Order order = orderList.get(position);
		ViewHolder holder = null;
		// A new row is inflated and its child views looked up once; recycled rows come back with
		// the holder in their tag, which skips findViewById while scrolling.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.assess_item, null);

			holder.accept_tv_money=(TextView) convertView.findViewById(R.id.yongjin_tv1);
			holder.accept_tv_type=(TextView) convertView.findViewById(R.id.order_name_tv);
			holder.order_tag_ye=(TextView) convertView.findViewById(R.id.order_tag_ye);
			holder.order_tag_pai=(TextView) convertView.findViewById(R.id.order_tag_pai);
			holder.order_tag_qiang=(TextView) convertView.findViewById(R.id.order_tag_qiang);
			holder.order_tag_xd=(TextView) convertView.findViewById(R.id.order_tag_xd);
			holder.order_tag_xiny=(TextView) convertView.findViewById(R.id.order_tag_xiny);
			holder.accept_order_id=(TextView) convertView.findViewById(R.id.ordernum_tv);
			holder.order_des_tv=(TextView) convertView.findViewById(R.id.order_des_tv);
			holder.order_commpany_tv=(TextView) convertView.findViewById(R.id.order_commpany_tv);
			holder.order_tijiao_tv=(TextView) convertView.findViewById(R.id.order_tijiao_tv);
			holder.accept_ll_seek_main = (LinearLayout) convertView
					.findViewById(R.id.accept_ll_seek_main);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// aid is a comma-separated tag list; for example "2,64|5" gives the pieces "2" and "64|5".
		String tagarray[]=order.getAid().split(",");
		// An absent or empty money string leaves the price at 0, shown as "0元".
		float money = 0.0f;
		if(order.getMoney() != null && !order.getMoney().equals("")) {
			money = Float.parseFloat(order.getMoney());
		}
		String priceStr;
		// Whole amounts drop the decimal: "12.0" parses to 12.0f, equals (int) 12 and shows "12元",
		// while "12.5" fails the test and shows "12.5元".
		if(money == (int)money) {
			priceStr = (int)money+"元";
		}else {
			priceStr = money+"元";
		}
		SpannableString spanStr = new SpannableString(priceStr);
		AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(24,true);
		// The spans split the text at its last character: in "12.5元" (length 5) the digits at 0..4
		// get 24dp text and the unit at 4..5 gets 12dp, both in the HaoHuoBg colour; the true flag
		// makes the size dip rather than pixels.
		spanStr.setSpan(span1, 0, priceStr.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.HaoHuoBg));
		spanStr.setSpan(span, 0, priceStr.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(12,true);
		spanStr.setSpan(span3, priceStr.length()-1, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan span2 = new ForegroundColorSpan(context.getResources().getColor(R.color.HaoHuoBg));
		spanStr.setSpan(span2, priceStr.length()-1, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.accept_tv_money.setText(spanStr); 
		holder.accept_tv_type.setText(order.getBusinessName());
		// All five tag views are hidden first because a recycled row still carries the visibility
		// left by the order it showed before; the loop then shows only those named in aid.
		holder.order_tag_qiang.setVisibility(View.GONE);
		holder.order_tag_pai.setVisibility(View.GONE);
		holder.order_tag_xd.setVisibility(View.GONE);
		holder.order_tag_xiny.setVisibility(View.GONE);
		holder.order_tag_ye.setVisibility(View.GONE);
		for (int i = 0; i < tagarray.length; i++) {
			if(tagarray[i].equals("2")){
				holder.order_tag_qiang.setVisibility(View.VISIBLE);
			}else if(tagarray[i].equals("6")){
				holder.order_tag_pai.setVisibility(View.VISIBLE);
			}else if(tagarray[i].equals("32")){
				holder.order_tag_xd.setVisibility(View.VISIBLE);
			}else if(tagarray[i].startsWith("64")){
				holder.order_tag_xiny.setVisibility(View.VISIBLE);
				holder.order_tag_xiny.setText("信"+tagarray[i].substring(tagarray[i].indexOf("|")+1));
			}else if(tagarray[i].equals("128")){
				holder.order_tag_ye.setVisibility(View.VISIBLE);
			}
		}
		holder.order_commpany_tv.setText(" "+order.getCompanyName());
		holder.order_des_tv.setText(order.getOrderDes());
		// A blank order id (null, empty or whitespace, per StringUtils.isBlank) hides the number
		// line instead of showing a bare label; the else branch must set VISIBLE again for
		// recycled rows.
		if (StringUtils.isBlank(order.getOrderId())) {
			holder.accept_order_id.setVisibility(View.GONE);
		} else {
			holder.accept_order_id.setText(" 编号" + order.getOrderId());
			holder.accept_order_id.setVisibility(View.VISIBLE);
		}
		holder.order_tijiao_tv.setText(" 处理时间"+order.getOrderDealTime());
		// The listener is set on every call, not only when inflating, so a recycled row opens the
		// order now bound to it; it captures the final order from this call.
		holder.accept_ll_seek_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle =new Bundle();
				bundle.putString("businessname", order.getBusinessName());
				bundle.putString("orderType", order.getOrderType());
				bundle.putString("orderId", order.getOrderId());
				bundle.putString("taskId", order.getTaskId());
				bundle.putString("des1", order.getMoneyDescription1());
				bundle.putString("des2", order.getMoneyDescription2());
				bundle.putString("des3", order.getMoneyDescription3());
				bundle.putString("money", order.getMoney());
				bundle.putString("flags", order.getAid());
				bundle.putString("companyid", order.getCompanyId());
				bundle.putString("companyname", order.getCompanyName());
				bundle.putString("orderdes", order.getOrderDes());
				// time is passed already prefixed with the same label shown in the row, not as the
				// raw deal time.
				bundle.putString("time"," 处理时间"+ order.getOrderDealTime());
				bundle.putString("webUrl", order.getWebUrl());
				// Fixed flags for this list: agin is false and hasMoney and hasback are true; only
				// isNewModel comes from the order.
				bundle.putBoolean("agin", false);
				bundle.putBoolean("hasMoney", true);
				bundle.putBoolean("hasback", true);
				bundle.putBoolean("isNewModel", order.isNewModelOrder());
				Intent intent = new Intent(context, BusinessDealActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
			
		});
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Picks a text size by length and then sets the text: up to 4 characters gets 40, 5 to 8 gets
	 * 32, and longer gets 28, so "123456" gets 32; setTextSize(float) takes scaled pixels.
	 */
	public void TextViewSizeSets(TextView textview, String textvalues) {

		if (textvalues.length() <= 4) {
			textview.setTextSize(40f);
			textview.setText(textvalues);
		} else if (textvalues.length() > 4 && textvalues.length() <= 8) {
			textview.setTextSize(32f);
			
			textview.setText(textvalues);
		} else {
			textview.setTextSize(28f);
			
			textview.setText(textvalues);
		}

	}

	/**
	 * Caches one row's child views so getView looks them up only when that row is inflated.
	 */
	class ViewHolder {

		TextView accept_tv_money;
		TextView accept_tv_type;
		TextView order_tag_ye;
		TextView order_tag_pai;
		TextView order_tag_qiang;
		TextView order_tag_xd;
		TextView order_tag_xiny;

		TextView accept_order_id;
		TextView order_des_tv;
		TextView order_commpany_tv;
		TextView order_tijiao_tv;

		LinearLayout accept_ll_seek_main;
	}
}
