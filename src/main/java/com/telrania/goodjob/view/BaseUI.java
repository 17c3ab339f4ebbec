/*
 * Abstract screen for the middle area: init is expected to inflate the layout into showInMiddle,
 * and getView and findViewById then work on that view. Every other hook does nothing by default,
 * so a subclass overrides only what it uses.
 */
package com.telrania.goodjob.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * MainActivity中间区域显示的界面基类，由MiddleManager创建和切换
 */
public abstract class BaseUI implements View.OnClickListener {
	protected Activity context;
	protected LinearLayout showInMiddle;
	protected Bundle bundle;

	public BaseUI(Activity context) {
		this.context = context;
	}

	/**
	 * 加载布局，查找控件
	 */
	public abstract void init();

	/**
	 * 设置监听
	 */
	public abstract void setListener();

	/**
	 * 界面标识，TitleManager据此显示标题
	 */
	public abstract int getID();

	public View getView() {
		return showInMiddle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * Delegates to showInMiddle, so calling this before init has assigned that field throws
	 * NullPointerException.
	 */
	public View findViewById(int id) {
		return showInMiddle.findViewById(id);
	}

	public void onResume() {
	}

	public void onPause() {
	}

	@Override
	public void onClick(View v) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void submit() {
	}

	public void clickWatchMessage() {
	}

	public void selectCity() {
	}

	public void fanKuiInfo() {
	}
}
