/*
 * Shows the user's wallet in the app's middle area: free money, frozen and pending-review amounts,
 * recommendation reward with its limit text, and free and frozen credit. init inflates the layout
 * and binds the views, setListener routes all clicks to this object, and onResume fetches wallet
 * info from a POST endpoint on each resume. A successful reply fills the text views and stores the
 * free money in totle, which the withdraw button passes to DrawMoneyUIFrament. Other clicks either
 * switch the middle area through MiddleManager.changeUI or start an activity, and most of them
 * also log an analytics event.
 */
package com.telrania.goodjob.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hcxt.analytics.HcMobclickAgent;
import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.MyWallet;
import com.telrania.goodjob.manage.MiddleManager;
import com.telrania.goodjob.parser.MyWalletParser;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.view.BaseUI;
import com.telrania.goodjob.view.CitySelectActivity;
import com.telrania.goodjob.view.FrozenCreditActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class WalletFragment extends BaseUI {

	/**
	 * Page name used for the analytics page start in onResume and the matching page end in
	 * onPause.
	 */
	protected static final String TAG = WalletFragment.class.getSimpleName();
	/** 总钱数 */
	private TextView wallet_total;
	/** 账单 */
	private TextView zhangdan_tv;
	/** 冻结金额 */
	private TextView donge_num;
	/** 审核金额 */
	private TextView shenhe_num;
	/** 赠送金融币 */
	private TextView zengyong_num;

	/** 赠金融币上限 */
	private TextView zengyong_numlimit_number;

	/** 冻结金额布局 */
	private RelativeLayout RL_donge;
	/** 审核金额布局 */
	private RelativeLayout RL_shenhe;

	/** 提现 */
	private Button TX;

	/** 可用金额 */
	private TextView free_creidt_num;

	/** 冻结金额数 */
	private TextView dongjie_credit_num;

	/** 冻结金额布局 */
	private RelativeLayout Rl_dongjie;

	/** 提示 */
	private ImageView problem1;
	private ImageButton problem2;
	private ImageButton problem3;

	/** httpSubtask */
	private HttpSubtask getWalletTask;
	/**
	 * Last known free money as a float. It starts at 200 until a successful reply overwrites it,
	 * and the withdraw screen receives it in the bundle under "totle".
	 */
	private float totle = 200;

	private String userId;
	private SharedPreferences sp;

	public WalletFragment(Activity context) {
		super(context);
	}

	@Override
	public void init() {
		// userId defaults to an empty string when it has not been saved, and it is sent in the
		// request as that string.
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);

		userId = sp.getString("userId", "");
		showInMiddle = (LinearLayout) View.inflate(context,
				R.layout.wallet_fragment_new, null);
		wallet_total = (TextView) findViewById(R.id.keyong_num);
		zhangdan_tv = (TextView) findViewById(R.id.zhangdan_tv);

		donge_num = (TextView) findViewById(R.id.donge_num);

		shenhe_num = (TextView) findViewById(R.id.shenhe_num);

		zengyong_num = (TextView) findViewById(R.id.zengyong_num);
		zengyong_numlimit_number = (TextView) findViewById(R.id.zengyong_limit_number);

		free_creidt_num = (TextView) findViewById(R.id.free_creidt);

		dongjie_credit_num = (TextView) findViewById(R.id.dongjie_num);
		Rl_dongjie = (RelativeLayout) findViewById(R.id.RL_dongjie);
		RL_donge = (RelativeLayout) findViewById(R.id.RL_donge);
		RL_shenhe = (RelativeLayout) findViewById(R.id.RL_shenhe);
		TX = (Button) findViewById(R.id.TX);

		// 提示
		problem1 = (ImageView) findViewById(R.id.problem1);
		problem2 = (ImageButton) findViewById(R.id.problem2);
		problem3 = (ImageButton) findViewById(R.id.problem3);

	}

	@Override
	public int getID() {
		return 3;
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(context);

		// Fetching on every resume means the amounts refresh when the user comes back from a
		// detail screen.
		getJsonInitDate();

	}

	private void getJsonInitDate() {

		// The progress dialog is closed at the start of both result callbacks.
		PromptManager.showProgressDialog(context);

		final JSONObject parmas = new JSONObject();
		try {
			parmas.put("UserID", this.userId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		getWalletTask = HttpRequest.getInstance().executePost(
				"http://api.shop.example:8002/api/HaoHuoBusiness/WalletInfo", parmas, new HttpRequest.ResultListener() {

					@Override
					public void onRightResult(String result) {
						PromptManager.closeProgressDialog();
						// Any exception here, including Float.parseFloat on a blank or non-numeric
						// free money, shows the busy toast. Views set before the failing line keep
						// their new values. For example, wallet_total is updated, but if
						// parseFloat then throws, the frozen, review and credit fields stay
						// unchanged.
						try {
							MyWallet entity = (MyWallet) JSONUtils.consume(
									new MyWalletParser(), result);
							if (entity != null) {
								if ("1".equals(entity.getSign())) {
									wallet_total.setText(entity.getFreeMoney());
									totle = Float.parseFloat(entity
											.getFreeMoney());
									donge_num.setText(entity.getFrozenMoney());
									shenhe_num
											.setText(entity.getNeedCheckMoney());
									zengyong_num.setText(entity
											.getRecommendMonery());
									// zengyong_limit is a format string, and String.format fills
									// its placeholder with the private count from the reply.
									String number = context
											.getResources()
											.getString(R.string.zengyong_limit);
									number = String.format(number,
											entity.getPrivateCount());
									zengyong_numlimit_number.setText(number);
									free_creidt_num.setText(entity
											.getFreeCredit());
									dongjie_credit_num.setText(entity
											.getFrozenCredit());
								} else {
									PromptManager.showToast(context,
											entity.getMessage());
								}
							}
						} catch (Exception e) {
							PromptManager.showToast(context, "网络繁忙");
						}

					}

					@Override
					public void onErrorResult(String msg) {
						PromptManager.closeProgressDialog();
						PromptManager.showToast(context, msg);
					}
				});

	}

	@Override
	public void setListener() {
		Rl_dongjie.setOnClickListener(this);
		zhangdan_tv.setOnClickListener(this);
		RL_donge.setOnClickListener(this);
		RL_shenhe.setOnClickListener(this);
		// RL_zengyong has no field, so it is looked up directly just to attach the listener.
		findViewById(R.id.RL_zengyong).setOnClickListener(this);
		TX.setOnClickListener(this);
		// 提示
		problem1.setOnClickListener(this);
		problem2.setOnClickListener(this);
		problem3.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Bundle bundle;
		switch (v.getId()) {
		case R.id.zhangdan_tv:
			MiddleManager.getInstance().changeUI(EarnDetailFragment.class);
			HcMobclickAgent.onEvent(context, "wallet_earndetail");
			break;

		case R.id.TX:
			// A missing UsrState falls back to "-2" and is refused like an explicit "-2", so
			// withdrawal opens only for a stored, different state.
			String stat = sp.getString("UsrState", "-2");
			if ("-2".equals(stat)) {
				PromptManager.showToast(context, "该账号不让提现");
			} else {
				bundle = new Bundle();
				// Passes the free money from the last successful load, or 200 if none has
				// succeeded yet.
				bundle.putFloat("totle", totle);
				MiddleManager.getInstance().changeUI(DrawMoneyUIFrament.class,
						bundle);
				MobclickAgent.onEvent(context, "otherDraw");// 其他
				HcMobclickAgent.onEvent(context, "wallet_tixian");
			}

			break;

		case R.id.RL_donge:
			MiddleManager.getInstance().changeUI(FreezeDetailFragment.class);
			HcMobclickAgent.onEvent(context, "wallet_freeze");

			break;

		// The three hint icons each open UrlActivity by class name with the same title and differ
		// only in the page URL.
		case R.id.problem1:// 提示
			Intent intent2 = new Intent();
			intent2.setClassName("com.telrania.goodjob",
					"com.telrania.goodjob.view.UrlActivity");
			intent2.putExtra("url",
					"http://r.xiumi.us/board/v5/22MKH/9136124");
			intent2.putExtra("title", "好活");
			context.startActivity(intent2);
			break;

		case R.id.RL_shenhe:
			MiddleManager.getInstance().changeUI(NeedCheckDetailFragment.class);
			HcMobclickAgent.onEvent(context, "wallet_shenhe");
			break;

		case R.id.RL_zengyong:

			MiddleManager.getInstance().changeUI(RecommendDetailFragment.class);

			break;

		case R.id.problem2:// 提示

			Intent intent3 = new Intent();
			intent3.setClassName("com.telrania.goodjob",
					"com.telrania.goodjob.view.UrlActivity");
			intent3.putExtra("url",
					"http://r.xiumi.us/board/v5/22MKH/9135791");
			intent3.putExtra("title", "好活");
			context.startActivity(intent3);

			break;

		// Frozen credit opens a separate activity instead of switching the middle area, after
		// logging its event.
		case R.id.RL_dongjie:
			HcMobclickAgent.onEvent(context, "wallet_frozencredit");
			Intent frozenCreditIntent = new Intent();
			frozenCreditIntent.setClass(context, FrozenCreditActivity.class);
			context.startActivity(frozenCreditIntent);

			break;

		case R.id.problem3:// 提示
			Intent intent4 = new Intent();
			intent4.setClassName("com.telrania.goodjob",
					"com.telrania.goodjob.view.UrlActivity");
			intent4.putExtra("url",
					"http://r.xiumi.us/board/v5/22MKH/9134309");
			intent4.putExtra("title", "好活");
			context.startActivity(intent4);
			break;

		default:
			break;
		}

	}

	/**
	 * The message button replaces the middle area with the message center and logs an event.
	 */
	@Override
	public void clickWatchMessage() {
		super.clickWatchMessage();
		MiddleManager.getInstance().changeUI(MessageCenterFragment.class);
		MobclickAgent.onEvent(context, "otherMsg");
	}

	@Override
	public void selectCity() {
		super.selectCity();
		Intent intent = new Intent(context, CitySelectActivity.class);
		context.startActivity(intent);

	}

	/**
	 * Ends the page analytics started in onResume, so each visit is recorded as a start and end
	 * under TAG.
	 */
	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(context);

	}

}
