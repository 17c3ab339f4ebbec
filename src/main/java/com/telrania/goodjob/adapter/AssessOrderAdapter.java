/*
 * Builds one row per order for a list of submitted orders, showing the money, business name, tag
 * badges, order number, description, company and submit time. getView fills a recycled row through
 * a ViewHolder and formats the money as a large number with a small "元" suffix. It turns the
 * order's comma-separated tag codes into visible badges and sets a click listener that copies the
 * order's fields into a Bundle and opens BusinessDealActivity. getCount reads the list directly,
 * so the list passed to the constructor must not be null.
 */
package com.telrania.goodjob.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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

public class AssessOrderAdapter extends BaseAdapter{
	/**
	 * The caller's list itself, so changes made to it show after notifyDataSetChanged.
	 */
	private ArrayList<Order> orderList;
	private Activity context;
	public AssessOrderAdapter(ArrayList<Order> order,Activity context){
		orderList=order;
		this.context=context;
	}
	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Order at the position, while getItemId uses the position itself as the id.
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		final Order order=orderList.get(position);
		
		// Only fresh rows look up child views, and the holder is kept on the view's tag for reuse.
		// The layout ids are shared with the accept row, so yongjin_tv1 feeds accept_tv_money and
		// ordernum_tv feeds accept_order_id.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.assess_item, null);
			
