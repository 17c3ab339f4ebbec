/*
 * Shows a "next step" button that, when tapped, posts a DES-encrypted form to the business request
 * endpoint to report that a recycling task is done, then tells the hosting activity to move on.
 * The host activity must implement onFinishThreeListener, and onAttach checks this before any view
 * exists. newInstance stores only an index, but submitShopMessage also reads taskId, taskSubsi,
 * orderType, shType and OrderNumber from the same arguments bundle, so whoever creates the
 * fragment must supply those keys. The user id comes from the "config" preferences and the
 * coordinates from the "location" preferences.
 */
package com.telrania.goodjob.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.Result;
import com.telrania.goodjob.utils.DES;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.utils.XmlUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang3.StringUtils;

public class BaiduThree extends Fragment implements View.OnClickListener{

	public static BaiduThree newInstance(int index) {
		BaiduThree frag = new BaiduThree();
		Bundle args = new Bundle();
		args.putInt("index", index);
		frag.setArguments(args);
		return frag;
	}

	/**
	 * Set in onAttach and called from the request callback only when the server answers with sign
	 * "1".
	 */
	onFinishThreeListener mListener;
	
	View root = null;
	Bundle bundle;
	String latitude;
	String longitude;

	private Button next_step;

	private SharedPreferences sp;
	private String userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated before initView runs, because initView looks up the button inside root.
		root = inflater.inflate(R.layout.baidu_three, null); 
		initView();
		return root;
	}

	private void initView() {
		// Kept so submitShopMessage can read the task fields later; userId falls back to an empty
		// string when no id was saved.
		bundle = this.getArguments();
		sp = this.getActivity().getSharedPreferences("config",
				Context.MODE_PRIVATE);
		userId = sp.getString("userId", "");
		next_step = (Button) root.findViewById(R.id.next_step);
		next_step.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 判断是否实现了接口。
		try {
			// A host that lacks the callback fails here at attach time, rather than later when
			// onThird is called.
			mListener = (onFinishThreeListener) activity;
		} catch (Exception e) { 
			throw new ClassCastException(activity.toString()
					+ "must implement OnArticleSelectedListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Implemented by the host activity to move the flow past this step once submission succeeds.
	 */
	public interface onFinishThreeListener {
		void onThird();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_step:
			submitShopMessage();
			break;

		default:
			break;
		}
		
	}
	
	/********************** 提交任务完成信息 ****************************************/
	private void submitShopMessage() {
		// Coordinates are stored as strings; a blank value is replaced with "12" below, so both
		// coordinate fields are always sent.
		SharedPreferences spLocation = getActivity().getSharedPreferences("location", Context.MODE_PRIVATE);
		latitude = spLocation.getString("Latitude", "");
		longitude = spLocation.getString("Longitude", "");
		//如果获取不到坐标 则给个假的坐标上传服务器
		if(StringUtils.isBlank(latitude)){
			latitude ="12";
		}
		if(StringUtils.isBlank(longitude)){
			longitude ="12";
		}
		FinalHttp fh = new FinalHttp();
		AjaxParams param = new AjaxParams();
		// Each value is encrypted with DES.encrypt and the same key before it is put into the
		// form; "method" names the server action to run.
		param.put("method",
				DES.encrypt("SubMitForRecycling", "DES_KEY_PLACEHOLDER"));
		param.put("loginId", DES.encrypt(userId, "DES_KEY_PLACEHOLDER"));
		param.put("TaskId",DES.encrypt(bundle.getString("taskId"), "DES_KEY_PLACEHOLDER"));
		param.put("BackLongitude",DES.encrypt(longitude+"", "DES_KEY_PLACEHOLDER"));
		param.put("BackLatitude",DES.encrypt(latitude+"", "DES_KEY_PLACEHOLDER"));
		//补助逻辑
		param.put("Subsidies",DES.encrypt(bundle.getString("taskSubsi"), "DES_KEY_PLACEHOLDER"));
		//将orderType传回到服务器做业务处理
		param.put("orderType",DES.encrypt(bundle.getString("orderType"),"DES_KEY_PLACEHOLDER"));
		
		//  商户模式
		param.put("MerchanModel",DES.encrypt(bundle.getString("shType"),"DES_KEY_PLACEHOLDER"));
		param.put("OrderNumber",DES.encrypt(bundle.getString("OrderNumber"),"DES_KEY_PLACEHOLDER"));
		// The progress dialog is opened before the post and closed in both onSuccess and
		// onFailure.
		PromptManager.showProgressDialog(getActivity());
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
					// The XML reply is parsed into a Result: sign "1" advances the flow, any other
					// sign shows the server's message, and a parse exception shows a generic
					// save-failed toast.
					Result result = XmlUtils.getSumbitResult(t);
					if ("1".equals(result.getSign())) {
						mListener.onThird();
					} else {
						PromptManager.showToast(getActivity(),
								result.getMessage());
					}
				} catch (Exception e) {
					PromptManager.showToast(getActivity(), "数据保存失败！");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A network or HTTP failure only closes the dialog and shows a toast; the user can
				// tap the button again to retry.
				PromptManager.closeProgressDialog();
				PromptManager.showToast(getActivity(), "加载失败");
			}
		});
	}
}
