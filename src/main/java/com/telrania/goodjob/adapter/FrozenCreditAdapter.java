/*
 * Binds FrozenCreditDetail items to frozencredit_item rows showing time, business name, order id
 * and frozen credit. The ViewHolder constructor looks up the four text views once per inflated
 * row, and the holder is reused through the view tag. Fields whose value is the literal text
 * "null" show as empty, and the credit is followed by the 点 unit in both branches.
 */
package com.telrania.goodjob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.FrozenCreditDetail;

import java.util.List;

/**
 * 冻结信用适配器
 */
public class FrozenCreditAdapter extends BaseAdapter {

	List<FrozenCreditDetail> frozenCreditList;
	LayoutInflater Inflater;
	Context context;

	public FrozenCreditAdapter(List<FrozenCreditDetail> frozenList, Context context) {
		this.frozenCreditList = frozenList;
		this.context = context;
		this.Inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return frozenCreditList.size();
	}

	@Override
	public Object getItem(int position) {
		return frozenCreditList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = Inflater.inflate(R.layout.frozencredit_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem returns Object, hence the cast; it reads the same entry as
		// frozenCreditList.get(position).
		FrozenCreditDetail frozenCreditDetail =(FrozenCreditDetail)getItem(position);
		
		// The check is against the four-letter text "null", and calling equals on the literal does
		// not throw when the getter returns a real null.
		if ("null".equals(frozenCreditDetail.getFrozenTime())) {
			holder.Day.setText("");
		} else {
			holder.Day.setText(frozenCreditDetail.getFrozenTime());
			
		}
		if ("null".equals(frozenCreditDetail.getBusinessName())) {
			holder.Yewu.setText("");
		} else {
			holder.Yewu.setText(frozenCreditDetail.getBusinessName());
			
		}
		
		if ("null".equals(frozenCreditDetail.getOrderID())) {
			holder.Bianhao.setText("");
		} else {
			holder.Bianhao.setText(frozenCreditDetail.getOrderID());
			
		}
		// In the "null" case the credit line still keeps the unit, so the row shows "点" alone,
		// while "15" shows "15点".
		if ("null".equals(frozenCreditDetail.getFrozenCredit())) {
			holder.Xinyong.setText("点");
		} else {
			holder.Xinyong.setText(frozenCreditDetail.getFrozenCredit()+"点");
			
		}
		
		return convertView;
	}

	/**
	 * Each holder is built from one inflated row and stays attached to it through setTag.
	 */
	class ViewHolder {
		TextView Day;
		TextView Yewu;
		TextView Bianhao;
		TextView Xinyong;

		public ViewHolder(View view) {
			Day = (TextView) view.findViewById(R.id.time_tv);
			Yewu = (TextView) view.findViewById(R.id.type_tv);
			Bianhao = (TextView) view.findViewById(R.id.ordernumber_tv);
			Xinyong = (TextView) view.findViewById(R.id.money_tv);
		}

	}
}
