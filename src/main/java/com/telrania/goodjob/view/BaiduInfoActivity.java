/*
 * Runs a three-step order flow: it asks the server for a help guide, fills the slide-out guide
 * menu with it, then shows three fragments in turn inside one container. Each fragment reports
 * completion through its listener, and the first one's report adds its values to the shared extras
 * bundle, which every later fragment receives as its arguments. Each transition hides the current
 * fragment, adds the next one and pushes a back-stack entry. Back navigation pops those entries
 * until only the first step remains, then closes the activity, and finishing the third step
 * returns RESULT_OK with a close flag.
 */
package com.telrania.goodjob.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.adapter.GuideAdapter;
import com.telrania.goodjob.bean.HelpResult;
import com.telrania.goodjob.bean.Step;
import com.telrania.goodjob.fragment.BaiduOne;
import com.telrania.goodjob.fragment.BaiduThree;
import com.telrania.goodjob.fragment.BaiduTwo;
import com.telrania.goodjob.utils.DES;
import com.telrania.goodjob.utils.XmlUtils;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class BaiduInfoActivity extends BaseOrderActivity implements View.OnClickListener,
		BaiduOne.onFinishFirstListener,BaiduTwo.onFinishSecondListener,BaiduThree.onFinishThreeListener{
	private LayoutInflater inflater;
	private FrameLayout phone_rl;
	private RelativeLayout rl_title;
	private TextView current_step_tv;
	private Button guide_btn;
	/**
	 * Intent extras, set as arguments on every fragment and extended by onFirst; onCreate reads it
	 * without a null check, so the activity must be started with extras.
	 */
	private Bundle extraData = null;
	private String type = "";
	private BaiduOne oneFrag;
	private BaiduTwo twoFrag;
	private BaiduThree thirdFrag;
	/**
	 * Starts empty so initFragment can still run when the request fails; it is replaced only when
	 * the parsed reply's sign is "1".
	 */
	private HelpResult result = new HelpResult();
	private GuideAdapter myAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHomeContentView(R.layout.order_beaconcamera_layout);
		inflater = LayoutInflater.from(this);
		guide_btn = (Button) findViewById(R.id.guide_btn);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		phone_rl = (FrameLayout) findViewById(R.id.phone_rl);
		phone_rl.setVisibility(View.GONE);
		rl_title.setVisibility(View.GONE);
		current_step_tv = (TextView) findViewById(R.id.current_step_tv);
		extraData = getIntent().getExtras();
		type = extraData.getString("orderType");
		top_back.setOnClickListener(this);
		guide_btn.setOnClickListener(this);
		top_title.setText(extraData.getString("businessname"));
		// The first fragment is added only when the request completes, from either callback, so
		// nothing shows in the container until then.
		getHelpInfo();
	}

	/**
	 * 获取操作指南，之后显示第一步
	 */
	private void getHelpInfo() {
		AjaxParams params = new AjaxParams();
		// Every parameter value, the method name included, is DES-encrypted with the same key;
		// loginId comes from the "config" preferences and is an empty string when no user is
		// stored.
		params.put("method", DES.encrypt("GetHelpInfo", "DES_KEY_PLACEHOLDER"));
		params.put("ProductType", DES.encrypt(type, "DES_KEY_PLACEHOLDER"));
		params.put("loginId", DES.encrypt(getSharedPreferences("config", MODE_PRIVATE).getString("userId", ""), "DES_KEY_PLACEHOLDER"));
		new FinalHttp().post("http://www.shop-service.example:8082/DataRequest/BusinessRequest.ashx", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				// Parse errors are swallowed so the flow still reaches step one with the default,
				// guide-less result.
				try {
					HelpResult help = XmlUtils.getHelpResult(t);
					if ("1".equals(help.getSign())) {
						result = help;
					}
				} catch (Exception e) {
				}
				initFragment();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				initFragment();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			if (isMenuVisible) {
				scrollToContent();
			} else {
				// Counting entries minus one means that with only the first fragment's entry the
				// count is 0, so back closes the activity instead of popping to an empty
				// container.
				int count = fragManager.getBackStackEntryCount()-1;
				if (count <= 0) {
					finish();
				} else {
					fragManager.popBackStack();
				}
			}
			break;
		case R.id.zhunbei_btn:
			Intent intent = new Intent();
			intent.setClassName("com.telrania.goodjob", "com.telrania.goodjob.view.UrlActivity");
			intent.putExtra("url", "http://www.jobsite.example/view/index/568236c42be9f");
			intent.putExtra("title", "好活");
			startActivity(intent);
			break;
		case R.id.guide_btn:
			scrollToMenu();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initFragment() {
		ArrayList<Step> list = new ArrayList<Step>();
		// The steps of all help entries are joined into one guide list, while the visible titles
		// come from entry 0 only.
		if (result.getHelpInfoList() != null&&result.getHelpInfoList().size()>0) {
			for (int i = 0; i < result.getHelpInfoList().size(); i++) {
				list.addAll(result.getHelpInfoList().get(i).getSteplist());
			}
			current_step_tv.setText(result.getHelpInfoList().get(0).getTitle());
			menu_title.setText(result.getHelpInfoList().get(0).getTitle());
			myAdapter = new GuideAdapter(inflater, list);
			guide_listView.setAdapter(myAdapter);
		}
		FragmentTransaction transaction = fragManager.beginTransaction();
		oneFrag = BaiduOne.newInstance(1);
		oneFrag.setArguments(extraData);
		transaction.add(R.id.dindan_fragment, oneFrag,
				"oneBaidu");
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	
	private void skipToTwoFragment() {
		// The step title changes only if the server sent at least two help entries; with one entry
		// the first step's title stays shown.
		if (result.getHelpInfoList().size() > 1) {
			current_step_tv.setText(result.getHelpInfoList().get(1).getTitle());
			menu_title.setText(result.getHelpInfoList().get(1).getTitle());
		}
		FragmentTransaction transaction = fragManager.beginTransaction();
		twoFrag = BaiduTwo.newInstance(2);
		twoFrag.setArguments(extraData);
		// Hiding instead of replacing keeps step one alive, so popping this back-stack entry shows
		// it again with its state.
		transaction.hide(oneFrag);
		transaction.add(R.id.dindan_fragment, twoFrag,
				"twoBaidu");
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	private void skipThirdFragment() {
		if (result.getHelpInfoList().size() > 2) {
			current_step_tv.setText(result.getHelpInfoList().get(2).getTitle());
			menu_title.setText(result.getHelpInfoList().get(2).getTitle());
		}
		FragmentTransaction transaction = fragManager.beginTransaction();
		thirdFrag = BaiduThree.newInstance(3);
		thirdFrag.setArguments(extraData);
		// Relies on twoFrag already existing, so this must follow skipToTwoFragment.
		transaction.hide(twoFrag);
		transaction.add(R.id.dindan_fragment, thirdFrag,
				"threeBaidu");
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onFirst(Bundle bundle) {
		// The value under "map[10]" is stored as "map1", while the others keep their index, e.g.
		// "map[14]" becomes "map14". This has to happen before skipToTwoFragment because the same
		// bundle becomes step two's arguments.
		extraData.putString("map1", bundle.getString("map[10]"));
		extraData.putString("map14", bundle.getString("map[14]"));
		extraData.putString("map15", bundle.getString("map[15]"));
		extraData.putString("map16", bundle.getString("map[16]"));
		extraData.putString("map17", bundle.getString("map[17]"));
		extraData.putString("map18", bundle.getString("map[18]"));
		extraData.putString("map19", bundle.getString("map[19]"));
		extraData.putString("URL", bundle.getString("URL"));
		extraData.putString("mentou_name", bundle.getString("mentou_name"));
		skipToTwoFragment();
	}
	@Override
	public void onSecond() {
		skipThirdFragment();
	}

	@Override
	public void onThird() {
		// The caller receives RESULT_OK with the extra "close" set to true.
		setResult(RESULT_OK, new Intent().putExtra("close", true));
		finish();
	}
	@Override
	public void onBackPressed() {
		// Same rule as the top_back button: one remaining back-stack entry means back closes the
		// activity.
		int count = fragManager.getBackStackEntryCount()-1;
		if (count <= 0) {
			finish();
		} else {
			fragManager.popBackStack();
		}
	}
}
