/*
 * Shows the devices (beacons) recorded for one task, opens the add screen, and submits the task
 * once enough devices exist. onResume reads the user id from the "config" preferences, resets
 * listBeacon and posts an encrypted GetImage request for the task. The reply is parsed into
 * listBeacon, which fills the ListView and shows the two divider views. The add button copies the
 * task fields from the incoming bundle into a new bundle and switches to BeaconAddUIFragment.
 * submit asks for confirmation; submitBeacon then checks the device count against BaseCount and
 * posts an encrypted Submit request, and on success returns to OrderFragment.
 */
package com.telrania.goodjob.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.adapter.BeaconAdapter;
import com.telrania.goodjob.bean.Beacon;
import com.telrania.goodjob.bean.Result;
import com.telrania.goodjob.manage.MiddleManager;
import com.telrania.goodjob.utils.DES;
import com.telrania.goodjob.utils.LogUtils;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.utils.XmlUtils;
import com.telrania.goodjob.view.BaseUI;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * @ClassName: BeaconListFragment
 * @Description: 设备列表
 */
public class BeaconListFragment extends BaseUI {
	/**
	 * Used both as the log tag and as the analytics page name.
	 */
	private static final String TAG = BeaconListFragment.class.getSimpleName();

	private ListView accetp_beacon_id;
	private Button beacon_add;
	private SharedPreferences sp;
	private String userId;
	/**
	 * Replaced by each successful fetch, read by submitBeacon for the device count, and cleared in
	 * onPause.
	 */
	private List<Beacon> listBeacon;

	/**
	 * Divider views that are visible only while the fetched list has at least one device.
	 */
	private View accetp_line, accetp_line2;

	/**
	 * Filled from the bundle's "UMM" value when the add button is clicked, and sent as CameraUmm
	 * by submitBeacon.
	 */
	private String uMMCamera;


	public BeaconListFragment(Activity context) {
		super(context);
	}

	@Override
	public void init() {
		// The layout is assigned to showInMiddle before the view lookups below run.
		showInMiddle = (LinearLayout) View.inflate(context,
				R.layout.accept_beacon, null);
		accetp_beacon_id = (ListView) findViewById(R.id.accetp_beacon_id);
		beacon_add = (Button) findViewById(R.id.beacon_add);

		accetp_line = findViewById(R.id.accetp_line);
		accetp_line2 = findViewById(R.id.accetp_line2);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(context);

		// The user id is read again on every resume; it is "" when no id has been stored.
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		userId = sp.getString("userId", "");
		// A fresh empty list means a count taken before the reply arrives is zero.
		listBeacon = new ArrayList<Beacon>();
		getBeaconList();
		// The dividers stay hidden until a reply with a non-empty list arrives.
		accetp_line.setVisibility(View.GONE);
		accetp_line2.setVisibility(View.GONE);
	}

	private void getBeaconList() {
		FinalHttp fh = new FinalHttp();
		AjaxParams param = new AjaxParams();
		// Each value is DES-encrypted. Any exception during encryption is swallowed, and the
		// request is still sent with whatever parameters were already added.
		try {
			param.put("method", DES.encrypt("GetImage", "des_key_placeholder"));
			param.put("TaskId",
					DES.encrypt(bundle.getString("taskId"), "des_key_placeholder"));

			LogUtils.i(TAG, param.getParamString());
		} catch (Exception e) {
		}

		// The progress dialog is closed in both the success callback and the failure callback.
		PromptManager.showProgressDialog(context);
		fh.post("http://www.service.example:8082/DataRequest/BusinessRequest.ashx", param, new AjaxCallBack<String>() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				PromptManager.closeProgressDialog();
				try {
					// Parses the raw reply, using the same task id that was sent.
					Result result = XmlUtils.getBeaconResult(t,
							bundle.getString("taskId"));
					// A sign of "1" means the server accepted the request; any other sign shows
					// the server's message.
					if ("1".equals(result.getSign())) {
						listBeacon = result.getListBeacon();
						if (listBeacon != null && listBeacon.size() > 0) {
							accetp_line.setVisibility(View.VISIBLE);
							accetp_line2.setVisibility(View.VISIBLE);
							// The adapter receives the list, the task type, the user id and the
							// whole incoming bundle.
							accetp_beacon_id.setAdapter(new BeaconAdapter(
									listBeacon, context, bundle
											.getString("type"), userId, bundle));
						} else {
							accetp_line.setVisibility(View.GONE);
							accetp_line2.setVisibility(View.GONE);
						}
					} else {
						PromptManager.showToast(context, result.getMessage());
					}
				} catch (Exception e) {
					// Any parse or display exception ends with a generic failure toast.
					PromptManager.showToast(context, "数据获取失败！");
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

	@Override
	public void setListener() {
		beacon_add.setOnClickListener(this);
	}

	@Override
	public int getID() {
		// Fixed identifier for this screen; ChargebackFrament returns 15.
		return 8;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.beacon_add:
				// Clears any held BeaconAddUIFragment before switching to it with the new bundle.
				MiddleManager.getInstance().clearNew(BeaconAddUIFragment.class);
				Bundle addBundle = new Bundle();
				uMMCamera = bundle.getString("UMM");
				// These keys are forwarded unchanged so the add screen sees the same task context.
				addBundle.putString("taskId", bundle.getString("taskId"));
				addBundle.putString("type", bundle.getString("type"));
				addBundle.putString("BaseCount", bundle.getString("BaseCount"));
				addBundle.putString("shType", bundle.getString("shType"));
				addBundle.putString("orderType", bundle.getString("orderType"));
				addBundle.putString("UMM", bundle.getString("UMM"));
				addBundle.putString("CameraMac", bundle.getString("CameraMac"));
				addBundle.putString("beaconAddress", bundle.getString("beaconAddress"));
				MiddleManager.getInstance().changeUI(BeaconAddUIFragment.class,
						addBundle);
				break;

		}
	}

	@Override
	public void submit() {
		super.submit();
		// The dialog cannot be cancelled by back or an outside tap. Only the positive button
		// reaches submitBeacon; the negative button has no listener, so it only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setIcon(R.drawable.window_icon).setTitle(R.string.app_name)
				.setMessage("确定提交？")
				.setPositiveButton("提交", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						submitBeacon();
					}
				}).setNegativeButton("不提交", null).show();
	}

