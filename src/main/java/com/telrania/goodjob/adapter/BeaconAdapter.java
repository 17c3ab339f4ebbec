/*
 * Lists Beacon records in beacon_item rows with id, UMM number and install position, plus edit and
 * delete actions. Edit opens BeaconAddUIFragment through MiddleManager with an Update bundle built
 * from the beacon and from the bundle the adapter was given. Delete asks for confirmation, then
 * postDeleteBeacon posts a DES-encrypted form to the server and, on a success sign, removes the
 * beacon from the shared list and refreshes. type, loginId and bundle are set at construction and
 * only read afterwards.
 */
package com.telrania.goodjob.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.Beacon;
import com.telrania.goodjob.bean.Result;
import com.telrania.goodjob.fragment.BeaconAddUIFragment;
import com.telrania.goodjob.manage.MiddleManager;
import com.telrania.goodjob.utils.DES;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.utils.XmlUtils;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class BeaconAdapter extends BaseAdapter {

	/**
	 * The caller's list, stored by reference; a successful delete removes from it directly.
	 */
	private List<Beacon> listBeacon;
	private String loginId = "";
	private String type;
	private Activity context;
	/**
	 * Bundle from the screen that built this adapter; the edit action copies its UMM,
	 * beaconAddress, BaseCount, shType and orderType entries into the bundle for the edit screen.
	 */
	private Bundle bundle;

	public BeaconAdapter(List<Beacon> listBeacon, Activity context,
			String type, String loginId, Bundle bundle) {
		this.listBeacon = listBeacon;
		this.context = context;
		this.type = type;
		this.loginId = loginId;
		this.bundle = bundle;
	}

	@Override
	public int getCount() {
		return listBeacon.size();
	}

	@Override
	public Object getItem(int position) {
		return listBeacon.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Beacon beacon = listBeacon.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.beacon_item, null);
			holder.beacon_id = (TextView) convertView
					.findViewById(R.id.beacon_id);
			holder.beacon_umm = (TextView) convertView
					.findViewById(R.id.beacon_umm);
			holder.beacon_address = (TextView) convertView
					.findViewById(R.id.beacon_address);
			holder.beacon_edit =(TextView) convertView
					.findViewById(R.id.beacon_edit);
			holder.beacon_delete =(TextView) convertView
					.findViewById(R.id.beacon_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both listeners are set on every call so a recycled row acts on the beacon now shown,
		// captured as the final local.
		holder.beacon_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle2 = new Bundle();
				bundle2.putString("taskId", beacon.getTaskId());
				bundle2.putString("address", beacon.getAddress());
				bundle2.putString("image", beacon.getImage());
				// Two similar keys: "UMM" is copied from the adapter's bundle, while "umm" is this
				// beacon's own number.
				bundle2.putString("UMM", bundle.getString("UMM"));
				bundle2.putString("umm", beacon.getUmm());
				bundle2.putString("beaconAddress",
						bundle.getString("beaconAddress"));
				bundle2.putString("type", type);
				bundle2.putString("Operate", "Update");
				bundle2.putString("BaseCount",
						bundle.getString("BaseCount"));
				bundle2.putString("shType",
						bundle.getString("shType"));
				bundle2.putString("orderType",
						bundle.getString("orderType"));
				MiddleManager.getInstance().changeUI(BeaconAddUIFragment.class,
						bundle2);
			}
		});
		holder.beacon_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteBeacon(beacon);
			}
		});
		// Concatenating with "" turns the id into a String whatever its type, so setText always
		// receives text.
		holder.beacon_id.setText(beacon.getId() + "");
		holder.beacon_umm.setText("UMM：" + beacon.getUmm());
		holder.beacon_address.setText("安装位置：" + beacon.getAddress());
		return convertView;
	}
	
	public void deleteBeacon(final Beacon beacon) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Back presses cannot close the dialog; only its two buttons do, and the negative button
		// has no listener, so it just dismisses without deleting.
		builder.setCancelable(false);
		builder.setIcon(R.drawable.window_icon).setTitle(R.string.app_name)
				.setMessage("是否删除" + beacon.getAddress() + "位置的设备？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						postDeleteBeacon(beacon);
					}
				})
				.setNegativeButton("不删除", null).show();
	}

	protected void postDeleteBeacon(final Beacon beacon) {
		
		// Every form value, including the method name and the operation, is DES-encrypted with the
		// same key before posting.
		FinalHttp fh = new FinalHttp();
		AjaxParams param = new AjaxParams();
		try {
			param.put("method", DES.encrypt("SaveImage", "DES_KEY_PLACEHOLDER"));
			param.put("Type", DES.encrypt("7", "DES_KEY_PLACEHOLDER"));
			param.put("TaskId",DES.encrypt(beacon.getTaskId(), "DES_KEY_PLACEHOLDER"));
			param.put("loginId", DES.encrypt(loginId, "DES_KEY_PLACEHOLDER"));
			param.put("Number", DES.encrypt(beacon.getUmm(), "DES_KEY_PLACEHOLDER"));
			param.put("Postion", DES.encrypt(beacon.getAddress(), "DES_KEY_PLACEHOLDER"));
			param.put("Operate", DES.encrypt("Delete", "DES_KEY_PLACEHOLDER"));
		} catch (Exception e) {
		}
		// The progress dialog shown here is closed in both onSuccess and onFailure, so either
		// outcome clears it.
		PromptManager.showProgressDialog(context);
		fh.post("http://www.jobs-host.example:8082/DataRequest/BusinessRequest.ashx", param, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				PromptManager.closeProgressDialog();
				try {
					
					// The reply is parsed as a submit Result: sign "1" counts as success, any
					// other sign shows the server's message, and a parse error shows a fixed
					// toast.
					Result result = XmlUtils.getSumbitResult(t);
					if ("1".equals(result.getSign())) {
						PromptManager.showToast(context, "删除成功");
						// Removes the same object from the list passed in at construction, so the
						// caller's list shrinks too, then redraws the rows.
						listBeacon.remove(beacon);
						notifyDataSetChanged();
					} else {
						PromptManager
								.showToast(context, result.getMessage());
					}
				} catch (Exception e) {
					PromptManager.showToast(context, "数据数据失败！");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				PromptManager.closeProgressDialog();
				PromptManager.showToast(context, "服务器异常！");
			}
		});
	}

	/**
	 * Holds a row's five text views so they are looked up only when the row is inflated.
	 */
	class ViewHolder {
		TextView beacon_id;
		TextView beacon_umm;
		TextView beacon_address;
		TextView beacon_edit;
		TextView beacon_delete;
	}
}
