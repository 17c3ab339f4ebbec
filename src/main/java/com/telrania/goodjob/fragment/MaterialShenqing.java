/*
 * Form for requesting material from stock. On each resume it fetches the available stock
 * ("GetStockCount") and fills a spinner with Stock entries. Pressing the button checks the
 * selected item's count against the typed quantity. When that check passes, it posts "SubmitStock"
 * with the encrypted login id, description, quantity and item name. A reply whose sign is "1"
 * clears this screen and MaterialFragment through MiddleManager and then switches to
 * MaterialFragment; any other sign shows the server's message.
 */
package com.telrania.goodjob.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.telrania.goodjob.R;
import com.telrania.goodjob.adapter.MaterialSpinAdapter;
import com.telrania.goodjob.bean.Result;
import com.telrania.goodjob.bean.Stock;
import com.telrania.goodjob.manage.MiddleManager;
import com.telrania.goodjob.utils.DES;
import com.telrania.goodjob.utils.LogUtils;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.utils.XmlUtils;
import com.telrania.goodjob.view.BaseUI;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang3.StringUtils;

public class MaterialShenqing extends BaseUI {
	private static final String TAG = MaterialShenqing.class.getSimpleName();

	private Spinner material_sp;
	private EditText material_count;
	private EditText material_des;
	private Button material_but;

	private MaterialSpinAdapter adapter;
	private SharedPreferences sp;
	private String userId;

	public MaterialShenqing(Activity context) {
		super(context);
	}

	@Override
	public void init() {
		showInMiddle = (LinearLayout) View.inflate(context, R.layout.material_shengqing_fragment, null);
		material_sp = (Spinner) findViewById(R.id.material_sp);
		material_count = (EditText) findViewById(R.id.material_count);
		material_des = (EditText) findViewById(R.id.material_des);
		material_but = (Button) findViewById(R.id.material_but);
		
		// userId is read once, in init, so it stays fixed for the life of this instance; it is an
		// empty string when nothing is stored.
		sp = context.getSharedPreferences("config", Activity.MODE_PRIVATE);
		userId = sp.getString("userId", "");
	}

	private void getMaterialData() {
		FinalHttp fh = new FinalHttp();
		AjaxParams param = new AjaxParams();
		param.put("method", DES.encrypt("GetStockCount", "DES_KEY_"));
		param.put("loginId", DES.encrypt(userId, "DES_KEY_"));
		LogUtils.i(TAG, param.getParamString());
		PromptManager.showProgressDialog(context);
		fh.post("http://www.stock-service.example:8082/DataRequest/ProcessingRequest.ashx", param, new AjaxCallBack<String>() {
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
					ArrayList<Stock> stockList = XmlUtils.XmlToStock(t);
					// The spinner adapter is replaced only when at least one Stock came back.
					// Otherwise a toast is shown and the spinner keeps whatever adapter it already
					// had.
					if (stockList != null && stockList.size() > 0) {
						adapter = new MaterialSpinAdapter(stockList, context);
						material_sp.setAdapter(adapter);
					} else {
						PromptManager.showToast(context, "当前库中无物料");
					}
				} catch (Exception e) {
					PromptManager.showToast(context, "网络繁忙");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				PromptManager.closeProgressDialog();
				PromptManager.showToastTest(context, "数据加载失败");
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(context);
		// Stock is fetched again on every resume, so the counts that submitData checks against
		// come from the latest load.
		getMaterialData();
	}

	@Override
	public void setListener() {
		// Clicks are routed to this class's onClick, which dispatches on the view id.
		material_but.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.material_but:
			MobclickAgent.onEvent(context, "materialBut");
			submitData();
			break;
		default:
			break;
		}
	}

	private void submitData() {
		
		// getSelectedItem gives null when the spinner has no items, for example when the stock
		// load returned an empty list.
		Stock stock = (Stock) material_sp.getSelectedItem();
		if (stock == null) {
			 PromptManager.showToast(context, "当前物料为空");
		}else {
			// Checks run in a fixed order: an item is selected, its stock is above zero, a
			// quantity was typed, and the quantity does not exceed the stock. For example, with
			// stock "5", typing 7 fails because 7 > 5, while typing 5 passes and is submitted.
			int allCount = Integer.parseInt(stock.getCount());
			String count = material_count.getText().toString().trim();
			if (allCount <= 0) {
				 PromptManager.showToast(context, "库房没有该物料");
			}else if (StringUtils.isBlank(count)) {
				PromptManager.showToast(context, "请输入申请数量");
			}else {
				if (Integer.parseInt(count) > allCount) {
					PromptManager.showToast(context, "您申请的数量超出库存");
				}else {
					// The description is optional; it is trimmed and sent even when empty.
					String des = material_des.getText().toString().trim();
					
					FinalHttp fh = new FinalHttp();
					AjaxParams param = new AjaxParams();
					param.put("method", DES.encrypt("SubmitStock", "DES_KEY_"));
					param.put("loginId", DES.encrypt(userId, "DES_KEY_"));
					param.put("content", DES.encrypt(des, "DES_KEY_"));
					param.put("num", DES.encrypt(count, "DES_KEY_"));
					// The item is identified to the server by its name, and the quantity is sent
					// as the typed string.
					param.put("prodocttype", DES.encrypt(stock.getName(), "DES_KEY_"));
					LogUtils.i(TAG, param.getParamString());
					// As with the stock load, the dialog is closed first thing in both callbacks.
					PromptManager.showProgressDialog(context);
					fh.post("http://www.stock-service.example:8082/DataRequest/ProcessingRequest.ashx", param, new AjaxCallBack<String>() {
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
								if (result != null) {
									// Only a sign of exactly "1" counts as success. A null sign
									// would throw on equals and land in the catch below, which
									// shows the generic busy toast.
									if (result.getSign().equals("1")) {
										MiddleManager.getInstance().clearNew(MaterialShenqing.class);
										MiddleManager.getInstance().clearNew(MaterialFragment.class);
										MiddleManager.getInstance().changeUI(MaterialFragment.class);
										PromptManager.showToast(context, "提交成功");
									}else {
										// On a rejected submission the server's own message text
										// is shown to the user.
										PromptManager.showToast(context, result.getMessage());
									}
								} else {
									// A null result means the reply could not be read as a submit
									// result, so a generic retry prompt is shown.
									PromptManager.showToast(context, "提交失败,请稍后重试");
								}
							} catch (Exception e) {
								PromptManager.showToast(context, "网络繁忙");
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							PromptManager.closeProgressDialog();
							PromptManager.showToastTest(context, "数据加载失败");
						}
					});
				}
			}
		}

	}

	@Override
	public int getID() {
		return 26;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing this screen on pause, together with the refetch on resume, means the next visit
		// starts from fresh stock data.
		MiddleManager.getInstance().clearNew(MaterialShenqing.class);
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(context);
	}
}
