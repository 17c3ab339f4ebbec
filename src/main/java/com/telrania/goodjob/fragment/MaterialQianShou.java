/*
 * Shows the logged-in user's stock list in a screen that BaseUI hosts. On every resume it reads
 * userId from the "config" preferences and posts a "GetStockList" request through FinalHttp, with
 * each value DES-encrypted. It parses the XML reply into Material beans. The result either fills
 * the list or swaps the list for a text view used as the empty state. Analytics page tracking
 * starts in onResume and ends in onPause, and onPause also calls MiddleManager.clearNew for this
 * class.
 */
package com.telrania.goodjob.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.adapter.MaterialQianShouAdapter;
import com.telrania.goodjob.bean.Material;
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

public class MaterialQianShou extends BaseUI{

	private static final String TAG = MaterialQianShou.class.getSimpleName();
	
	private ListView material_listView_id;
	private TextView material_log_order;
	private String userId;
	private SharedPreferences sp;
	private MaterialQianShouAdapter adapter;
	
	public MaterialQianShou(Activity context) {
		super(context);
	}

	@Override
	public void init() {
		showInMiddle = (LinearLayout) View.inflate(context, R.layout.material_qianshou_fragment, null);
		material_listView_id = (ListView) findViewById(R.id.material_listView_id);
		material_log_order = (TextView) findViewById(R.id.material_log_order);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(context);
		// The user id is re-read on each resume, so a change of login between visits is picked up;
		// it is an empty string when nothing is stored.
		sp = context.getSharedPreferences("config", Activity.MODE_PRIVATE);
		userId = sp.getString("userId", "");
		
		loadData();
	}
	
	private void loadData() {
		FinalHttp fh = new FinalHttp();
		AjaxParams param = new AjaxParams();
		// The method name and the login id are both encrypted with the same key before they are
		// posted.
		param.put("method", DES.encrypt("GetStockList", "DES_KEY_"));
		param.put("loginId", DES.encrypt(userId, "DES_KEY_"));
		LogUtils.i(TAG, param.getParamString());
		// The dialog opened here is closed in both onSuccess and onFailure, before any parsing, so
		// a parse error cannot leave it showing.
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
					ArrayList<Material> listMaterial = XmlUtils.XmlToMaterial(t);
					// A null or empty list means no stock, so the list is hidden and
					// material_log_order is shown in its place. A new adapter is built on each
					// successful load.
					if (listMaterial != null && listMaterial.size() > 0) {
						adapter = new MaterialQianShouAdapter(context, listMaterial);
						material_listView_id.setAdapter(adapter);
						material_listView_id.setVisibility(View.VISIBLE);
						material_log_order.setVisibility(View.GONE);
					}else{
						material_listView_id.setVisibility(View.GONE);
						material_log_order.setVisibility(View.VISIBLE);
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
	public void setListener() {
		
	}
	
	@Override
	public int getID() {
		return 27;
	}
	@Override
	public void onPause() {
		super.onPause();
		MiddleManager.getInstance().clearNew(MaterialQianShou.class);
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(context);
	}

}