			holder.accept_tv_money = (TextView) convertView.findViewById(R.id.yongjin_tv1);
			holder.accept_tv_type = (TextView) convertView.findViewById(R.id.order_name_tv);	
			holder.order_tag_ye = (TextView) convertView.findViewById(R.id.order_tag_ye);//易
			holder.order_tag_pai = (TextView) convertView.findViewById(R.id.order_tag_pai);//拍
			holder.order_tag_qiang = (TextView) convertView.findViewById(R.id.order_tag_qiang);//急
			holder.order_tag_xd = (TextView) convertView.findViewById(R.id.order_tag_xd);//续
			holder.order_tag_xiny = (TextView) convertView.findViewById(R.id.order_tag_xiny);//信
			holder.accept_order_id = (TextView) convertView.findViewById(R.id.ordernum_tv);
			holder.order_des_tv = (TextView) convertView.findViewById(R.id.order_des_tv);
			holder.order_commpany_tv = (TextView) convertView.findViewById(R.id.order_commpany_tv);
			holder.order_tijiao_tv = (TextView) convertView.findViewById(R.id.order_tijiao_tv);
			holder.accept_ll_seek_main = (LinearLayout) convertView.findViewById(R.id.accept_ll_seek_main);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
			
		}
		// Tag codes are comma-separated, and each is matched exactly, except that any code
		// starting with "64" turns on the 信 badge.
		String[] tagarray = order.getAid().split(",");
		// A null or empty money string shows as "0元". Any other value must parse as a float, or
		// parseFloat throws.
		float money=0;
		if(order.getMoney()!=null&&!order.getMoney().equals("")){
			money=Float.parseFloat(order.getMoney());
		}
		
		String priceStr="";
		// A whole value drops its decimal part, so "30" gives "30元", while "8.8" gives "8.8元".
		if (money==(int)money) {
			priceStr = ((int)money) + "元";
		} else {
			priceStr = money + "元";
		}
		SpannableString spanStr = new SpannableString(priceStr);
		AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(24, true);
		// The "元" is always last, so length-1 splits the number from the suffix; for "30元" indexes
		// 0 to 2 are drawn at 24dp and the suffix at 12dp, both in HaoHuoBg.
		spanStr.setSpan(span1, 0, priceStr.length()-1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan span = new ForegroundColorSpan(
				context.getResources().getColor(
						R.color.HaoHuoBg));
		spanStr.setSpan(span, 0, priceStr.length()-1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(12, true);
		spanStr.setSpan(span3, priceStr.length()-1, priceStr.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan span2 = new ForegroundColorSpan(
				context.getResources().getColor(
						R.color.HaoHuoBg));
		spanStr.setSpan(span2, priceStr.length()-1, priceStr.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.accept_tv_money.setText(spanStr);
		
		holder.accept_tv_type.setText(order.getBusinessName());

		// Rows are recycled, so all five badges are hidden first; otherwise a badge from the order
		// the row last showed would stay visible.
		holder.order_tag_qiang.setVisibility( View.GONE);
		holder.order_tag_pai.setVisibility( View.GONE);
		holder.order_tag_xd.setVisibility( View.GONE);
		holder.order_tag_xiny.setVisibility( View.GONE);
		holder.order_tag_ye.setVisibility( View.GONE);
		// For "2,64|3" the qiang badge shows and the 信 badge reads "信3". A 64 code with no "|"
		// keeps the whole code, because indexOf gives -1 and substring(0) follows, so "64" reads
		// "信64".
		for (int i = 0; i < tagarray.length; i++) {
			if(tagarray[i].equals("2")){
				holder.order_tag_qiang.setVisibility(View.VISIBLE);
			}else if (tagarray[i].equals("6")){
				holder.order_tag_pai.setVisibility(View.VISIBLE);
			}else if (tagarray[i].equals("32")){
				holder.order_tag_xd.setVisibility(View.VISIBLE);
				//当前元素是否以64开头 64|1,
			}else if (tagarray[i].startsWith("64")){
				//信标识可见
				holder.order_tag_xiny.setVisibility(View.VISIBLE);
				//信标识文本取64|1中|之后的信息
				holder.order_tag_xiny.setText("信"+tagarray[i].substring(tagarray[i].indexOf("|")+1));
				//当前元素是否为128 128，易标识
			}else if (tagarray[i].equals("128")){
				//易标识可见
				holder.order_tag_ye.setVisibility(View.VISIBLE);
			}
		}
		
		holder.order_commpany_tv.setText(" " + order.getCompanyName());
		holder.order_des_tv.setText(order.getOrderDes());
		//订单编号为空时隐藏编号文本
		if (StringUtils.isBlank(order.getOrderId())) {
			//订单的编号文本隐藏
			holder.accept_order_id.setVisibility(View.GONE);
			
		} else {
			//填充订单的编号文本
			holder.accept_order_id.setText(" "+"编号"+order.getOrderId());	
			//把订单的编号文本显示
			holder.accept_order_id.setVisibility(View.VISIBLE);
		}
		// Shows the deal time string as it is, after a fixed label.
		holder.order_tijiao_tv.setText(" 提交时间"+order.getOrderDealTime());
		
		// Replaced on each bind, so the click always uses the order this row shows now.
		holder.accept_ll_seek_main.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Bundle bundle = new Bundle();
				bundle.putString("businessname", order.getBusinessName());
				bundle.putString("orderType",order.getOrderType());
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
				// Unlike the other keys, time carries the labeled text shown in the row rather
				// than the bare deal time.
				bundle.putString("time", " 提交时间" + order.getOrderDealTime());
				bundle.putString("webUrl", order.getWebUrl());
				bundle.putBoolean("agin", false);
				bundle.putBoolean("hasMoney", true);
				bundle.putBoolean("hasback", false);
				bundle.putBoolean("isNewModel", order.isNewModelOrder());
				Intent intent = new Intent(context,
						BusinessDealActivity.class);
				intent.putExtras(bundle);
				// Started with startActivity rather than for a result, so nothing comes back to
				// this Activity when the deal screen closes.
				context.startActivity(intent);
			}
		});	

		return convertView;
	}

	static class ViewHolder {
		TextView accept_tv_money;
		TextView accept_tv_type;
		TextView order_tag_qiang;
		TextView order_tag_pai;
		TextView order_tag_xd;
		TextView order_tag_xiny;
		TextView accept_order_id;
		TextView order_tag_ye;
		TextView order_des_tv;
		TextView order_commpany_tv;
		TextView order_tijiao_tv;
		LinearLayout accept_ll_seek_main;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	
}
