/*
 * Builds one row per order for a list of orders to accept, showing the commission, business name,
 * tag badges, order number, description, company and time left. getView fills a recycled row
 * through a ViewHolder. It formats the money text with size and color spans and splits the order's
 * comma-separated tag string to switch badges on. It then attaches a click listener that copies
 * the order's fields into a Bundle and opens BusinessDetailActivity for a result. The order list
 * is held by reference, so callers change that list and then call notifyDataSetChanged to refresh
 * the rows.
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

import com.hcxt.analytics.HcMobclickAgent;
import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.BusinessDescrip;
import com.telrania.goodjob.bean.Order;
import com.telrania.goodjob.utils.DateUtils;
import com.telrania.goodjob.view.BusinessDetailActivity;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * 接单页面商家列表Adapter
 */
public class AcceptOrderAdapter extends BaseAdapter{
	/**
	 * The caller's list itself, not a copy; a null list gives a count of zero instead of failing.
	 */
	private ArrayList<Order> orderList;
	private Activity context;
	private ArrayList<BusinessDescrip> desList;
	
	/**
	 * Keeps the given list and Activity; the Activity is used both to inflate rows and to call
	 * startActivityForResult when a row is clicked.
	 */
	public AcceptOrderAdapter(ArrayList<Order> order,Activity context){
		orderList=order;
		this.context=context;
	}
	
	public ArrayList<BusinessDescrip> getDesList() {
		return desList;
	}

	public void setDesList(ArrayList<BusinessDescrip> desList) {
		this.desList = desList;
	}