	/**
	 * @Description 提交
	 */
	protected void submitBeacon() {
		FinalHttp fh = new FinalHttp();
		AjaxParams param = new AjaxParams();
		// Parameters are built before validation; the Submit flag is added only after the count
		// checks pass.
		try {
			param.put("method", DES.encrypt("Submit", "des_key_placeholder"));
			param.put("TaskId",
					DES.encrypt(bundle.getString("taskId"), "des_key_placeholder"));
			param.put("loginId", DES.encrypt(userId, "des_key_placeholder"));
			param.put("ConsumptionNum",
					DES.encrypt(listBeacon.size() + "", "des_key_placeholder"));
			param.put("MerchanModel",
					DES.encrypt(bundle.getString("shType"), "des_key_placeholder"));
			param.put("ProductType",
					DES.encrypt(bundle.getString("orderType"), "des_key_placeholder"));
			param.put("UMM", DES.encrypt(bundle.getString("UMM"), "des_key_placeholder"));
			param.put("CameraMac", DES.encrypt(bundle.getString("CameraMac"), "des_key_placeholder"));
			param.put("beaconAddress", DES.encrypt(bundle.getString("beaconAddress"), "des_key_placeholder"));
			param.put("CameraUmm", DES.encrypt(uMMCamera, "des_key_placeholder"));
			LogUtils.i(TAG, param.getParamString());
		} catch (Exception e) {
		}

		// With no devices, the user is prompted to add one and nothing is sent.
		if (listBeacon.size() == 0) {
			PromptManager.showToast(context, "请添加设备");
		} else {
			// For example, BaseCount "2" with one device shows "每个店铺不能少于2个设备" and stops; two or
			// more devices go on to the request.
			int minCount = Integer.parseInt(bundle.getString("BaseCount"));
			if (listBeacon.size() < minCount) {
				PromptManager.showToast(context, "每个店铺不能少于" + minCount
						+ "个设备");
			} else {
				// Type "3" sends Submit "3" plus an Again flag; any other type sends Submit "0".
				if ("3".equals(bundle.getString("type"))) {
					param.put("Submit", DES.encrypt("3", "des_key_placeholder"));
					param.put("Again", DES.encrypt("Again", "des_key_placeholder"));
				} else {
					param.put("Submit", DES.encrypt("0", "des_key_placeholder"));
				}
				LogUtils.i(TAG, param.getParamString());
				PromptManager.showProgressDialog(context);
				fh.post("http://www.service.example:8082/DataRequest/BusinessRequest.ashx", param, new AjaxCallBack<String>() {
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
							Result result = XmlUtils.getSumbitResult(t);
							// On success, the add, list, shop and order screens are cleared before
							// OrderFragment is shown.
							if ("1".equals(result.getSign())) {
								PromptManager.showToast(context, "提交成功！");
								MiddleManager.getInstance().clearNew(
										BeaconAddUIFragment.class);
								MiddleManager.getInstance().clearNew(
										BeaconListFragment.class);
								MiddleManager.getInstance().clearNew(
										ShopFragment.class);
								MiddleManager.getInstance().clearNew(
										OrderFragment.class);
								MiddleManager.getInstance().changeUI(
										OrderFragment.class);
							} else {
								PromptManager.showToast(context, result.getMessage());
							}
						} catch (Exception e) {
							PromptManager.showToast(context, "提交失败！");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						PromptManager.closeProgressDialog();
						PromptManager.showToast(context, "服务器异常！");
					}
				});
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Empties the list on pause; onResume creates a new one before fetching again.
		if (listBeacon != null) {
			listBeacon.clear();
		}
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(context);
	}
}
