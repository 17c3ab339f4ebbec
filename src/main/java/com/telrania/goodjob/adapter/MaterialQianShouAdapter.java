/*
 * Shows one row per Material and lets the user act on rows whose nid is 168 or 170 by sending a
 * StockSure request. A successful StockSure is followed by a GetStockList request whose result
 * replaces the adapter's list and redraws it, so the progress dialog opened in stockSure stays up
 * across both requests and is closed by whichever step ends the chain. The user id is read once
 * from the "config" preferences at construction and sent with both requests. Both post to the same
 * endpoint and pass every parameter value through DES.encrypt with one fixed key string.
 */
package com.telrania.goodjob.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.Material;
import com.telrania.goodjob.bean.Result;
import com.telrania.goodjob.utils.DES;
import com.telrania.goodjob.utils.LogUtils;
import com.telrania.goodjob.utils.OrderTypeUtils;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.utils.XmlUtils;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MaterialQianShouAdapter extends BaseAdapter {

	protected static final String TAG = MaterialQianShouAdapter.class
			.getSimpleName();
	/**
	 * The caller's list object; loadData refills it in place, so anyone else holding it sees the
	 * refreshed rows.
	 */
	private ArrayList<Material> listMaterial;
	private Activity context;
	private SharedPreferences sp;
	private String userId;

	public MaterialQianShouAdapter(Activity context,
			ArrayList<Material> listMaterial) {
		this.context = context;
		this.listMaterial = listMaterial;
		sp = context.getSharedPreferences("config",
				context.MODE_PRIVATE);
		// Empty when no id was saved; it is not read again, so a later change in the preferences
		// is not seen by this adapter.
		userId = sp.getString("userId", "");
	}

	@Override
	public int getCount() {
		return listMaterial.size();
	}

	@Override
	public Object getItem(int position) {
		return listMaterial.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Material material = listMaterial.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.material_item, null);
			holder.material_item_name = (TextView) convertView
					.findViewById(R.id.material_item_name);
			holder.material_item_startdate = (TextView) convertView
					.findViewById(R.id.material_item_startdate);
			holder.material_item_count = (TextView) convertView
					.findViewById(R.id.material_item_count);
			holder.material_item_type = (TextView) convertView
					.findViewById(R.id.material_item_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.material_item_name.setText(OrderTypeUtils.getOrderType(material
				.getProductType()));
		holder.material_item_count.setText(material.getCount());
		holder.material_item_startdate.setText(material.getStartTime());
		final String nid = material.getNid();
		// Clears the listener left on a recycled row, so rows in the 171 or default branches do
		// not send a request for another material.
		holder.material_item_type.setOnClickListener(null);
		// nid 168 shows a fixed confirm-receipt label and sends type "1"; 170 shows the material's
		// activity text and sends type "0"; any other value shows the activity text in grey with
		// no click action.
		if (nid.equals("168")) {
			holder.material_item_type.setText("确认签收");
			holder.material_item_type.setTextColor(Color.parseColor("#0D7FD7"));
			holder.material_item_type.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					stockSure(material, "1");
				}
			});
		} else if (nid.equals("170")) {
			holder.material_item_type.setText(material.getActivity());
			holder.material_item_type.setTextColor(Color.parseColor("#0D7FD7"));
			holder.material_item_type.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					stockSure(material, "0");
				}

			});

		} else if (nid.equals("171")) {
			holder.material_item_type.setText(material.getActivity());
			holder.material_item_type.setTextColor(Color.parseColor("#4d4d4d"));
		} else {
			holder.material_item_type.setText(material.getActivity());
			holder.material_item_type.setTextColor(Color.parseColor("#4d4d4d"));
		}
		return convertView;
	}

	/**
	 * type is sent as given; the material's take id goes out under the taskId parameter.
	 */
	protected void stockSure(Material material, String type) {
		FinalHttp fh = new FinalHttp();
		AjaxParams param = new AjaxParams();
		param.put("method", DES.encrypt(
				"StockSure", "des-key-placeholder"));
		param.put("loginId", DES.encrypt(userId, "des-key-placeholder"));
		param.put("taskId", DES.encrypt(material.getTakeId(), "des-key-placeholder"));
		param.put("type", DES.encrypt(type, "des-key-placeholder"));
		LogUtils.i(TAG, param.getParamString());
		// Not closed on the sign "1" path below, because loadData closes it when the list refresh
		// completes.
		PromptManager.showProgressDialog(context);
		fh.post("http://www.orders-api.example:8082/DataRequest/ProcessingRequest.ashx", param, new AjaxCallBack<String>() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtils.i(TAG, t);
				try {
					Result result = XmlUtils.getSumbitResult(t);
					if (result != null) {
						// Only a sign of "1" counts as success; another sign shows the server's
						// message, and a null parse result closes the dialog with no message.
						if (result.getSign().equals("1")) {
							loadData();
						} else {
							PromptManager.closeProgressDialog();
							PromptManager.showToast(context,
									result.getMessage());
						}
					} else {
						PromptManager.closeProgressDialog();
					}
				} catch (Exception e) {
					PromptManager.closeProgressDialog();
					PromptManager.showToast(context, "网络繁忙");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				PromptManager.closeProgressDialog();
				PromptManager.showToastTest(context, "服务器数据加载失败");
			}
		});
	}

	private void loadData() {

		FinalHttp fh = new FinalHttp();
		// Allows 20 seconds per request and up to 3 retries for the refresh.
		fh.configTimeout(20000);
		fh.configRequestExecutionRetryCount(3);
		AjaxParams param = new AjaxParams();
		param.put("method",
				DES.encrypt("GetStockList", "des-key-placeholder"));
		param.put("loginId", DES.encrypt(userId, "des-key-placeholder"));
		LogUtils.i(TAG, param.getParamString());
		fh.post("http://www.orders-api.example:8082/DataRequest/ProcessingRequest.ashx", param, new AjaxCallBack<String>() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				PromptManager.closeProgressDialog();
				LogUtils.i(TAG, t);
				try {
					ArrayList<Material> listMaterial = XmlUtils
							.XmlToMaterial(t);
					// A null or empty result is treated as failure: the old rows stay and a
					// sign-off failure toast is shown.
					if (listMaterial != null && listMaterial.size() > 0) {
						// Clearing and refilling the same list object, rather than assigning a new
						// one, keeps the reference shared with the caller in step.
						MaterialQianShouAdapter.this.listMaterial.clear();
						MaterialQianShouAdapter.this.listMaterial
								.addAll(listMaterial);
						MaterialQianShouAdapter.this.notifyDataSetChanged();
					} else {
						PromptManager.showToast(context, "签收失败");
					}
				} catch (Exception e) {
					PromptManager.showToast(context, "网络繁忙");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				PromptManager.closeProgressDialog();
				PromptManager.showToastTest(context, "服务器数据加载失败");
			}
		});
	}

	class ViewHolder {
		TextView material_item_name;
		TextView material_item_startdate;
		TextView material_item_count;
		TextView material_item_type;
	}
}