	@Override
	public int getCount() {
		return orderList==null?0:orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Rows are recycled, so every view in the holder is rewritten on each call. The money text is
	 * always set, all five tags are first hidden and then shown again only for codes in this
	 * order, and the click listener is replaced so it captures the current order instead of the
	 * one the row last showed.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final Order order=orderList.get(position);
		// Only a newly inflated row looks up its child views; the holder is stored as the view's
		// tag and read back on reuse, which avoids repeated findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.accept_new_item, null);
			holder.yongjin_tv1 = (TextView) convertView.findViewById(R.id.yongjin_tv1);
			holder.order_name_tv = (TextView) convertView.findViewById(R.id.order_name_tv);	
			holder.order_tag_ye = (TextView) convertView.findViewById(R.id.order_tag_ye);//易
			holder.order_tag_pai = (TextView) convertView.findViewById(R.id.order_tag_pai);//拍
			holder.order_tag_qiang = (TextView) convertView.findViewById(R.id.order_tag_qiang);//急
			holder.order_tag_xd = (TextView) convertView.findViewById(R.id.order_tag_xd);//续
			holder.order_tag_xiny = (TextView) convertView.findViewById(R.id.order_tag_xiny);//信
			holder.ordernum_tv = (TextView) convertView.findViewById(R.id.ordernum_tv);
			holder.order_time_tv = (TextView) convertView.findViewById(R.id.order_time_tv);
			holder.order_des_tv = (TextView) convertView.findViewById(R.id.order_des_tv);
			holder.order_commpany_tv = (TextView) convertView.findViewById(R.id.order_commpany_tv);
			holder.accept_ll_main = (LinearLayout) convertView.findViewById(R.id.accept_ll_main);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The money descriptions present are joined with commas. Example: only desc1 = "5" gives
		// "5", only desc2 = "8" and desc3 = "元/单" give "8,元/单", and none at all gives "", which
		// falls back to the Commission below.
		StringBuffer moneydes = new StringBuffer();
		if (order.getMoneyDescription1() != null) {
			//如果价钱1关键字不为空则拼接第一个金额描述
			moneydes.append(order.getMoneyDescription1());
		}
		if (order.getMoneyDescription2() != null) {
			//如果价钱2关键字不为空则拼接逗号和第二个金额描述
			moneydes.append(moneydes.length() > 0 ? "," : "").append(order.getMoneyDescription2());
		}
		if (order.getMoneyDescription3() != null) {
			//如果价钱3关键字不为空则拼接逗号和第三个金额描述
			moneydes.append(moneydes.length() > 0 ? "," : "").append(order.getMoneyDescription3());
		}
		//接收moneydes,并把moneydes转换成字符串赋值给description
		String description = moneydes.toString();
		//如果description不等于空值并且description不等于空字符串
		if (description!=null&&!"".equals(description)) {
			//字符串替换
			description=description.replace("，", ",");
			//用，分割字符串
			String[] array1 = description.split(",");
			//如果数组的长度等于一
			if (array1.length == 1) {
				//定义数组第一个元素赋值给priceStr
				String priceStr=array1[0];
				//按修改字体的规范要求
				SpannableString spanStr = new SpannableString(priceStr);
				// A single part, such as "20元", is drawn whole at 24dp in the HaoHuoBg color; the
				// true flag makes the size density-independent rather than raw pixels.
				AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(24, true);
				spanStr.setSpan(span1, 0, array1[0].length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan span = new ForegroundColorSpan(
						context.getResources().getColor(
								R.color.HaoHuoBg));
				spanStr.setSpan(span, 0, array1[0].length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				//价名字1文本填充修改好字体的spanStr
				holder.yongjin_tv1.setText(spanStr);
			} else {
				//判断数组长度是否等于二
				if (array1.length == 2){
					//数组前两个元素拼接
					String price=array1[0]+array1[1];
					//按修改字体的规范要求
					SpannableString spanStr = new SpannableString(price);
					// Two parts are joined without the comma, the first large and the second
					// small, both in HaoHuoBg; "8" and "元/单" become "8元/单" with "8" at 24dp and
					// "元/单" at 12dp.
					AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(24, true);
					spanStr.setSpan(span1, 0, array1[0].length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ForegroundColorSpan span = new ForegroundColorSpan(
							context.getResources().getColor(
									R.color.HaoHuoBg));
					spanStr.setSpan(span, 0, array1[0].length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// Starts where the first part ends, so the two size spans meet without
					// overlapping.
					AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(12, true);
					spanStr.setSpan(span3, array1[0].length(), array1[0].length()
							+ array1[1].length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ForegroundColorSpan span2 = new ForegroundColorSpan(
							context.getResources().getColor(
									R.color.HaoHuoBg));
					spanStr.setSpan(span2, array1[0].length(), array1[0].length()
							+ array1[1].length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					//价名字2文本填充修改好字体的spanStr
					holder.yongjin_tv1.setText(spanStr);
				}else if (array1.length == 3) {
					//数组前三个元素拼接
					String price=array1[0]+array1[1]+"\n"+array1[2];
					//按修改字体的规范要求
					SpannableString spanStr = new SpannableString(price);
					// Three parts put the third on its own line: "5", "元" and "每单" become
					// "5元\n每单", with "5" at 24dp, "元" at 12dp, and the newline plus "每单" at 12dp
					// in the light color.
					AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(24, true);
					spanStr.setSpan(span1, 0, array1[0].length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ForegroundColorSpan span = new ForegroundColorSpan(
							context.getResources().getColor(
									R.color.HaoHuoBg));
					spanStr.setSpan(span, 0, array1[0].length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(12, true);
					spanStr.setSpan(span3, array1[0].length(), array1[0].length()
							+ array1[1].length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ForegroundColorSpan span2 = new ForegroundColorSpan(
							context.getResources().getColor(
									R.color.HaoHuoBg));
					spanStr.setSpan(span2, array1[0].length(),
							array1[0].length() + array1[1].length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					AbsoluteSizeSpan span5 = new AbsoluteSizeSpan(12, true);
					// The +1 counts the newline inserted between the second and third parts, so
					// the span reaches the end of the text.
					spanStr.setSpan(span5, array1[0].length() + array1[1].length(),
							array1[0].length() + array1[1].length() + array1[2].length()+1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ForegroundColorSpan span4 = new ForegroundColorSpan(context
							.getResources().getColor(R.color.light));
					spanStr.setSpan(span4, array1[0].length() + array1[1].length(),
							array1[0].length() + array1[1].length() + array1[2].length()+1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					//价名字3文本填充修改好字体的spanStr
					holder.yongjin_tv1.setText(spanStr);
				} else {
					//其他个数时直接显示金额描述
					holder.yongjin_tv1.setText(description);
				}
			}
		}else{
			//用于接收订单价钱为空的情况下价钱的赋值
			float money=0;
			// Reached when no money description is set, so the order's money field is shown
			// instead. A null or empty value shows "0元". Any other value must parse as a float, or
			// parseFloat throws NumberFormatException. A whole value drops its decimals, so "30"
			// gives "30元" while "12.5" gives "12.5元".
			String price;
			//判断订单价钱是否为空
			if (order.getMoney()==null||order.getMoney().equals("")) {
				//判断订单价钱是否为整数
				if (money==(int)money) {
					//如果满足条件则把price进行整数类型转换加上元的字符串拼接
					price = ((int)money) + "元";
				} else {
					//不满足条件则直接把price加上元的字符串拼接
					price = money + "元";
				}
			} else {
				//订单价钱不为空时把订单的价钱转换为浮点类型赋值给money
				money=Float.parseFloat(order.getMoney());
				//判断订单价钱是否为整数
				if (money==(int)money) {
					//如果满足条件则把price进行整数类型转换加上元的字符串拼接
					price = ((int)money) + "元";
				} else {
					//不满足条件则直接把price加上元的字符串拼接
					price = money + "元";
				}
			}
			//按修改字体的规范要求
			SpannableString spanStr = new SpannableString(price);
			// The last character is always the "元" suffix, so length-1 splits the number at 24dp
			// from the suffix at 12dp; for "12.5元" the large span covers "12.5", indexes 0 to 4.
			AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(24, true);
			spanStr.setSpan(span1, 0, price.length()-1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan span = new ForegroundColorSpan(
					context.getResources().getColor(
							R.color.HaoHuoBg));
			spanStr.setSpan(span, 0, price.length()-1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(12, true);
			spanStr.setSpan(span3, price.length()-1, price.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan span2 = new ForegroundColorSpan(
					context.getResources().getColor(
							R.color.HaoHuoBg));
			spanStr.setSpan(span2, price.length()-1, price.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			//价钱文本填充修改好字体的spanStr
			holder.yongjin_tv1.setText(spanStr);
		}
		//把订单名赋值给订单名文本
		holder.order_name_tv.setText(order.getBusinessName());
		//用于接收订单的标识
		String tagStr = order.getAid();
		//以逗号进行分割
		String[] tagarray = tagStr.split(",");
		//急标识隐藏
		holder.order_tag_qiang.setVisibility( View.GONE);
		//拍标识隐藏
		holder.order_tag_pai.setVisibility( View.GONE);
		//续单标识隐藏
		holder.order_tag_xd.setVisibility( View.GONE);
		//信标识隐藏
		holder.order_tag_xiny.setVisibility( View.GONE);
		//易标识隐藏
		holder.order_tag_ye.setVisibility( View.GONE);
		//遍历标识数组
		for (int i = 0; i < tagarray.length; i++) {
			//当前元素是否为2 2，急标识
			if(tagarray[i].equals("2")){
				//急标识显示
				holder.order_tag_qiang.setVisibility(View.VISIBLE);
				//当前元素是否为6 6，拍标识
			}else if (tagarray[i].equals("6")){
				//拍标识可见
				holder.order_tag_pai.setVisibility(View.VISIBLE);
				//当前元素是否为32 32，续单标识
			}else if (tagarray[i].equals("32")){
				//续单标识可见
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
		//设置订单编号文本
		holder.ordernum_tv.setText(" 编号"+order.getOrderId());
		// Description and company are set on every bind; the company text gets a leading space
		// like the order number and time texts.
		holder.order_des_tv.setText(order.getOrderDes());
		holder.order_commpany_tv.setText(" " + order.getCompanyName());			
		//判断订单结束时间字符串是否为空或者为空字符串
		if (!StringUtils.isBlank(order.getOrderEndDate())) {
			//获取剩余天数
			String time = DateUtils.getSurplus(order.getOrderEndDate());
			//字符串格式化赋值时间
			String dynamic = " "+"%s";
			//设置时间文本
			holder.order_time_tv.setText(String.format(dynamic, time));
		//如果订单结束时间为空
		} else {
			//时间0天
			String dynamic = " "+"%s";
			//设置时间文本
			holder.order_time_tv.setText(String.format(dynamic,"剩余0天"));
		}

		holder.accept_ll_main.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Reports the "yijie_item" event key through HcMobclickAgent before the launch
				// bundle is built.
				HcMobclickAgent.onEvent(context, "yijie_item");
					// Copies the order's raw fields, not the formatted texts shown in this row.
					// The yijie and IsDealAgain flags are fixed for this list, and only isNewModel
					// varies by order.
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
					bundle.putString("time", order.getOrderEndDate());
					bundle.putString("webUrl", order.getWebUrl());
					bundle.putBoolean("yijie", true);
					bundle.putBoolean("IsDealAgain", false);
					//新模式
					bundle.putBoolean("isNewModel", order.isNewModelOrder());
					
					Intent intent = new Intent(context,
							BusinessDetailActivity.class);
					intent.putExtras(bundle);
					// Started through the Activity with request code 1101, so the result comes
					// back to that Activity's onActivityResult under that code.
					context.startActivityForResult(intent,
							1101);
			}
		});	
		
		return convertView;
	}
	
	static class ViewHolder {
		/**价钱1的显示TextView文本框*/
		TextView yongjin_tv1;
		/**订单名显示的TextView文本框*/
		TextView order_name_tv;
		/**订单的急标签TextView文本框*/
		TextView order_tag_qiang;
		/**订单的拍标签TextView文本框*/
		TextView order_tag_pai;
		/**订单的续单标签TextView文本框*/
		TextView order_tag_xd;
		/**订单的信标签TextView文本框*/
		TextView order_tag_xiny;
		/**订单的编号标签TextView文本框*/
		TextView ordernum_tv;	
		/**订单剩余的时间标签TextView文本框*/
		TextView order_time_tv;	
		/**订单的易标签TextView文本框*/
		TextView order_tag_ye;	
		/**订单描述标签TextView文本框*/
		TextView order_des_tv;
		/**商家名称标签TextView文本框*/
		TextView order_commpany_tv;
		/**订单的主线性布局LinearLayout布局*/
		LinearLayout accept_ll_main;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
}
