/*
 * Hosts a four-step flow in which each step is a fragment placed in the dindan_fragment container.
 * fragmentList keeps the steps added so far in order, and fragmentTag is the index of the visible
 * one. Each step's callback (onFirst to onThird) adds the next fragment with the bundle that step
 * passed, hides the current one and moves the index forward, while onFourth ends the flow with
 * RESULT_OK and a close extra. The back button walks the other way through reduceFragment, which
 * drops later steps and finishes the activity once it steps back past the first.
 */
package com.telrania.goodjob.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.fragment.PhoneFirst;
import com.telrania.goodjob.fragment.PhoneFourth;
import com.telrania.goodjob.fragment.PhoneSecond;
import com.telrania.goodjob.fragment.PhoneThird;

import java.util.ArrayList;
import java.util.List;

public class PhoneActivity extends BaseOrderActivity implements View.OnClickListener,
												PhoneFirst.onFirstListener,PhoneSecond.onSecondListener,PhoneThird.onThirdListener,PhoneFourth.onFourthListener {
	
	private Button guide_btn;
	private TextView huishou_account_tv,huishou_pswd_tv;
	
	private PhoneFirst oneFrag;
	private PhoneSecond twoFrag;
	private PhoneThird thirdFrag;
	private PhoneFourth fourFrag;
	
	/**
	 * Used both as the title source and as the arguments of the first step.
	 */
	private Bundle extraData = null;			//上层Activity传值
	Bundle taskbundle = null;
	private List<Fragment> fragmentList;
	/**
	 * Index into fragmentList of the shown step; it becomes -1 only when backing out of the first
	 * step.
	 */
	private int fragmentTag = 0;
	protected FragmentManager mfragManager = getSupportFragmentManager();
	private SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHomeContentView(R.layout.order_beaconcamera_layout);
		
		sp = this.getSharedPreferences("config", MODE_PRIVATE);
		//获取布局文件的id
		guide_btn=(Button) findViewById(R.id.guide_btn);
		huishou_account_tv=(TextView) findViewById( R.id.huishou_account_tv );
		huishou_pswd_tv=(TextView) findViewById( R.id.huishou_pswd_tv );
		
		extraData = getIntent().getExtras();//主页面传值
		//设置回收员用户名和密码
		huishou_account_tv.setText("账号："+sp.getString( "HuiShouAccount", "" ));
		huishou_pswd_tv.setText("密码："+sp.getString( "HuiShouPassword", "" ));
		//布局内容事件监听器
		top_back.setOnClickListener(this);	
		guide_btn.setOnClickListener(this);
		
		top_title.setText(extraData.getString("businessname"));//标题栏标题修改
		
		fragmentList = new ArrayList<Fragment>();
		initFragment();
	}
	/**
	 * 默认显示第一步
	 */
	private void initFragment() {
		// 获取Fragment管理者
		FragmentTransaction transaction = mfragManager.beginTransaction();
		// The first step gets the caller's extras as arguments and the tag "oneBeacon", so the
		// list starts with one entry at index 0.
		oneFrag = PhoneFirst.newInstance(1);
		oneFrag.setArguments(extraData);
		fragmentList.add(oneFrag);
		// 给一个TAG
		transaction.add(R.id.dindan_fragment, oneFrag, "oneBeacon");
		transaction.show(oneFrag);
		fragmentTag = 0;
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back: // 返回界面
			// With the side menu open, back only closes it and the current step stays.
			if (isMenuVisible) {
				scrollToContent();
				break;
			}
			reduceFragment();
			break;
		case R.id.guide_btn: // 向上按钮，显示菜单
			scrollToMenu();
			break;
		case R.id.zhunbei_btn:
			// Opens UrlActivity by explicit class name, passing a url and a title extra.
			Intent intentUrl = new Intent();
			intentUrl.setClassName("com.telrania.goodjob", "com.telrania.goodjob.view.UrlActivity");
			String testUrl = "http://www.wannengye.com/view/index/5682168d66c78";
			intentUrl.putExtra("url", testUrl);
			intentUrl.putExtra("title", "好活");
			startActivity(intentUrl);
			break;
		default:
			break;
		}
	}
	/**
	 * fragment页面返回上一层，则fragment个数-1
	 */
	@SuppressWarnings("deprecation")
	public void reduceFragment() {
		// The guard keeps the index from going below -1. Example: with three steps and index 2,
		// the index becomes 1, step 1 is shown, steps 0 and 2 are hidden, and step 2 is removed
		// below so the list shrinks to two.
		if (fragmentTag >= 0) {
			fragmentTag--;
		}
		FragmentTransaction fragmentTransaction = mfragManager.beginTransaction();
		for (int i = 0; i < fragmentList.size(); i++) {
			Fragment fragment = fragmentList.get(i);
			if (i == fragmentTag) {
				fragmentTransaction.show(fragment);
			} else {
				fragmentTransaction.hide(fragment);
			}
		}
		// Later steps are removed from both the list and the container, so the next forward
		// callback appends a new fragment at the end.
		while (fragmentList.size() > fragmentTag + 1) {
			fragmentTransaction.remove(fragmentList.remove(fragmentList.size() - 1));
		}
		// Backing out of step 0 leaves -1: every step is hidden and removed, the activity
		// finishes, and the pending transaction is still committed afterwards.
		if (fragmentTag == -1) {
			getSupportFragmentManager().popBackStack();
			finish();
		}
		fragmentTransaction.commit();
	}
	/**
	 * 函数名称：changeFragment
	 * 功能说明：切换到下一个fragment
	 */
	public void changeFragment() {

		// Moves only among steps already in the list; at the last one the index stays and that
		// step is shown again, and no fragment is created here.
		if (fragmentTag < fragmentList.size() - 1) {
			fragmentTag++;
		}
		FragmentTransaction fragmentTransaction = mfragManager.beginTransaction();
		for (int i = 0; i < fragmentList.size(); i++) {
			Fragment fragment = fragmentList.get(i);
			if (i == fragmentTag) {
				fragmentTransaction.show(fragment);
			} else {
				fragmentTransaction.hide(fragment);
			}
		}
		fragmentTransaction.commit();
	}
	
	/**
	 * 步骤切换：每一步完成后添加下一步的fragment并隐藏当前的
	 * @param bundle 传值bundle
	 */
	
	@Override
	public void onFirst(Bundle bundle) {
		// 获取Fragment管理者
		FragmentTransaction transaction = mfragManager.beginTransaction();
		// Step two takes the bundle produced by step one, not the activity's extras; the fixed
		// index 1 matches its list position when only the first step was in the list.
		twoFrag = PhoneSecond.newInstance(2);
		twoFrag.setArguments(bundle);
		fragmentList.add(twoFrag);
		if (!twoFrag.isAdded()) {
			transaction.add(R.id.dindan_fragment, twoFrag);
		}
		transaction.hide(oneFrag);
		fragmentTag = 1;
		transaction.commit();
		
	}
	@Override
	public void onSecond(Bundle bundle) {
		// 获取Fragment管理者
		FragmentTransaction transaction = mfragManager.beginTransaction();
		// Same pattern for step three, built from step two's bundle, with index 2.
		thirdFrag = PhoneThird.newInstance(3);
		thirdFrag.setArguments(bundle);
		fragmentList.add(thirdFrag);
		if (!thirdFrag.isAdded()) {
			transaction.add(R.id.dindan_fragment, thirdFrag);
		}
		transaction.hide(twoFrag);
		fragmentTag = 2;
		transaction.commit();
		
	}
	
	@Override
	public void onThird(Bundle bundle) {
		// 获取Fragment管理者
		FragmentTransaction transaction = mfragManager.beginTransaction();
		// Same pattern for step four, built from step three's bundle, with index 3.
		fourFrag = PhoneFourth.newInstance(4);
		fourFrag.setArguments(bundle);
		fragmentList.add(fourFrag);
		if (!fourFrag.isAdded()) {
			transaction.add(R.id.dindan_fragment, fourFrag);
		}
		transaction.hide(thirdFrag);
		fragmentTag = 3;
		transaction.commit();
		
	}

	@Override
	public void onFourth(Bundle bundle) {
		// The final step returns RESULT_OK with close set to true and finishes, leaving the
		// fragments as they are.
		setResult(RESULT_OK, new Intent().putExtra("close", true));
		finish();
	}
}
