/*
 * Shows two entries that open MaterialShenqing and MaterialQianShou, plus a line of stock counts.
 * init binds the views and reads the userId from preferences once. Each onResume posts a
 * DES-encrypted GetStock request, and getCount's callback parses the XML reply into Stock entries.
 * It takes the counts from the entries named "100101" and "100102" and renders them as HTML, with
 * negative counts in red. onResume and onPause pair the analytics page start and end calls.
 */
package com.telrania.goodjob.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrania.goodjob.R;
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

public class MaterialFragment extends BaseUI {
	private static final String TAG = MaterialFragment.class.getSimpleName();

	private RelativeLayout material_qianshou;
	private RelativeLayout material_shenqing;
	private SharedPreferences sp;
	private String userId;
	private TextView count;
	public MaterialFragment(Activity context) {
		super(context);
	}

	@Override
	public void init() {
		showInMiddle = (LinearLayout) View.inflate(context,
				R.layout.material_fragment, null);
		material_shenqing = (RelativeLayout) findViewById(R.id.material_shenqing);
		material_qianshou = (RelativeLayout) findViewById(R.id.material_qianshou);
		count=(TextView) findViewById(R.id.count);
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		// Read only once in init, unlike the other fragments, which read it on every resume.
		userId = sp.getString("userId", "");
	}

	@Override
	public void setListener() {
		material_qianshou.setOnClickListener(this);
		// Both rows route to onClick below, which switches on the view id.
		material_shenqing.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.material_shenqing:
			MiddleManager.getInstance().changeUI(MaterialShenqing.class);
			// 友盟统计点击事件，申请物料
			MobclickAgent.onEvent(context, "materialShenqing");
			break;
		case R.id.material_qianshou:
			MiddleManager.getInstance().changeUI(MaterialQianShou.class);
			// 友盟统计点击事件，物料签收
			MobclickAgent.onEvent(context, "materialQianshou");
			break;
		default:
			break;
		}
	}

	@Override
	public int getID() {
		return 25;
	}
	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计页面
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(context);
		// The stock counts are requested again on every resume.
		getCount();
	}

	/**
	 * 获取物料库存数量
	 */
	private void getCount() {
		// 显示dialog
		PromptManager.showProgressDialog(context);
		// 实例化ajax
		FinalHttp fh = new FinalHttp();
		// 封装ajax参数
		AjaxParams param = new AjaxParams();
		param.put("method", DES.encrypt("GetStock", "CHANGEME"));// 方法名
		param.put("loginId", DES.encrypt(userId, "CHANGEME"));
		param.put("ByUser", DES.encrypt("ByUser", "CHANGEME"));
		LogUtils.i(TAG, param.getParamString());
		fh.post("http://www.task-portal.example:8082/DataRequest/ProcessingRequest.ashx",
				param, new AjaxCallBack<String>() {

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						PromptManager.closeProgressDialog();
						LogUtils.i(TAG, t);
						ArrayList<Stock> stockList;
						try {
							// A parse error here, or a non-numeric count in parseInt below, lands
							// in the catch, which shows a toast and clears the text.
							stockList = XmlUtils.XmlToStock(t);
							if (stockList != null && stockList.size() > 0) {
								// A count stays "0" when no entry with that name is present.
								String ibeaconCount="0";
								String CamCount="0";
								for (int i = 0; i < stockList.size(); i++) {
									Stock stock=stockList.get(i);
									// The entry named "100101" feeds ibeaconCount and "100102"
									// feeds CamCount; if a name repeats, the later entry wins.
									if("100101".equals(stock.getName())){
										ibeaconCount=stock.getCount();
									}
									if("100102".equals(stock.getName())){
										CamCount=stock.getCount();
									}
									// The text is rebuilt from the counts found so far on each
									// pass, so after the loop it reflects every entry.
									count.setVisibility(View.VISIBLE);
									String str="您当前摄像机数量：";
									boolean needApply=false;
									// For example, CamCount "-2" and ibeaconCount "3" give a red
									// -2 and a plain 3, and needApply appends the hint to apply
									// for material.
									if(Integer.parseInt(CamCount)<0){
										needApply=true;
										str+="<font color='red'>"+CamCount+"</font>个，蓝牙基站数量：";
									}else{
										str+=CamCount+"个，蓝牙基站数量：";
									}
									if(Integer.parseInt(ibeaconCount)<0){
										needApply=true;
										str+="<font color='red'>"+ibeaconCount+"</font>个";
									}else{
										str+=ibeaconCount+"个";
									}
									if(needApply){
										str+=",请去物料申请中申请物料。";
									}
									// Html.fromHtml turns the font tags into red spans.
									count.setText(Html.fromHtml(str));
								}
							} else {
								// A null or empty stock list clears the line.
								count.setText("");
							}
						} catch (Exception e) {
							PromptManager.showToast(context, "网络繁忙");
							count.setText("");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						PromptManager.closeProgressDialog();
						// On a request failure the previous count text is left unchanged.
						PromptManager.showToastTest(context, "数据加载失败");

					}
				});
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(context);
	}
}
