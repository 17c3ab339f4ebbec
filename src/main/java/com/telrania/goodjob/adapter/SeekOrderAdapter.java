/*
 * Builds one list row per Order: a styled price label, the business name, tag badges, description,
 * order number, company and a duration in days, and opens a detail screen when the row is tapped.
 * The price text comes from up to three money-description strings joined with commas; when all are
 * absent it falls back to the numeric money field. Text sizes and colours are applied with spans
 * over character ranges computed from the split parts, so those ranges must match the length of
 * the built string. The tap handler copies the order's fields into a Bundle and starts the detail
 * activity for a result.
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

import com.hcxt.analytics.HcMobclickAgent;
import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.Order;
import com.telrania.goodjob.fragment.OrderFragment;
import com.telrania.goodjob.view.BusinessDetailActivity;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class SeekOrderAdapter extends BaseAdapter {
	private ArrayList<Order> orderList;
	private Activity context;

	public SeekOrderAdapter(ArrayList<Order> orderList, Activity context,
			OrderFragment orderFagment) {
		super();
		this.orderList = orderList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return (orderList == null) ? 0 : orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Order order = orderList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// 使用自定义的布局
			convertView = View.inflate(context, R.layout.seek_new_item, null);
			holder.yongjin_tv1 = (TextView) convertView
					.findViewById(R.id.yongjin_tv1);
			holder.order_name_tv = (TextView) convertView
					.findViewById(R.id.order_name_tv);
			holder.order_tag_ye = (TextView) convertView
					.findViewById(R.id.order_tag_ye);
			holder.order_tag_pai = (TextView) convertView
					.findViewById(R.id.order_tag_pai);
			holder.order_tag_qiang = (TextView) convertView
					.findViewById(R.id.order_tag_qiang);
			holder.order_tag_xd = (TextView) convertView
					.findViewById(R.id.order_tag_xd);
			holder.order_tag_xiny = (TextView) convertView
					.findViewById(R.id.order_tag_xiny);
			holder.ordernum_tv = (TextView) convertView
					.findViewById(R.id.ordernum_tv);
			holder.order_des_tv = (TextView) convertView
					.findViewById(R.id.order_des_tv);
			holder.order_commpany_tv = (TextView) convertView
					.findViewById(R.id.order_commpany_tv);
			holder.order_long_tv = (TextView) convertView
					.findViewById(R.id.order_long_tv);
			holder.accept_ll_main = (LinearLayout) convertView
					.findViewById(R.id.accept_ll_main);
			// The holder is stored on the row so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Joins the non-null descriptions with commas, adding a separator only once something is
		// already appended; des1 "3", des2 null and des3 "元" give "3,元".
		StringBuffer moneydes = new StringBuffer();
		if (order.getMoneyDescription1() != null) {
			moneydes.append(order.getMoneyDescription1());
		}
		if (order.getMoneyDescription2() != null) {
			moneydes.append(moneydes.length() > 0 ? "," : "").append(order.getMoneyDescription2());
		}
		if (order.getMoneyDescription3() != null) {
			moneydes.append(moneydes.length() > 0 ? "," : "").append(order.getMoneyDescription3());
		}
		String description = moneydes.toString();
		if (description != null && !"".equals(description)) {
			// Full-width commas are turned into ASCII commas so they split the same way as the
			// joining commas.
			description = description.replace("，", ",");
			// String.split drops trailing empty parts, so "3," gives one part, while a leading
			// comma as in ",元" keeps an empty first part and gives two.
			String[] array1 = description.split(",");
			// 3,元 数组的长度为2
			// 3,50,元 数组的长度为3
			// 3.50,元 数组的长度为2
			// ,元 数组的长度为2

			if (array1.length == 1) {
				// A single part gets the large size and the price colour over its whole length.
				String priceStr = array1[0];
				SpannableString spanStr = new SpannableString(priceStr);
				AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(24, true);
				spanStr.setSpan(span1, 0, array1[0].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan span = new ForegroundColorSpan(context
						.getResources().getColor(R.color.HaoHuoBg));
				spanStr.setSpan(span, 0, array1[0].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.yongjin_tv1.setText(spanStr);
			} else if (array1.length == 2) {

				// Example: parts "3" and "元" give "3元", with range 0 to 1 at 24 dip and 1 to 2 at
				// 12 dip, both in the price colour.
				String priceStr = new StringBuilder(array1[0])
						.append(array1[1]).toString();
				SpannableString spanStr = new SpannableString(priceStr);
				AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(24, true);// 第二个参数boolean
																		// dip，如果为true，表示前面的字体大小单位为dip，否则为像素，同上。
				spanStr.setSpan(span1, 0, array1[0].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan span = new ForegroundColorSpan(context
						.getResources().getColor(R.color.HaoHuoBg));
				spanStr.setSpan(span, 0, array1[0].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(12, true);// 第二个参数boolean
																		// dip，如果为true，表示前面的字体大小单位为dip，否则为像素，同上。
				spanStr.setSpan(span3, array1[0].length(), array1[0].length()
						+ array1[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan span2 = new ForegroundColorSpan(context
						.getResources().getColor(R.color.HaoHuoBg));
				spanStr.setSpan(span2, array1[0].length(), array1[0].length()
						+ array1[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.yongjin_tv1.setText(spanStr);
			} else if (array1.length == 3) {
				// Example: parts "3", "50" and "元" give "350\n元"; "3" is 24 dip, "50" is 12 dip in
				// the price colour, and the range 3 to 5 covers the newline plus "元" at 12 dip in
				// the lighter colour. The +1 accounts for the inserted newline.
				String priceStr = new StringBuilder(array1[0])
						.append(array1[1]).append("\n").append(array1[2])
						.toString();
				SpannableString spanStr = new SpannableString(priceStr);
				AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(24, true);// 第二个参数boolean
																		// dip，如果为true，表示前面的字体大小单位为dip，否则为像素，同上。
				spanStr.setSpan(span1, 0, array1[0].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan span = new ForegroundColorSpan(context
						.getResources().getColor(R.color.HaoHuoBg));
				spanStr.setSpan(span, 0, array1[0].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(12, true);// 第二个参数boolean
																		// dip，如果为true，表示前面的字体大小单位为dip，否则为像素，同上。
				spanStr.setSpan(span3, array1[0].length(), array1[0].length()
						+ array1[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan span2 = new ForegroundColorSpan(context
						.getResources().getColor(R.color.HaoHuoBg));
				spanStr.setSpan(span2, array1[0].length(), array1[0].length()
						+ array1[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				AbsoluteSizeSpan span5 = new AbsoluteSizeSpan(12, true);
				spanStr.setSpan(span5,
						array1[0].length() + array1[1].length(),  array1[0].length() + array1[1].length()
						+ array1[2].length()+1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan span4 = new ForegroundColorSpan(context
						.getResources().getColor(R.color.light));
				spanStr.setSpan(span4, array1[0].length() + array1[1].length(),
						 array1[0].length() + array1[1].length()
						 + array1[2].length()+1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				holder.yongjin_tv1.setText(spanStr);
			} else {
				// Four or more parts are shown as the joined text with no spans.
				holder.yongjin_tv1.setText(description);
			}
		} else {
			String priceStr = "";
			float money = 0f;
			// A whole value drops its decimal part: "12.0" becomes "12元", while "12.5" stays
			// "12.5元". The value has to parse as a float.
			if (order.getMoney() != null && !order.getMoney().equals("")) {
				money = Float.parseFloat(order.getMoney());
				if (money == (int) money) {
					priceStr = new StringBuilder(String.valueOf((int) money))
							.append("元").toString();
				} else {
					priceStr = new StringBuilder(String.valueOf(money)).append(
							"元").toString();
				}
			} else {
				// With no money value, money stays 0, so this branch always produces "0元".
				if (money == (int) money) {
					priceStr = new StringBuilder(String.valueOf((int) money))
							.append("元").toString();
				} else {
					priceStr = new StringBuilder(String.valueOf(money)).append(
							"元").toString();
				}
			}
			SpannableString spanStr = new SpannableString(priceStr);
			AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(24, true);// 第二个参数boolean
																	// dip，如果为true，表示前面的字体大小单位为dip，否则为像素，同上。
			spanStr.setSpan(span1, 0, priceStr.length() - 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan span = new ForegroundColorSpan(context
					.getResources().getColor(R.color.HaoHuoBg));
			spanStr.setSpan(span, 0, priceStr.length() - 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(12, true);// 第二个参数boolean
																	// dip，如果为true，表示前面的字体大小单位为dip，否则为像素，同上。
			spanStr.setSpan(span3, priceStr.length() - 1, priceStr.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan span2 = new ForegroundColorSpan(context
					.getResources().getColor(R.color.HaoHuoBg));
			spanStr.setSpan(span2, priceStr.length() - 1, priceStr.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.yongjin_tv1.setText(spanStr);
		}
		String tagStr = order.getAid();
		// aid is a comma-separated flag list and has to be non-null for the split.
		String[] tagarray = tagStr.split(",");
		holder.order_name_tv.setText(order.getBusinessName());
		// All badges are hidden first so a recycled row does not keep another order's badges.
		holder.order_tag_qiang.setVisibility(View.GONE);
		holder.order_tag_pai.setVisibility(View.GONE);
		holder.order_tag_xd.setVisibility(View.GONE);
		holder.order_tag_xiny.setVisibility(View.GONE);
		holder.order_tag_ye.setVisibility(View.GONE);
		for (int i = 0; i < tagarray.length; i++) {
			if (tagarray[i].equals("2")) {
				holder.order_tag_qiang.setVisibility(View.VISIBLE);
			} else if (tagarray[i].equals("6")) {
				holder.order_tag_pai.setVisibility(View.VISIBLE);
			} else if (tagarray[i].equals("32")) {
				holder.order_tag_xd.setVisibility(View.VISIBLE);
			} else if (tagarray[i].startsWith("64")) {
				holder.order_tag_xiny.setVisibility(View.VISIBLE);
				holder.order_tag_xiny.setText("信"
						+ tagarray[i].substring(tagarray[i].indexOf("|") + 1));
			} else if (tagarray[i].equals("128")) {
				holder.order_tag_ye.setVisibility(View.VISIBLE);
			}

		}
		holder.order_des_tv.setText(order.getOrderDes());
		holder.ordernum_tv.setText(" 编号" + order.getOrderId());
		holder.order_commpany_tv.setText(" " + order.getCompanyName());
		String shop_time = order.getOvertime();
		if (!StringUtils.isBlank(shop_time)) {
			// Dividing by 60 and then 24 treats overtime as minutes and keeps whole days by
			// integer division: 4320 gives 3, 1500 gives 1.
			int day = Integer.parseInt(shop_time) / 60 / 24;
			holder.order_long_tv.setText(new StringBuilder(" 周期").append(day)
					.append("天").toString());
			holder.order_long_tv.setVisibility(View.VISIBLE);
		} else {
			// A blank value shows zero days; the view's visibility is left as it was.
			holder.order_long_tv.setText(" 周期0天");
		}
		holder.accept_ll_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records an analytics event before opening the detail screen.
				HcMobclickAgent.onEvent(context, "qianghuo_item");
				Bundle bundle = new Bundle();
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
				bundle.putString("time", order.getOvertime());
				bundle.putString("webUrl", order.getWebUrl());
				// yijie is false for every row opened from this adapter, while isNewModel comes
				// from the order.
				bundle.putBoolean("yijie", false);
				bundle.putBoolean("isNewModel", order.isNewModelOrder());
				Intent intent = new Intent(context,
						BusinessDetailActivity.class);
				intent.putExtras(bundle);
				// Started for a result, so the hosting Activity receives it under request code
				// 1101.
				context.startActivityForResult(intent, 1101);

			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView yongjin_tv1, order_name_tv, order_tag_ye, order_tag_pai,
				order_tag_qiang, order_tag_xd, order_tag_xiny, ordernum_tv,
				order_des_tv, order_commpany_tv, order_long_tv;
		LinearLayout accept_ll_main;
		String des;
	}
}
